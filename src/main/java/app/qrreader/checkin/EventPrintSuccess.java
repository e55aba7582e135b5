/*
 * Immutable outcome for an event ticket that was printed, holding that ticket. Equality and hash
 * follow the ticket alone.
 */
package app.qrreader.checkin;

import com.quaderel.domain.admin.checkin.model.CheckInEventTicketDomainModel;

import kotlin.jvm.internal.Intrinsics;

public final class EventPrintSuccess extends CheckInResult {
    public final CheckInEventTicketDomainModel ticket;

    /**
     * A null ticket is rejected, which keeps hashCode free of a null branch.
     */
    public EventPrintSuccess(CheckInEventTicketDomainModel checkInEventTicketDomainModel) {
        Intrinsics.checkNotNull(checkInEventTicketDomainModel, "ticketWithUser");
        this.ticket = checkInEventTicketDomainModel;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EventPrintSuccess)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.ticket, ((EventPrintSuccess) obj).ticket)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return this.ticket.hashCode();
    }

    @Override
    public String toString() {
        // The text form is labelled PrintedSuccessfully.
        return "PrintedSuccessfully(ticketWithUser=" + this.ticket + ")";
    }
}
