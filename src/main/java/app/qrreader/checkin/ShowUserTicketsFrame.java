/*
 * Check-in result asking for the user's tickets frame with a list of agenda tickets. It compares
 * by that list.
 */
package app.qrreader.checkin;

import java.util.List;

import com.quaderel.domain.admin.checkin.model.CheckInAgendaTicketDomainModel;

import kotlin.jvm.internal.Intrinsics;

public final class ShowUserTicketsFrame extends CheckInResult {

    public final List<CheckInAgendaTicketDomainModel> tickets;

    /**
     * The list is not copied, so later changes made through the caller's reference show in this
     * result. A null list throws, naming "tickets".
     */
    public ShowUserTicketsFrame(List list) {
        Intrinsics.checkNotNullParameter(list, "tickets");
        this.tickets = list;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ShowUserTicketsFrame)) {
            return false;
        }
        final ShowUserTicketsFrame showUserTicketsFrame = (ShowUserTicketsFrame) other;
        // Compares the two lists with their own equals, so order and elements both matter and an
        // empty list equals only another empty list.
        if (!Intrinsics.areEqual(this.tickets, showUserTicketsFrame.tickets)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the list's hash, so equal lists always give equal result hashes.
        return this.tickets.hashCode();
    }

    @Override
    public String toString() {
        return new StringBuilder("ShowUserTicketsFrame(tickets=").append(this.tickets).append(')').toString();
    }
}
