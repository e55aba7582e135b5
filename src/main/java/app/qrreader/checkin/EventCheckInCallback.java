/*
 * Handles the result of an event check-in request for one ticket and routes it into the QR reader
 * view model. Success hands the event ticket to the view model's event success handler. A request
 * error that includes the already-checked-in code starts a lookup of the user for check-out, by
 * event id and ticket code. All other errors are posted to the network live data.
 */
package app.qrreader.checkin;

import com.quaderel.app.ui.qrreader.QrReaderViewModel;
import com.quaderel.domain.admin.checkin.model.CheckInEventTicketDomainModel;
import com.quaderel.domain.exceptions.RestApiException;

import errors.ApiErrorDetail;
import network.NetworkLiveData;
import com.quaderel.app.base.networkobserver.NetworkObserver;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

public final class EventCheckInCallback extends NetworkObserver {
    /**
     * eventId and ticketCode are read only in onError, to issue the check-out lookup for the same
     * ticket.
     */
    public final int eventId;
    public final String ticketCode;
    public final QrReaderViewModel viewModel;

    public EventCheckInCallback(QrReaderViewModel qrReaderViewModel, int eventId, String ticketCode, NetworkLiveData events, NetworkLiveData secondEvents) {
        super(events, secondEvents);
        this.viewModel = qrReaderViewModel;
        this.eventId = eventId;
        this.ticketCode = ticketCode;
    }

    @Override
    public void onError(Throwable error) {
        Intrinsics.checkNotNull(error, "error");
        boolean isRequestException = error instanceof RestApiException.RequestException;
        QrReaderViewModel qrReaderViewModel = this.viewModel;
        if (isRequestException) {
            // An already-checked-in detail starts the check-out lookup once; any other request
            // error is posted once.
            boolean alreadyCheckedIn = false;
            // The whole list is scanned, so the code is found at any position. When there are no
            // details, the error is posted instead.
            Iterator it = ((RestApiException.RequestException) error).errors.iterator();
            while (it.hasNext()) {
                if (Intrinsics.areEqual(((ApiErrorDetail) it.next()).code, "check_in.user_has_already_checked_in")) {
                    alreadyCheckedIn = true;
                }
            }
            if (alreadyCheckedIn) {
                qrReaderViewModel.getUserForCheckOutByTicket(this.eventId, this.ticketCode);
            } else {
                NetworkLiveData.postError(qrReaderViewModel.getNetworkLiveData(), error);
            }
            return;
        }
        NetworkLiveData.postError(qrReaderViewModel.getNetworkLiveData(), error);
    }

    @Override
    public void onSuccess(Object result) {
        // The result is cast, then null-checked, then passed on unchanged.
        CheckInEventTicketDomainModel checkInEventTicketDomainModel = (CheckInEventTicketDomainModel) result;
        Intrinsics.checkNotNull(checkInEventTicketDomainModel, "response");
        this.viewModel.onCheckInEventTicketSuccess(checkInEventTicketDomainModel);
    }
}
