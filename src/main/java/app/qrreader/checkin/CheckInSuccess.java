/*
 * Check-in result holding the agenda ticket that was checked in and a flag for whether a print
 * button should be shown. Equality, hashing and the text form are based on both fields.
 */
package app.qrreader.checkin;

import com.quaderel.domain.admin.checkin.model.CheckInAgendaTicketDomainModel;

import kotlin.jvm.internal.Intrinsics;

public final class CheckInSuccess extends CheckInResult {

    public final CheckInAgendaTicketDomainModel ticket;
    public final boolean showPrintButton;

    /**
     * A null ticket is rejected at once by checkNotNullParameter, which names "ticket". The
     * boolean cannot be null.
     */
    public CheckInSuccess(CheckInAgendaTicketDomainModel checkInAgendaTicketDomainModel, boolean showPrintButton) {
        Intrinsics.checkNotNullParameter(checkInAgendaTicketDomainModel, "ticket");
        this.ticket = checkInAgendaTicketDomainModel;
        this.showPrintButton = showPrintButton;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CheckInSuccess)) {
            return false;
        }
        final CheckInSuccess checkInSuccess = (CheckInSuccess) other;
        // Intrinsics.areEqual compares the tickets with equals after a null check. Only when the
        // tickets match does the flag decide the result.
        if (!Intrinsics.areEqual(this.ticket, checkInSuccess.ticket)) {
            return false;
        }
        return this.showPrintButton == checkInSuccess.showPrintButton;
    }

    @Override
    public int hashCode() {
        // The ticket hash is multiplied by 31 and the flag adds 1 or 0. For example, a ticket hash
        // of 10 gives 311 when the print button is shown and 310 when it is not.
        return (this.ticket.hashCode() * 31) + (this.showPrintButton ? 1 : 0);
    }

    @Override
    public String toString() {
        return new StringBuilder("CheckInSuccess(ticket=").append(this.ticket)
                .append(", showPrintButton=").append(this.showPrintButton).append(')').toString();
    }
}
