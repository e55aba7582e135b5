/*
 * On click, lets the QR reader activity prepare, then asks its view model to check the success
 * screen's ticket out of the current agenda session or to print that ticket.
 */
package app.qrreader.checkin;

import android.view.View;

import com.quaderel.app.ui.qrreader.QrReaderActivity;
import com.quaderel.domain.admin.checkin.model.CheckInUserSourceDomainModel;

/**
 * The buttons of an agenda session check-in: 0 checks the ticket out, 1 prints its badge.
 */
public final class AgendaCheckInClickListener implements View.OnClickListener {
    public final int action;
    public final QrReaderActivity activity;
    public final CheckInSuccess uiModel;

    public AgendaCheckInClickListener(QrReaderActivity qrReaderActivity, CheckInSuccess checkInSuccess, int i) {
        this.action = i;
        this.activity = qrReaderActivity;
        this.uiModel = checkInSuccess;
    }

    @Override
    public final void onClick(View view) {
        activity.prepareForAction();
        // Only action 0 checks out, and every other value prints. The cast requires the activity's
        // check-in source to be an agenda session.
        if (action == 0) {
            activity.getViewModel().agendaCheckOut((CheckInUserSourceDomainModel.AgendaSession) activity.getCheckInUserSource(), uiModel.ticket);
        } else {
            activity.getViewModel().printAgendaTicket(uiModel.ticket);
        }
    }
}
