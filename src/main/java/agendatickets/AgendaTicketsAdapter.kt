/*
 * Lists a person's agenda session tickets, keyed for diffing by ticket id. Each ticket is bound
 * through the shared TicketViewHolder with the two callbacks given at construction.
 */
package agendatickets

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.quaderel.domain.admin.checkin.model.CheckInAgendaTicketDomainModel
import eventtickets.SameTicket
import eventtickets.TicketViewHolder

/** A person's tickets to an agenda session, as [eventtickets.EventTicketsAdapter] shows event tickets. */
class AgendaTicketsAdapter(
    private val checkInUserClickCallback: (CheckInAgendaTicketDomainModel, Boolean) -> Unit,
    private val buttonClickCallback: (CheckInAgendaTicketDomainModel) -> Unit,
    private val enableButton: Boolean,
) : ListAdapter<CheckInAgendaTicketDomainModel, TicketViewHolder>(SameTicket({ it.id })) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TicketViewHolder(parent)

    // The check-in callback receives the negation of the ticket's state, so tapping a checked-in
    // ticket requests check-out. The enableButton flag applies to every row alike.
    override fun onBindViewHolder(holder: TicketViewHolder, position: Int) = getItem(position).let { ticket ->
        holder.bind(ticket.name, ticket.checkedIn, enableButton, { checkInUserClickCallback(ticket, !ticket.checkedIn) }, { buttonClickCallback(ticket) })
    }
}
