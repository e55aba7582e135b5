/*
 * Handles the result of an agenda-session check-in request for one ticket and routes it into the
 * QR reader view model. A successful response goes straight to the view model's agenda success
 * handler. A request error carrying the already-checked-in code becomes a follow-up ticket lookup
 * for the same session, event and ticket code. Every other request error, and any other kind of
 * error, is posted to the view model's network live data.
 */
package app.qrreader.checkin;

import com.quaderel.app.ui.qrreader.QrReaderViewModel;
import com.quaderel.domain.admin.checkin.model.CheckInAgendaTicketDomainModel;
import com.quaderel.domain.admin.checkin.model.CheckInUserSourceDomainModel;
import com.quaderel.domain.exceptions.RestApiException;

import errors.ApiErrorDetail;
import network.NetworkLiveData;
import com.quaderel.app.base.networkobserver.NetworkObserver;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

public final class AgendaCheckInCallback extends NetworkObserver {
    /**
     * ticketCode, session and eventId are set once in the constructor and read only in onError, to
     * reissue the ticket lookup for the same ticket.
     */
    public final String ticketCode;
    public final QrReaderViewModel viewModel;
    public final CheckInUserSourceDomainModel.AgendaSession session;
    public final int eventId;

    public AgendaCheckInCallback(QrReaderViewModel qrReaderViewModel, CheckInUserSourceDomainModel.AgendaSession agendaSession, int eventId, String ticketCode, NetworkLiveData events, NetworkLiveData secondEvents) {
        super(events, secondEvents);
        this.viewModel = qrReaderViewModel;
        this.session = agendaSession;
        this.eventId = eventId;
        this.ticketCode = ticketCode;
    }

    @Override
    public void onError(Throwable error) {
        Intrinsics.checkNotNull(error, "error");
        boolean isRequestException = error instanceof RestApiException.RequestException;
        QrReaderViewModel qrReaderViewModel = this.viewModel;
        if (isRequestException) {
            CheckInUserSourceDomainModel.AgendaSession agendaSession = this.session;
            // An already-checked-in detail starts the ticket lookup once; any other request
            // error is posted once.
            boolean alreadyCheckedIn = false;
            // Every detail is scanned with no early exit, so the code matches wherever it sits in
            // the list. For details [validation, already-checked-in] the lookup still runs; an
            // empty list leaves the flag false, so the error is posted.
            Iterator iterator = ((RestApiException.RequestException) error).errors.iterator();
            while (iterator.hasNext()) {
                if (Intrinsics.areEqual(((ApiErrorDetail) iterator.next()).code, "check_in.user_has_already_checked_in")) {
                    alreadyCheckedIn = true;
                }
            }
            if (alreadyCheckedIn) {
                qrReaderViewModel.agendaCheckInGetTicket(agendaSession, this.eventId, this.ticketCode);
            } else {
                NetworkLiveData.postError(qrReaderViewModel.getNetworkLiveData(), error);
            }
            return;
        }
        // Any other Throwable is posted as it is, without a code scan.
        NetworkLiveData.postError(qrReaderViewModel.getNetworkLiveData(), error);
    }

    @Override
    public void onSuccess(Object result) {
        // The result is cast before the null check, so a result of the wrong type fails with
        // ClassCastException and a null one fails in checkNotNull.
        CheckInAgendaTicketDomainModel checkInAgendaTicketDomainModel = (CheckInAgendaTicketDomainModel) result;
        Intrinsics.checkNotNull(checkInAgendaTicketDomainModel, "response");
        this.viewModel.agendaCheckInSuccess(checkInAgendaTicketDomainModel);
    }
}
