/*
 * Result for a checked-out agenda ticket. It holds only that ticket and compares, hashes and
 * prints by it.
 */
package app.qrreader.checkin;

import com.quaderel.domain.admin.checkin.model.CheckInAgendaTicketDomainModel;

import kotlin.jvm.internal.Intrinsics;

public final class CheckOutSuccess extends CheckInResult {

    public final CheckInAgendaTicketDomainModel ticket;

    public CheckOutSuccess(CheckInAgendaTicketDomainModel checkInAgendaTicketDomainModel) {
        // A null ticket throws here, with the parameter name "ticket".
        Intrinsics.checkNotNullParameter(checkInAgendaTicketDomainModel, "ticket");
        this.ticket = checkInAgendaTicketDomainModel;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CheckOutSuccess)) {
            return false;
        }
        final CheckOutSuccess checkOutSuccess = (CheckOutSuccess) other;
        // Uses a null-safe equals on the ticket, which is the only field that decides equality.
        if (!Intrinsics.areEqual(this.ticket, checkOutSuccess.ticket)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is exactly the ticket's hash, so two results with equal tickets share a hash,
        // as equals requires.
        return this.ticket.hashCode();
    }

    @Override
    public String toString() {
        return "CheckOutSuccess(ticket=" + this.ticket + ")";
    }
}
