/*
 * Shows a paged list of inbox threads in a RecyclerView, with one inflated row per thread. A full
 * bind stores the thread on the holder. It then fills the title, subtitle, last message, timestamp
 * and unread marker from the thread. A bind with payloads changes only the fields named by the
 * partial updates it carries. The diff callback decides which items count as changed.
 */
package app.inbox

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagedListAdapter
import com.quaderel.app.R
import threads.InboxThread

class InboxThreadsAdapter(
    private val _onThreadClickListener: (InboxThread) -> Unit,
): PagedListAdapter<InboxThread, InboxThreadViewHolder>(
    InboxThreadDiffCallback,
) {


    override fun onBindViewHolder(holder: InboxThreadViewHolder, position: Int) {
        val item = getItem(position)
        val listener = _onThreadClickListener
        val itemView = holder.itemView
        // With placeholders, getItem can return null for a page that is not loaded yet. In that
        // case nothing is reset, so the row keeps whatever it showed before.
        if (item != null) {
            holder.thread = item
            itemView.setOnClickListener(ActionClickListener(0, listener, item))
            holder.setSubtitle(item.subtitle)
            holder.setTitle(item.title)
            holder.itemView.findViewById<TextView>(R.id.item_inbox_thread_last_message_text_view).text =
                item.lastMessage
            holder.itemView.findViewById<TextView>(R.id.item_inbox_thread_timestamp_text_view).text =
                holder.formatTimestamp(item.timestamp)
            itemView.findViewById<TextView>(R.id.item_inbox_thread_timestamp_text_view).text =
                holder.formatTimestamp(item.timestamp)
            // Falls back to the creation time when there is no last message time. If both are
            // null, the row shows as read. Equal times count as unread: a last message time of 100
            // and a last read time of 100 give true.
            val lastMessageTime = item.lastMessageTime ?: item.creationTime
            holder.setUnread(lastMessageTime != null && lastMessageTime >= item.lastReadTime)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(
        holder: InboxThreadViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        // An empty payload list means a full rebind. This is the case when no partial change was
        // supplied.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // Each payload carries a list of partial updates, applied in the order they came
            for (payload in payloads.flatMap { it as List<InboxThreadUpdatePayload> }) {
                // Each outer payload must itself be a List, or the cast throws. A read-status
                // update changes only the subtitle text; the unread marker changes only through
                // UnreadUpdatePayload.
                when (payload) {
                    is MessageUpdatePayload ->
                        holder.itemView.findViewById<TextView>(R.id.item_inbox_thread_last_message_text_view).text =
                            payload.lastMessage
                    is TitleUpdatePayload -> holder.setTitle(payload.title)
                    is ReadStatusUpdatePayload -> holder.setSubtitle(payload.subtitle)
                    is TimestampUpdatePayload ->
                        holder.itemView.findViewById<TextView>(R.id.item_inbox_thread_timestamp_text_view).text =
                            holder.formatTimestamp(payload.timestamp)
                    is UnreadUpdatePayload -> holder.setUnread(payload.hasUnread)
                }
            }
        }
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): InboxThreadViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself. The parent is still
        // passed so that the root view's layout parameters are resolved against it.
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_inbox_thread, parent, false)
        return InboxThreadViewHolder(view)
    }
}
