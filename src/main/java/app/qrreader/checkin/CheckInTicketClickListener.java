/*
 * Handles a click on a check-in event ticket. It first calls prepareForAction on the activity,
 * then passes the stored ticket to the view model. Action codes 0, 2 and 4 call
 * checkOutEventTicket. Codes 1 and 3, and through default every other int, call
 * printEventTicketReservation. The ticket and activity are fixed at construction, so one listener
 * always acts on the same ticket.
 */
package app.qrreader.checkin;

import android.view.View;

import com.quaderel.app.ui.qrreader.QrReaderActivity;
import com.quaderel.domain.admin.checkin.model.CheckInEventTicketDomainModel;

public final class CheckInTicketClickListener implements View.OnClickListener {
    /**
     * Only 0, 2 and 4 check out. Any other value prints, including even codes such as 6 and
     * negative codes.
     */
    public final int action;
    public final QrReaderActivity activity;
    public final CheckInEventTicketDomainModel ticket;

    /**
     * The action code is the last constructor argument, after the activity and the ticket.
     */
    public CheckInTicketClickListener(QrReaderActivity qrReaderActivity, CheckInEventTicketDomainModel checkInEventTicketDomainModel, int i) {
        this.action = i;
        this.activity = qrReaderActivity;
        this.ticket = checkInEventTicketDomainModel;
    }

    @Override
    public final void onClick(View view) {
        final QrReaderActivity activity = this.activity;
        final CheckInEventTicketDomainModel ticket = this.ticket;
        switch (action) {
            case 0:
                // In every branch prepareForAction comes before the view model call.
                activity.prepareForAction();
                activity.getViewModel().checkOutEventTicket(ticket);
                return;
            case 1:
                activity.prepareForAction();
                activity.getViewModel().printEventTicketReservation(ticket);
                return;
            case 2:
                activity.prepareForAction();
                activity.getViewModel().checkOutEventTicket(ticket);
                return;
            case 3:
                activity.prepareForAction();
                activity.getViewModel().printEventTicketReservation(ticket);
                return;
            case 4:
                activity.prepareForAction();
                activity.getViewModel().checkOutEventTicket(ticket);
                return;
            // Covers every code outside 0 to 4, so an out-of-range code prints rather than checks
            // out.
            default:
                activity.prepareForAction();
                activity.getViewModel().printEventTicketReservation(ticket);
                return;
        }
    }
}
