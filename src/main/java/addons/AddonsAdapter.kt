/*
 * Shows add-on names as plain text rows in the primary text color. ListAdapter diffs each
 * submitted list against the last one off the main thread.
 */
package addons

import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.quaderel.app.R

/** A ticket's add-ons, one line each. */
class AddonsAdapter : ListAdapter<String, AddonsAdapter.Holder>(object : DiffUtil.ItemCallback<String>() {
    /**
     * Strings match only when their values are equal, so an edited name counts as a removal plus
     * an insertion, never as a change to an existing row.
     */
    override fun areItemsTheSame(old: String, new: String) = old == new
    override fun areContentsTheSame(old: String, new: String) = old == new
}) {
    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(TextView(parent.context).apply { setTextColor(ContextCompat.getColor(context, R.color.text_primary)) })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = getItem(position)
    }
}
