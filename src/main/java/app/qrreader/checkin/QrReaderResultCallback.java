/*
 * Routes the outcome of one of several QR reader requests into the matching live data of the view
 * model. The request is chosen by an integer requestType fixed at construction. onSuccess casts
 * the result to the type that request returns; for check-in kinds it goes through one of three
 * helpers, each picking between two outcomes by requestType. onError maps request, not-found and
 * printer errors into check-in, coupon or treasure-hunt events, or posts them to the network live
 * data. The view model streams used are checkInUser, eventCoupon, treasureHuntQrCodeValidation and
 * network.
 */
package app.qrreader.checkin;

import com.quaderel.app.base.networkobserver.NetworkObserverMode;
import com.quaderel.app.ui.qrreader.QrReaderViewModel;
import com.quaderel.domain.admin.checkin.model.CheckInAgendaTicketDomainModel;
import com.quaderel.domain.admin.checkin.model.CheckInEventTicketDomainModel;
import com.quaderel.domain.exceptions.RestApiException;
import com.quaderel.domain.treasurehunt.model.TreasureHuntTreasureDomainModel;

import coupons.CouponScanResponse;
import errors.ApiErrorDetail;
import network.NetworkLiveData;
import com.quaderel.app.base.networkobserver.NetworkObserver;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class QrReaderResultCallback extends NetworkObserver {
    // Selects which request's result this callback handles.
    public final int requestType;
    public final QrReaderViewModel viewModel;

    /**
     * The two constructors differ only in whether a NetworkObserverMode is passed to the
     * superclass. A requestType outside 0 to 9 makes both handlers return without posting.
     */
    public QrReaderResultCallback(QrReaderViewModel qrReaderViewModel, NetworkLiveData events, NetworkLiveData secondEvents, int requestType) {
        super(events, secondEvents);
        this.requestType = requestType;
        this.viewModel = qrReaderViewModel;
    }

    public QrReaderResultCallback(QrReaderViewModel qrReaderViewModel, NetworkLiveData events, NetworkLiveData secondEvents, NetworkObserverMode networkObserverMode, int requestType) {
        super(events, secondEvents, networkObserverMode);
        this.requestType = requestType;
        this.viewModel = qrReaderViewModel;
    }

    /**
     * onSuccess calls this for types 0 and 2. Type 0 posts an already-checked-in agenda outcome
     * with the current printing flag. Any other type, which from onSuccess means 2, posts
     * CheckOutSuccess.
     */
    public final void onAgendaTicketCheckedIn(CheckInAgendaTicketDomainModel checkInAgendaTicketDomainModel) {
        int requestType = this.requestType;
        QrReaderViewModel qrReaderViewModel = this.viewModel;
        switch (requestType) {
            case 0:
                Intrinsics.checkNotNull(checkInAgendaTicketDomainModel, "response");
                qrReaderViewModel.getCheckInUserLiveData().postValue(new AgendaUserAlreadyCheckedIn(checkInAgendaTicketDomainModel, qrReaderViewModel.isPrintingEnabled()));
                return;
            default:
                Intrinsics.checkNotNull(checkInAgendaTicketDomainModel, "response");
                qrReaderViewModel.getCheckInUserLiveData().postValue(new CheckOutSuccess(checkInAgendaTicketDomainModel));
                return;
        }
    }

    /**
     * onSuccess calls this for types 4 and 5. Type 4 posts EventCheckOutSuccess. Any other type,
     * such as 5, posts EventUserAlreadyCheckedIn with the printing flag read at post time.
     */
    public final void onEventTicketCheckedIn(CheckInEventTicketDomainModel checkInEventTicketDomainModel) {
        int requestType = this.requestType;
        QrReaderViewModel qrReaderViewModel = this.viewModel;
        switch (requestType) {
            case 4:
                Intrinsics.checkNotNull(checkInEventTicketDomainModel, "response");
                qrReaderViewModel.getCheckInUserLiveData().postValue(new EventCheckOutSuccess(checkInEventTicketDomainModel));
                return;
            default:
                Intrinsics.checkNotNull(checkInEventTicketDomainModel, "response");
                qrReaderViewModel.getCheckInUserLiveData().postValue(new EventUserAlreadyCheckedIn(checkInEventTicketDomainModel, qrReaderViewModel.isPrintingEnabled()));
                return;
        }
    }

    /**
     * onSuccess calls this for types 1 and 3. Type 1 posts ShowUserTicketsFrame; any other type,
     * which from onSuccess means 3, posts UserTicketsLoaded.
     */
    public final void onTicketsLoaded(List list) {
        int requestType = this.requestType;
        QrReaderViewModel qrReaderViewModel = this.viewModel;
        switch (requestType) {
            case 1:
                Intrinsics.checkNotNull(list, "response");
                qrReaderViewModel.getCheckInUserLiveData().postValue(new ShowUserTicketsFrame(list));
                return;
            default:
                Intrinsics.checkNotNull(list, "response");
                qrReaderViewModel.getCheckInUserLiveData().postValue(new UserTicketsLoaded(list));
                return;
        }
    }

    @Override
    public void onError(Throwable error) {
        int requestType = this.requestType;
        // code stays null unless a type 7 request error has at least one detail.
        String code = null;
        QrReaderViewModel qrReaderViewModel = this.viewModel;
        switch (requestType) {
            // Types 1 and 3, whose successes carry ticket lists, post every error to the network
            // live data.
            case 1:
                Intrinsics.checkNotNull(error, "error");
                NetworkLiveData.postError(qrReaderViewModel.getNetworkLiveData(), error);
                return;
            case 3:
                Intrinsics.checkNotNull(error, "error");
                NetworkLiveData.postError(qrReaderViewModel.getNetworkLiveData(), error);
                return;
            case 6:
                Intrinsics.checkNotNull(error, "error");
                // Only an IllegalStateException produces a PrinterError, carrying its message or,
                // when that is null, the fallback text. Any other error returns without a post.
                if (error instanceof IllegalStateException) {
                    String message = error.getMessage();
                    if (message == null) {
                        message = "Printer not found";
                    }
                    qrReaderViewModel.getCheckInUserLiveData().postValue(new PrinterError(message));
                }
                return;
            case 7:
                Intrinsics.checkNotNull(error, "error");
                if (error instanceof RestApiException.RequestException) {
                    // Only the first error detail is read, unlike the all-details scan in the
                    // check-in callbacks. Details [other, already_used] therefore match nothing.
                    // An empty list leaves code null, and an unmatched code posts nothing.
                    ApiErrorDetail apiErrorDetail2 = kotlin.collections.CollectionsKt.firstOrNull(((RestApiException.RequestException) error).errors);
                    if (apiErrorDetail2 != null) {
                        code = apiErrorDetail2.code;
                    }
                    if (Intrinsics.areEqual(code, "event_coupons.not_authorized_to_scan_coupon")) {
                        qrReaderViewModel.getEventCouponLiveData().postValue(CouponNotAuthorized.INSTANCE);
                        return;
                    } else if (Intrinsics.areEqual(code, "event_coupons.already_used")) {
                        qrReaderViewModel.getEventCouponLiveData().postValue(CouponAlreadyUsed.INSTANCE);
                        return;
                    } else {
                        return;
                    }
                } else if (error instanceof RestApiException.NotFoundException) {
                    // A not-found response puts the coupon stream back to Idle.
                    qrReaderViewModel.getEventCouponLiveData().postValue(Idle.instance);
                    return;
                } else {
                    NetworkLiveData.postError(qrReaderViewModel.getNetworkLiveData(), error);
                    return;
                }
            case 8:
                Intrinsics.checkNotNull(error, "error");
                if (error instanceof RestApiException.RequestException) {
                    // The same first-detail rule as type 7 applies, with one recognised code. Any
                    // other request error, including one with no details, posts nothing.
                    ApiErrorDetail apiErrorDetail3 = kotlin.collections.CollectionsKt.firstOrNull(((RestApiException.RequestException) error).errors);
                    if (Intrinsics.areEqual(apiErrorDetail3 != null ? apiErrorDetail3.code : null, "event_coupons.exhibitor_not_authorized_to_scan")) {
                        qrReaderViewModel.getEventCouponLiveData().postValue(ExhibitorNotAuthorized.INSTANCE);
                        return;
                    }
                    return;
                } else if (error instanceof RestApiException.NotFoundException) {
                    qrReaderViewModel.getEventCouponLiveData().postValue(Idle.instance);
                    return;
                } else {
                    NetworkLiveData.postError(qrReaderViewModel.getNetworkLiveData(), error);
                    return;
                }
            case 9:
                Intrinsics.checkNotNull(error, "error");
                if (error instanceof RestApiException.RequestException) {
                    ApiErrorDetail apiErrorDetail = kotlin.collections.CollectionsKt.firstOrNull(((RestApiException.RequestException) error).errors);
                    // The first detail's message, or null when there are no details, is posted as
                    // the validation error.
                    qrReaderViewModel.getTreasureHuntQrCodeValidationLiveData().postValue(new TreasureHuntQrCodeError(apiErrorDetail != null ? apiErrorDetail.message : null));
                    return;
                } else if (error instanceof RestApiException.NotFoundException) {
                    qrReaderViewModel.getTreasureHuntQrCodeValidationLiveData().postValue(TreasureHuntQrNotFound.INSTANCE);
                    return;
                } else {
                    NetworkLiveData.postError(qrReaderViewModel.getNetworkLiveData(), error);
                    return;
                }
            default:
                // Types 0, 2, 4 and 5 and unknown types end here, so this callback posts nothing
                // for their errors.
                Intrinsics.checkNotNull(error, "error");
                return;
        }
    }

    @Override
    public void onSuccess(Object result) {
        int requestType = this.requestType;
        QrReaderViewModel qrReaderViewModel = this.viewModel;
        switch (requestType) {
            case 0:
                onAgendaTicketCheckedIn((CheckInAgendaTicketDomainModel) result);
                return;
            case 1:
                onTicketsLoaded((List) result);
                return;
            case 2:
                onAgendaTicketCheckedIn((CheckInAgendaTicketDomainModel) result);
                return;
            case 3:
                onTicketsLoaded((List) result);
                return;
            case 4:
                onEventTicketCheckedIn((CheckInEventTicketDomainModel) result);
                return;
            case 5:
                onEventTicketCheckedIn((CheckInEventTicketDomainModel) result);
                return;
            case 7:
                ((Boolean) result).booleanValue();
                // The result must be a Boolean. Loading is posted whether it is true or false.
                qrReaderViewModel.getEventCouponLiveData().postValue(Loading.instance);
                return;
            case 8:
                // The coupon scan response is wrapped in ShowEventCoupon for the coupon stream.
                CouponScanResponse couponScanResponse = (CouponScanResponse) result;
                Intrinsics.checkNotNull(couponScanResponse, "response");
                qrReaderViewModel.getEventCouponLiveData().postValue(new ShowEventCoupon(couponScanResponse));
                return;
            case 9:
                // The treasure is only null-checked. Validity is signalled by the shared
                // TreasureHuntQrValid, not by the treasure's content.
                Intrinsics.checkNotNull((TreasureHuntTreasureDomainModel) result, "response");
                qrReaderViewModel.getTreasureHuntQrCodeValidationLiveData().postValue(TreasureHuntQrValid.INSTANCE);
                return;
            // Type 6 and unknown types post nothing on success.
            default:
                return;
        }
    }
}
