/*
 * Immutable outcome posted after an event ticket is checked out, holding that ticket. Equality and
 * hash rest wholly on the ticket, so two outcomes for equal tickets are equal.
 */
package app.qrreader.checkin;

import com.quaderel.domain.admin.checkin.model.CheckInEventTicketDomainModel;

import kotlin.jvm.internal.Intrinsics;

public final class EventCheckOutSuccess extends CheckInResult {
    public final CheckInEventTicketDomainModel ticket;

    /**
     * A null ticket is rejected, so hashCode can call ticket.hashCode() directly.
     */
    public EventCheckOutSuccess(CheckInEventTicketDomainModel checkInEventTicketDomainModel) {
        Intrinsics.checkNotNull(checkInEventTicketDomainModel, "ticketWithUser");
        this.ticket = checkInEventTicketDomainModel;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EventCheckOutSuccess)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.ticket, ((EventCheckOutSuccess) obj).ticket)) {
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
        // The label is CheckOutSuccess rather than the class name.
        return "CheckOutSuccess(ticketWithUser=" + this.ticket + ")";
    }
}
