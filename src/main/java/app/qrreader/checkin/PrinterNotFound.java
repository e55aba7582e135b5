/*
 * Result for a printer that could not be found. It pairs the agenda ticket involved with an
 * optional error message. Both fields take part in equality, hashing and the text form.
 */
package app.qrreader.checkin;

import com.quaderel.domain.admin.checkin.model.CheckInAgendaTicketDomainModel;

import kotlin.jvm.internal.Intrinsics;

public final class PrinterNotFound extends CheckInResult {

    public final CheckInAgendaTicketDomainModel ticket;
    public final String errorMessage;

    /**
     * The ticket must be non-null and throws otherwise. The error message may be null.
     */
    public PrinterNotFound(CheckInAgendaTicketDomainModel checkInAgendaTicketDomainModel, String str) {
        Intrinsics.checkNotNullParameter(checkInAgendaTicketDomainModel, "ticket");
        this.ticket = checkInAgendaTicketDomainModel;
        this.errorMessage = str;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PrinterNotFound)) {
            return false;
        }
        final PrinterNotFound printerNotFound = (PrinterNotFound) other;
        if (!Intrinsics.areEqual(this.ticket, printerNotFound.ticket)) {
            return false;
        }
        // Checked only after the tickets match, and null-safe, so two results with null messages
        // and equal tickets are equal.
        if (!Intrinsics.areEqual(this.errorMessage, printerNotFound.errorMessage)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is the ticket hash times 31 plus the message hash, or plus 0 when the message
        // is null. For example, a ticket hash of 2 with a null message gives 62.
        int ticketHashCode = this.ticket.hashCode();
        int i = ticketHashCode * 31;
        String str = this.errorMessage;
        if (str == null) {
            return i + 0;
        }
        return i + str.hashCode();
    }

    @Override
    public String toString() {
        return new StringBuilder("PrinterNotFound(ticket=").append(this.ticket)
                .append(", errorMessage=").append(this.errorMessage).append(')').toString();
    }
}
