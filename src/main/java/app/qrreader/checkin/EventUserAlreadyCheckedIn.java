/*
 * Immutable outcome for an event ticket whose user was already checked in, with a flag for
 * offering printing. QrReaderResultCallback builds it from a non-check-out event ticket response
 * and takes the flag from isPrintingEnabled().
 */
package app.qrreader.checkin;

import com.quaderel.domain.admin.checkin.model.CheckInEventTicketDomainModel;

import kotlin.jvm.internal.Intrinsics;

public final class EventUserAlreadyCheckedIn extends CheckInResult {
    public final CheckInEventTicketDomainModel ticket;
    public final boolean showPrintButton;

    /**
     * A null ticket is rejected, so hashCode can dereference it.
     */
    public EventUserAlreadyCheckedIn(CheckInEventTicketDomainModel checkInEventTicketDomainModel, boolean showPrintButton) {
        Intrinsics.checkNotNull(checkInEventTicketDomainModel, "ticketWithUser");
        this.ticket = checkInEventTicketDomainModel;
        this.showPrintButton = showPrintButton;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EventUserAlreadyCheckedIn)) {
            return false;
        }
        EventUserAlreadyCheckedIn eventUserAlreadyCheckedIn = (EventUserAlreadyCheckedIn) obj;
        if (!Intrinsics.areEqual(this.ticket, eventUserAlreadyCheckedIn.ticket) || this.showPrintButton != eventUserAlreadyCheckedIn.showPrintButton) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is the ticket hash times 31, plus 1 if printing is offered. A ticket hash of 2
        // gives 63 with printing and 62 without.
        int hashCode = this.ticket.hashCode() * 31;
        boolean showPrintButton = this.showPrintButton;
        if (showPrintButton) {
            return hashCode + 1;
        }
        return hashCode + (showPrintButton ? 1 : 0);
    }

    @Override
    public String toString() {
        // The label is the same UserAlreadyCheckedIn as the agenda variant's; only the field name
        // ticketWithUser tells the two apart in logs.
        return new StringBuilder("UserAlreadyCheckedIn(ticketWithUser=").append(this.ticket)
                .append(", showPrintButton=").append(this.showPrintButton).append(')').toString();
    }
}
