/*
 * Result for a ticket that printed successfully. Its single non-null ticket field drives equality,
 * hashing and the text form.
 */
package app.qrreader.checkin;

import com.quaderel.domain.admin.checkin.model.CheckInAgendaTicketDomainModel;

import kotlin.jvm.internal.Intrinsics;

public final class PrintedSuccessfully extends CheckInResult {

    public final CheckInAgendaTicketDomainModel ticket;

    public PrintedSuccessfully(CheckInAgendaTicketDomainModel checkInAgendaTicketDomainModel) {
        // A null ticket is refused at construction and the check names "ticket".
        Intrinsics.checkNotNullParameter(checkInAgendaTicketDomainModel, "ticket");
        this.ticket = checkInAgendaTicketDomainModel;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PrintedSuccessfully)) {
            return false;
        }
        final PrintedSuccessfully printedSuccessfully = (PrintedSuccessfully) other;
        // Two results are equal exactly when their tickets are equal under Intrinsics.areEqual.
        if (!Intrinsics.areEqual(this.ticket, printedSuccessfully.ticket)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Reuses the ticket's hash unchanged, which matches equals because both depend only on the
        // ticket.
        return this.ticket.hashCode();
    }

    @Override
    public String toString() {
        return "PrintedSuccessfully(ticket=" + this.ticket + ")";
    }
}
