/*
 * Handles a click for an event check-in success model. It calls prepareForAction on the activity,
 * then sends that model's ticket to the view model. Action code 0 checks the ticket out, and any
 * other code prints its reservation.
 */
package app.qrreader.checkin;

import android.view.View;

import com.quaderel.app.ui.qrreader.QrReaderActivity;

public final class CheckInUiModelClickListener implements View.OnClickListener {
    public final int action;
    public final QrReaderActivity activity;
    /**
     * The success model whose ticket field supplies the ticket on each click.
     */
    public final EventCheckInSuccess uiModel;

    public CheckInUiModelClickListener(QrReaderActivity qrReaderActivity, EventCheckInSuccess eventCheckInSuccess, int i) {
        this.action = i;
        this.activity = qrReaderActivity;
        this.uiModel = eventCheckInSuccess;
    }

    @Override
    public final void onClick(View view) {
        final QrReaderActivity activity = this.activity;
        final EventCheckInSuccess uiModel = this.uiModel;
        switch (action) {
            case 0:
                activity.prepareForAction();
                // The ticket is read from the stored model when the click happens, not copied when
                // the listener is built.
                activity.getViewModel().checkOutEventTicket(uiModel.ticket);
                return;
            // Every nonzero code, including negatives, prints the reservation.
            default:
                activity.prepareForAction();
                activity.getViewModel().printEventTicketReservation(uiModel.ticket);
                return;
        }
    }
}
