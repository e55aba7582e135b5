/*
 * Shows a list of tickets whose rows are matched by id and compared with equals when a new list is
 * submitted. Each bind gives the row its ticket's name and check-in state, plus two closures that
 * call the adapter's callbacks, so the row never holds the ticket itself.
 */
package eventtickets

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.quaderel.app.R
import com.quaderel.domain.admin.checkin.model.CheckInEventTicketDomainModel
import views.hide

/** A person's event tickets: each row checks its ticket in or out, and prints its badge when [enableButton]. */
class EventTicketsAdapter(
    private val checkInUserClickCallback: (CheckInEventTicketDomainModel, Boolean) -> Unit,
    private val buttonClickCallback: (CheckInEventTicketDomainModel) -> Unit,
    private val enableButton: Boolean,
) : ListAdapter<CheckInEventTicketDomainModel, TicketViewHolder>(SameTicket({ it.id })) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TicketViewHolder(parent)

    // The check callback receives the state to switch to: a checked-in ticket yields false, a
    // ticket not checked in yields true.
    override fun onBindViewHolder(holder: TicketViewHolder, position: Int) = getItem(position).let { ticket ->
        holder.bind(ticket.name, ticket.checkedIn, enableButton, { checkInUserClickCallback(ticket, !ticket.checkedIn) }, { buttonClickCallback(ticket) })
    }
}

/** A ticket row: its name, a check-in or check-out button and a print button. */
class TicketViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_check_in_ticket, parent, false)) {

    /**
     * Each bind replaces the click listeners, so a reused row acts on the ticket it now shows.
     */
    fun bind(name: String, checkedIn: Boolean, printable: Boolean, onCheck: () -> Unit, onPrint: () -> Unit) {
        itemView.findViewById<TextView>(R.id.item_ticket_name).text = name
        itemView.findViewById<MaterialButton>(R.id.item_ticket_check_button).apply {
            setText(if (checkedIn) R.string.check_out else R.string.check_in)
            setOnClickListener { onCheck() }
        }
        itemView.findViewById<MaterialButton>(R.id.item_ticket_print_button).apply {
            // With printable false the print button gets no listener and hide() is called on it.
            if (printable) setOnClickListener { onPrint() } else hide()
        }
    }
}

/**
 * Two items are the same row when id returns equal numbers, and unchanged only when == holds
 * between them.
 */
class SameTicket<T : Any>(private val id: (T) -> Int) : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(old: T, new: T) = id(old) == id(new)
    @Suppress("DiffUtilEquals")
    override fun areContentsTheSame(old: T, new: T) = old == new
}
