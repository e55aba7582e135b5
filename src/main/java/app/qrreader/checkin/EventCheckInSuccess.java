/*
 * Immutable check-in outcome carrying the checked-in event ticket and whether printing should be
 * offered. Value equality covers both fields, so posting the same ticket and flag twice yields
 * equal outcomes.
 */
package app.qrreader.checkin;

import com.quaderel.domain.admin.checkin.model.CheckInEventTicketDomainModel;

import kotlin.jvm.internal.Intrinsics;

public final class EventCheckInSuccess extends CheckInResult {
    public final CheckInEventTicketDomainModel ticket;
    public final boolean showPrintButton;

    /**
     * A null ticket is rejected here, which lets hashCode call ticket.hashCode() unguarded.
     */
    public EventCheckInSuccess(CheckInEventTicketDomainModel checkInEventTicketDomainModel, boolean showPrintButton) {
        Intrinsics.checkNotNull(checkInEventTicketDomainModel, "ticketWithUser");
        this.ticket = checkInEventTicketDomainModel;
        this.showPrintButton = showPrintButton;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EventCheckInSuccess)) {
            return false;
        }
        EventCheckInSuccess eventCheckInSuccess = (EventCheckInSuccess) obj;
        if (!Intrinsics.areEqual(this.ticket, eventCheckInSuccess.ticket) || this.showPrintButton != eventCheckInSuccess.showPrintButton) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is the ticket hash times 31, plus 1 when the print button is shown. A ticket
        // hash of 10 gives 311 with the button and 310 without.
        int hashCode = this.ticket.hashCode() * 31;
        boolean showPrintButton = this.showPrintButton;
        if (showPrintButton) {
            return hashCode + 1;
        }
        return hashCode + (showPrintButton ? 1 : 0);
    }

    @Override
    public String toString() {
        // The text label reads CheckInSuccess, not the class name.
        return new StringBuilder("CheckInSuccess(ticketWithUser=").append(this.ticket)
                .append(", showPrintButton=").append(this.showPrintButton).append(')').toString();
    }
}
