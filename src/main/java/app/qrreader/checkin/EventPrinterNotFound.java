/*
 * Immutable outcome pairing an event ticket with the message explaining why no printer was found.
 * The ticket is required and the message may be null. Equality compares both fields with
 * null-aware checks.
 */
package app.qrreader.checkin;

import com.quaderel.domain.admin.checkin.model.CheckInEventTicketDomainModel;

import kotlin.jvm.internal.Intrinsics;

public final class EventPrinterNotFound extends CheckInResult {
    public final CheckInEventTicketDomainModel ticket;
    public final String errorMessage;

    /**
     * Only the ticket is null-checked. A null errorMessage is accepted and handled in equals and
     * hashCode.
     */
    public EventPrinterNotFound(CheckInEventTicketDomainModel checkInEventTicketDomainModel, String errorMessage) {
        Intrinsics.checkNotNull(checkInEventTicketDomainModel, "ticketWithUser");
        this.ticket = checkInEventTicketDomainModel;
        this.errorMessage = errorMessage;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EventPrinterNotFound)) {
            return false;
        }
        EventPrinterNotFound eventPrinterNotFound = (EventPrinterNotFound) obj;
        if (!Intrinsics.areEqual(this.ticket, eventPrinterNotFound.ticket) || !Intrinsics.areEqual(this.errorMessage, eventPrinterNotFound.errorMessage)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A null message adds nothing to the hash. A ticket hash of 5 gives 155 with no message,
        // and 155 plus the string's hash otherwise.
        int hashCode = this.ticket.hashCode() * 31;
        String errorMessage = this.errorMessage;
        if (errorMessage == null) {
            return hashCode;
        }
        return hashCode + errorMessage.hashCode();
    }

    @Override
    public String toString() {
        // The printed label is PrinterNotFound, as for an agenda ticket.
        return new StringBuilder("PrinterNotFound(ticketWithUser=").append(this.ticket)
                .append(", errorMessage=").append(this.errorMessage).append(')').toString();
    }
}
