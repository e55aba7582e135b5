/*
 * Follows the same flow as the check-in success buttons, but for a ticket passed in directly.
 * After the activity prepares, its view model checks the ticket out of the agenda session or
 * prints it.
 */
package app.qrreader.checkin;

import android.view.View;

import com.quaderel.app.ui.qrreader.QrReaderActivity;
import com.quaderel.domain.admin.checkin.model.CheckInAgendaTicketDomainModel;
import com.quaderel.domain.admin.checkin.model.CheckInUserSourceDomainModel;

/**
 * The buttons shown with an agenda ticket: an even action checks it out, an odd one prints its badge.
 */
public final class AgendaTicketActionClickListener implements View.OnClickListener {
    public final int action;
    public final QrReaderActivity activity;
    public final CheckInAgendaTicketDomainModel ticket;

    public AgendaTicketActionClickListener(QrReaderActivity qrReaderActivity, CheckInAgendaTicketDomainModel checkInAgendaTicketDomainModel, int i) {
        this.action = i;
        this.activity = qrReaderActivity;
        this.ticket = checkInAgendaTicketDomainModel;
    }

    @Override
    public final void onClick(View view) {
        activity.prepareForAction();
        // Java's % keeps the sign of the left operand. So 2 and -4 give 0 and check out, while 3
        // gives 1 and -1 gives -1, and both print.
        if (action % 2 == 0) {
            activity.getViewModel().agendaCheckOut((CheckInUserSourceDomainModel.AgendaSession) activity.getCheckInUserSource(), ticket);
        } else {
            activity.getViewModel().printAgendaTicket(ticket);
        }
    }
}
