/*
 * Immutable check-in outcome holding the agenda ticket of a user who was already checked in, and
 * whether a print button should be offered. Equality, hash and text form cover both fields, so two
 * outcomes with equal tickets and the same flag compare equal.
 */
package app.qrreader.checkin;

import com.quaderel.domain.admin.checkin.model.CheckInAgendaTicketDomainModel;

import kotlin.jvm.internal.Intrinsics;

public final class AgendaUserAlreadyCheckedIn extends CheckInResult {
    public final CheckInAgendaTicketDomainModel ticket;
    public final boolean showPrintButton;

    /**
     * The ticket must be non-null, because hashCode calls ticket.hashCode() without a null branch.
     */
    public AgendaUserAlreadyCheckedIn(CheckInAgendaTicketDomainModel checkInAgendaTicketDomainModel, boolean showPrintButton) {
        Intrinsics.checkNotNull(checkInAgendaTicketDomainModel, "ticket");
        this.ticket = checkInAgendaTicketDomainModel;
        this.showPrintButton = showPrintButton;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AgendaUserAlreadyCheckedIn)) {
            return false;
        }
        AgendaUserAlreadyCheckedIn agendaUserAlreadyCheckedIn = (AgendaUserAlreadyCheckedIn) obj;
        if (!Intrinsics.areEqual(this.ticket, agendaUserAlreadyCheckedIn.ticket) || this.showPrintButton != agendaUserAlreadyCheckedIn.showPrintButton) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is the ticket hash times 31, plus 1 for true or 0 for false. A ticket hash of 7
        // gives 218 with the button and 217 without; large hashes wrap in int arithmetic.
        int hashCode = this.ticket.hashCode() * 31;
        boolean showPrintButton = this.showPrintButton;
        if (showPrintButton) {
            return hashCode + 1;
        }
        return hashCode + (showPrintButton ? 1 : 0);
    }

    @Override
    public String toString() {
        return new StringBuilder("UserAlreadyCheckedIn(ticket=").append(this.ticket)
                .append(", showPrintButton=").append(this.showPrintButton).append(')').toString();
    }
}
