package com.quaderel.app.ui.qrreader

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import checkinrequest.AgendaCheckOutRequest
import checkinrequest.AgendaTicketRequest
import checkinrequest.AgendaUserRequest
import checkinrequest.EventTicketRequest
import checkinrequest.UserHashRequest
import checkinrequest.UserTicketRequest
import checkinusecase.CheckInAgendaSessionTicketUseCase
import checkinusecase.CheckInEventTicketUseCase
import checkinusecase.CheckOutAgendaSessionTicketUseCase
import checkinusecase.CheckOutEventTicketUseCase
import checkinusecase.GetAgendaCheckInUserTicketsUseCase
import checkinusecase.GetCheckInUserTicketsUseCase
import checkinusecase.GetUserForAgendaCheckInUseCase
import checkinusecase.GetUserForCheckInByTicketUseCase
import checkinusecase.PrintAgendaTicketReservationUseCase
import checkinusecase.PrintEventTicketReservationUseCase
import checkinusecase.PrintTestBadgeUseCase
import com.quaderel.app.base.networkobserver.NetworkObserverMode
import com.quaderel.app.services.printer.PrinterService
import com.quaderel.data.rest.RestRepository
import com.quaderel.data.storage.checkin.CheckInRepository
import com.quaderel.data.storage.eventbadges.EventBadgesRepository
import com.quaderel.domain.admin.checkin.model.CheckInAgendaTicketDomainModel
import com.quaderel.domain.admin.checkin.model.CheckInEventTicketDomainModel
import com.quaderel.domain.admin.checkin.model.CheckInUserSourceDomainModel
import connection.ConnectionLiveData
import coupon.RedeemEventCouponUseCase
import coupon.ScanEventCouponUseCase
import couponrequest.RedeemCouponRequest
import deeplink.DeepLinkParser
import deeplink.QrCodeParser
import eventbadge.EventBadgeConfig
import eventbadgerequest.EventBadgeConfigRequest
import eventbadgeusecase.LoadEventBadgeConfigUseCase
import eventbadgeusecase.ObserveEventBadgeConfigUseCase
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import io.reactivex.subjects.BehaviorSubject
import liveevent.SingleLiveEvent
import loading.LoadingCallback
import network.NetworkLiveData as LoadingScreenLiveData
import storage.StorageRepositoryImpl as SharedPreferencesRepository
import printerpreferences.PrinterSharedPreferencesRepository
import printing.PrintCallback
import app.qrreader.checkin.AgendaCheckInCallback
import app.qrreader.checkin.CheckInSuccess as AgendaCheckInSuccess
import app.qrreader.checkin.Cancelled
import app.qrreader.checkin.CheckInIdle
import app.qrreader.checkin.CheckInReset
import app.qrreader.checkin.Completed
import app.qrreader.checkin.Dismissed
import app.qrreader.checkin.Empty
import app.qrreader.checkin.EventCheckInCallback
import app.qrreader.checkin.EventCheckInSuccess
import app.qrreader.checkin.CheckInIdle as InvalidRedeemCouponCode
import app.qrreader.checkin.QrReaderResultCallback
import app.qrreader.checkin.TreasureHuntQrNotFound
import app.qrreader.checkin.QrReaderUiEvent
import app.qrreader.checkin.QrReaderUiEvent as TreasureHuntQrValidation
import scancoupon.ScanCouponRequest
import repository.StorageRepository
import treasurehunt.ValidateTreasureHuntQrCodeUseCase
import treasurehuntrequest.TreasureHuntRequest

/**
 * Several injected collaborators are cast to concrete types at call time (RestRepository,
 * CheckInRepository, PrinterService, EventBadgesRepository, SharedPreferencesRepository), so
 * injecting any other implementation throws ClassCastException on first use rather than at
 * construction. The context is used only to build connectionLiveData.
 */
class QrReaderViewModel(
    context: Context,

    private val _storageRepository: StorageRepository,

    private val _printerSharedPreferencesRepository: PrinterSharedPreferencesRepository,

    private val _loadEventBadgeConfigUseCase: LoadEventBadgeConfigUseCase,
    private val _observeEventBadgeConfigUseCase: ObserveEventBadgeConfigUseCase,
    private val _printTestBadgeUseCase: PrintTestBadgeUseCase,
    private val _printEventTicketReservationUseCase: PrintEventTicketReservationUseCase,
    private val _printAgendaTicketReservationUseCase: PrintAgendaTicketReservationUseCase,

    private val _checkInEventTicketUseCase: CheckInEventTicketUseCase,
    private val _checkOutEventTicketUseCase: CheckOutEventTicketUseCase,
    private val _getCheckInUserTickets: GetCheckInUserTicketsUseCase,
    private val _getUserForCheckInByTicketUseCase: GetUserForCheckInByTicketUseCase,
    private val _checkInAgendaSessionTicketUseCase: CheckInAgendaSessionTicketUseCase,
    private val _checkOutAgendaSessionTicketUseCase: CheckOutAgendaSessionTicketUseCase,
    private val _getAgendaCheckInUserTicketsUseCase: GetAgendaCheckInUserTicketsUseCase,
    private val _getUserForAgendaCheckInUseCase: GetUserForAgendaCheckInUseCase,

    private val _validateTreasureHuntQrCodeUseCase: ValidateTreasureHuntQrCodeUseCase,

    private val _redeemEventCouponUseCase: RedeemEventCouponUseCase,
    private val _scanEventCouponUseCase: ScanEventCouponUseCase,
) : ViewModel() {

    /**
     * Holds the requests that neither block nor are blocked by scanning: lookups, check-outs,
     * printing, config loading and all the preference subscriptions. It is cleared in onCleared.
     */
    private val _compositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * The one slot shared by treasure-hunt, coupon and check-in requests. While it holds a
     * disposable that is not yet disposed, the scan entry points return early, so a camera that
     * keeps reading the same code does not fire duplicate requests.
     */
    private var _validationDisposable: Disposable? = null
    /**
     * Each of the three timer slots keeps at most one delayed post alive; the hide methods dispose
     * the previous timer before storing a new one.
     */
    private var _treasureHuntScanFrameHidingDisposable: Disposable? = null
    private var _userFrameHidingDisposable: Disposable? = null
    private var _eventCouponFrameHidingDisposable: Disposable? = null

    /**
     * Carries frame-state events for the scan overlay: CheckInIdle, Cancelled, Dismissed and
     * Empty.
     */
    val stateLiveData: SingleLiveEvent<QrReaderUiEvent> = SingleLiveEvent()

    /**
     * Carries the check-in outcome: EventCheckInSuccess, AgendaCheckInSuccess, CheckInIdle for an
     * unrecognised code, or Completed when a print was requested while printing is off.
     */
    val checkInUserLiveData: SingleLiveEvent<QrReaderUiEvent> = SingleLiveEvent()

    /**
     * Receives CheckInReset from validateEventCoupon and InvalidRedeemCouponCode from
     * redeemEventCoupon when the code cannot be parsed locally.
     */
    val eventCouponLiveData: SingleLiveEvent<QrReaderUiEvent> = SingleLiveEvent()
    val leadLiveData: SingleLiveEvent<QrReaderUiEvent> = SingleLiveEvent()

    /**
     * Stays null until observeEventBadgeConfig emits. Every method that needs an event id reads
     * badgeConfig.eventId from here, and isPrintingEnabled reports false while it is empty.
     */
    val eventBadgeConfigLiveData: MutableLiveData<EventBadgeConfig> = MutableLiveData()
    /**
     * Serves as the third source of the combineLatest in observeEventBadgeConfig. One item is
     * pushed at construction, and another after every printer-setting write, so the merged config
     * is rebuilt even when the server config has not changed.
     */
    private val refreshEventBadgeConfig: BehaviorSubject<Any> = BehaviorSubject.create<Any>().apply { onNext(Any()) }

    val connectionLiveData: ConnectionLiveData = ConnectionLiveData(context)
    /**
     * Both loading LiveData are handed to every callback and LoadingCallback, so all requests
     * share one network-state and loading-screen display.
     */
    val networkLiveData: LoadingScreenLiveData = LoadingScreenLiveData()
    val loadingScreenLiveData: LoadingScreenLiveData = LoadingScreenLiveData()

    /**
     * Posted directly with TreasureHuntQrNotFound when the code fails local parsing; server
     * results go through the QrReaderResultCallback built in validateTreasureHuntQrCode.
     */
    val treasureHuntQrCodeValidationLiveData: MutableLiveData<TreasureHuntQrValidation> =
        MutableLiveData()

    /**
     * Disposing everything here stops in-flight requests and pending 12-second timers from posting
     * into LiveData after the screen is gone.
     */
    override fun onCleared() {

        super.onCleared()

        // clear() disposes the members but keeps the container usable, unlike dispose().
        _compositeDisposable.clear()

        // The validation slot and the three timers live outside the composite, so each must be
        // disposed on its own.
        _validationDisposable?.dispose()

        _treasureHuntScanFrameHidingDisposable?.dispose()
        _userFrameHidingDisposable?.dispose()

        _eventCouponFrameHidingDisposable?.dispose()
    }

    /**
     * Rejects anything QrCodeParser.isValidLink refuses by posting CheckInIdle. Validity is
     * checked on the raw code, and dispatch is decided on the normalized form.
     */
    fun validateAnyDeepLink(qrCode: String) {

        if (!QrCodeParser.isValidLink(qrCode)) {
            stateLiveData.postValue(CheckInIdle.INSTANCE)
            return
        }

        // The current event id may be null when no event is selected; the handlers receive it as
        // is.
        val currentEventId = _storageRepository.getCurrentEventId()

        val normalizedQrCode = QrCodeParser.normalize(qrCode)

        // Codes that are deep links in QrCodeParser's sense go to the global handler; every other
        // valid code goes to the event handler.
        if (QrCodeParser.isDeepLink(normalizedQrCode)) {
            handleGlobalDeepLink(normalizedQrCode, currentEventId)
        } else {
            handleEventDeepLink(normalizedQrCode, currentEventId)
        }
    }

    /**
     * Acts only when DeepLinkParser also accepts the link and an event is selected; otherwise it
     * does nothing and posts nothing.
     */
    private fun handleGlobalDeepLink(validDeepLink: String, currentEventId: Int?) {

        if (DeepLinkParser.isDeepLink(validDeepLink) && currentEventId != null) {
            DeepLinkParser.extractUuid(validDeepLink)
            DeepLinkParser.extractHash(validDeepLink)
        }
    }

    private fun handleEventDeepLink(
        validDeepLink: String,
        currentEventId: Int?,
    ) {

    }

    /// TREASURE HUNT

    fun validateTreasureHuntQrCode(qrCode: String) {

        // All later checks run on the normalized form, so prefixes that normalize removes do not
        // affect segment positions.
        val normalizedQrCode: String = QrCodeParser.normalize(qrCode)

        // A deep link is never accepted as a treasure-hunt code here.
        if (QrCodeParser.isDeepLink(normalizedQrCode)) {
            treasureHuntQrCodeValidationLiveData.postValue(TreasureHuntQrNotFound)
            return
        }

        // The second slash-separated segment must be exactly "treasure_hunt_component". For
        // example, "x/treasure_hunt_component/5/abc" splits into ["x", "treasure_hunt_component",
        // "5", "abc"], so index 1 matches and "abc" becomes the uuid below. A code with no slash
        // yields null at index 1 and is rejected.
        if (normalizedQrCode.split("/")
                .getOrNull(1) != "treasure_hunt_component"
        ) {
            treasureHuntQrCodeValidationLiveData.postValue(TreasureHuntQrNotFound)
            return
        }

        // The component id and event id are read by QrCodeParser from the same normalized string; either
        // may come back null, which is checked below.
        val treasureHuntComponentId: Int? = QrCodeParser.id(normalizedQrCode)

        val eventId: Int? = QrCodeParser.eventId(normalizedQrCode)

        // The uuid is the fourth segment; getOrNull returns null when there are fewer than four
        // segments instead of throwing.
        val qrCodeUuid: String? =
            normalizedQrCode
                .split("/")
                .getOrNull(3)

        // Any missing piece is reported as not found without contacting the server.
        if (treasureHuntComponentId == null || eventId == null || qrCodeUuid == null) {
            treasureHuntQrCodeValidationLiveData.postValue(TreasureHuntQrNotFound)
            return
        }

        // The busy check comes after local parsing, so malformed codes still get immediate
        // feedback while a request is pending, and only well-formed codes are dropped.
        if (_validationDisposable?.isDisposed?.not() == true) return

        // The request is built from the RestRepository and wrapped by the use case's schedulers.
        // QrReaderResultCallback gets ONLY_LOADING mode and an integer that differs for each kind
        // of request in this class.
        _validationDisposable =
            _validateTreasureHuntQrCodeUseCase
                .applySchedulers(
                    (_validateTreasureHuntQrCodeUseCase.repository as RestRepository)
                        .validateTreasureHuntQrCode(
                            TreasureHuntRequest(
                                treasureHuntComponentId,
                                eventId,
                                qrCodeUuid
                            )
                        )
                )
                .subscribeWith(
                    QrReaderResultCallback(
                        this,
                        networkLiveData,
                        loadingScreenLiveData,
                        NetworkObserverMode.ONLY_LOADING,
                        9,
                    )
                )
    }

    /**
     * Calling again before the 12 seconds pass restarts the countdown, because the old timer is
     * disposed and replaced. Only the last call posts Cancelled.
     */
    fun hideScanErrorFrameWithDelay() {

        _treasureHuntScanFrameHidingDisposable?.let { disposable ->
            if (!disposable.isDisposed) disposable.dispose()
        }

        // Errors are swallowed by the empty consumer, so a failed timer posts nothing.
        _treasureHuntScanFrameHidingDisposable =
            Single.just(Cancelled.instance)
                .delay(12, TimeUnit.SECONDS)
                .subscribe(
                    { cancelled ->
                        stateLiveData.postValue(cancelled)
                    },
                    {}
                )
    }

    /**
     * Cancels a pending Cancelled post without posting anything.
     */
    fun stopScanFrameHiding() {
        _treasureHuntScanFrameHidingDisposable?.let { disposable ->
            if (!disposable.isDisposed) disposable.dispose()
        }
    }

    fun isTreasureHuntQrScanRequestPending(): Boolean {
        // Returns false when no request has ever been made (slot is null) and true while the
        // stored disposable is not disposed, which is the same test the scan methods use to drop
        // input.
        return _validationDisposable?.isDisposed?.not() ?: false
    }

    /// COUPON

    fun validateEventCoupon(qrCode: String) {

        // Parsing matches redeemEventCoupon; only the failure event and the request differ.
        val normalizedQrCode: String = QrCodeParser.normalize(qrCode)

        // Deep links and codes that fail QrCodeParser.isCoupon are rejected before any id extraction.
        if (QrCodeParser.isDeepLink(normalizedQrCode) ||
            !QrCodeParser.isCoupon(normalizedQrCode)
        ) {
            eventCouponLiveData.postValue(CheckInReset.INSTANCE)
            return
        }

        // The id and uuid are both required; a null from either posts CheckInReset below.
        val couponQrCodeId: Int? = QrCodeParser.id(normalizedQrCode)

        val couponQrCodeUuid: String? = QrCodeParser.uuid(normalizedQrCode)

        if (couponQrCodeId == null || couponQrCodeUuid == null) {
            eventCouponLiveData.postValue(CheckInReset.INSTANCE)
            return
        }

        // A pending request of any kind in the validation slot drops the scan silently, with no
        // event posted.
        if (_validationDisposable?.isDisposed?.not() == true) return

        // The scan request passes a fixed 1 in the same position where redeemEventCoupon passes
        // the caller's quantity.
        _validationDisposable =
            _scanEventCouponUseCase
                .applySchedulers(
                    (_scanEventCouponUseCase.repository as RestRepository)
                        .scanEventCoupon(
                            ScanCouponRequest(
                                couponQrCodeId,
                                1,
                                couponQrCodeUuid,
                            )
                        )
                )
                .subscribeWith(
                    QrReaderResultCallback(
                        this,
                        networkLiveData,
                        loadingScreenLiveData,
                        NetworkObserverMode.ONLY_LOADING,
                        8,
                    )
                )
    }

    /**
     * Uses the same parsing as validateEventCoupon, but failures post InvalidRedeemCouponCode so
     * the screen can tell a bad redeem apart from a reset. The caller's quantity is forwarded
     * unchecked.
     */
    fun redeemEventCoupon(qrCode: String, quantity: Int) {

        val normalizedQrCode: String = QrCodeParser.normalize(qrCode)

        if (QrCodeParser.isDeepLink(normalizedQrCode) ||
            !QrCodeParser.isCoupon(normalizedQrCode)
        ) {
            eventCouponLiveData.postValue(InvalidRedeemCouponCode.INSTANCE)
            return
        }

        val couponQrCodeId: Int? = QrCodeParser.id(normalizedQrCode)

        val couponQrCodeUuid: String? = QrCodeParser.uuid(normalizedQrCode)

        if (couponQrCodeId == null || couponQrCodeUuid == null) {
            eventCouponLiveData.postValue(InvalidRedeemCouponCode.INSTANCE)
            return
        }

        // Scan and redeem share the validation slot, so a redeem is ignored while a scan is still
        // pending, and the reverse.
        if (_validationDisposable?.isDisposed?.not() == true) return

        _validationDisposable =
            _redeemEventCouponUseCase
                .applySchedulers(
                    (_redeemEventCouponUseCase.repository as RestRepository)
                        .redeemEventCoupon(
                            RedeemCouponRequest(
                                couponQrCodeId,
                                quantity,
                                couponQrCodeUuid,
                            )
                        )
                )
                .subscribeWith(
                    QrReaderResultCallback(
                        this,
                        networkLiveData,
                        loadingScreenLiveData,
                        NetworkObserverMode.ONLY_LOADING,
                        7,
                    )
                )
    }

    /**
     * Cancels any pending coupon-frame timer and then posts Empty at once.
     */
    fun hideEventCouponFrame() {
        _eventCouponFrameHidingDisposable?.let { disposable ->
            if (!disposable.isDisposed) disposable.dispose()
        }
        stateLiveData.postValue(Empty.instance)
    }

    /// ATTENDEE - REST API

    fun checkInUser(
        qrCode: String,
        source: CheckInUserSourceDomainModel,
    ) {
        // Checked before anything else, so while a request is pending even unrecognised codes are
        // dropped without a CheckInIdle.
        if (_validationDisposable?.isDisposed?.not() == true) return

        val normalizedQrCode: String = QrCodeParser.normalize(qrCode)

        // Three routes are tried in order: deep links, codes accepted by QrCodeParser.isUserLink, and then ticket
        // codes, which must also match the source type.
        if (QrCodeParser.isDeepLink(normalizedQrCode)) {
            // A QrCodeParser deep link that DeepLinkParser does not accept is treated as
            // unrecognised.
            if (DeepLinkParser.isDeepLink(normalizedQrCode)) {
                // The !! assumes DeepLinkParser can always extract both uuid and hash from a link
                // it accepts; a null throws NullPointerException on the caller's thread.
                val userUuid: String = DeepLinkParser.extractUuid(normalizedQrCode)!!
                val userHash: String = DeepLinkParser.extractHash(normalizedQrCode)!!

                // The source decides between an event-wide ticket lookup and a session lookup; any
                // other source subtype does nothing and posts nothing.
                if (source is CheckInUserSourceDomainModel.Event) {
                    checkInUserByUuid(
                        userUuid = userUuid,
                        userHash = userHash,
                    )
                } else if (source is CheckInUserSourceDomainModel.AgendaSession) {
                    agendaCheckInUser(
                        source = source,
                        userUuid = userUuid,
                        userHash = userHash,
                    )
                }
            } else {
                checkInUserLiveData.postValue(CheckInIdle.INSTANCE)
            }
        } else if (QrCodeParser.isUserLink(normalizedQrCode)) {
            // As with deep links, a null from QrCodeParser.uuid or QrCodeParser.hashOrType throws instead of posting
            // CheckInIdle.
            val uuid: String = QrCodeParser.uuid(normalizedQrCode)!!
            val hash: String = QrCodeParser.hashOrType(normalizedQrCode)!!

            if (source is CheckInUserSourceDomainModel.Event) {
                checkInUserByUuid(
                    userUuid = uuid,
                    userHash = hash,
                )
            } else if (source is CheckInUserSourceDomainModel.AgendaSession) {
                agendaCheckInUser(
                    source = source,
                    userUuid = uuid,
                    userHash = hash,
                )
            }
        } else {
            // Ticket codes are used for event check-in only when QrCodeParser.isEventTicket accepts them and the source
            // is an event. A code that passes q under an agenda source falls through to the agenda
            // test below.
            if (QrCodeParser.isEventTicket(normalizedQrCode) &&
                (source is CheckInUserSourceDomainModel.Event)
            ) {

                // Segment 2 is the reservation id and segment 3 the ticket uuid. For example,
                // "t/r/42/abc" gives id 42 and uuid "abc". A non-numeric third segment makes
                // toIntOrNull return null, and the !! then throws.
                val qrSplitValues: List<String> = normalizedQrCode.split("/")

                val ticketUuid: String = qrSplitValues.getOrNull(3)!!
                val ticketReservationId: Int =
                    qrSplitValues.getOrNull(2)?.toIntOrNull()!!

                checkInEventUserByTicket(
                    ticketReservationId = ticketReservationId,
                    ticketReservationUuid = ticketUuid,
                )
            } else if ((source is CheckInUserSourceDomainModel.AgendaSession) &&
                QrCodeParser.isAgendaTicket(normalizedQrCode)) {

                // Uses the same segment layout as the event branch, but gated by QrCodeParser.isAgendaTicket.
                val qrSplitValues: List<String> = normalizedQrCode.split("/")

                val ticketUuid: String = qrSplitValues.getOrNull(3)!!
                val ticketReservationId: Int =
                    qrSplitValues.getOrNull(2)?.toIntOrNull()!!

                agendaCheckInTicket(
                    source = source,
                    ticketReservationId = ticketReservationId,
                    ticketReservationUuid = ticketUuid,
                )
            } else {
                // Reached by every code that matched none of the routes, including ticket codes
                // whose format does not fit the source type.
                checkInUserLiveData.postValue(CheckInIdle.INSTANCE)
            }
        }
    }

    /// EVENT - REST API

    fun checkInEventUserByTicket(
        ticketReservationId: Int,
        ticketReservationUuid: String,
    ) {

        // Without a loaded config there is no event id, so the call is dropped silently and the
        // caller gets no result.
        val badgeConfig: EventBadgeConfig =
            eventBadgeConfigLiveData.value ?: return

        // Stored in the validation slot, so the busy guard in checkInUser covers this request too.
        // EventCheckInCallback also receives the id and uuid, which lets it refer back to the
        // scanned ticket.
        _validationDisposable =
            _checkInEventTicketUseCase
                .applySchedulers(
                    (_checkInEventTicketUseCase.repository as CheckInRepository)
                        .checkInEventTicket(
                            UserTicketRequest(
                                badgeConfig.eventId,
                                ticketReservationId,
                                ticketReservationUuid,
                            )
                        )
                )
                .subscribeWith(
                    EventCheckInCallback(
                        this,
                        ticketReservationId,
                        ticketReservationUuid,
                        networkLiveData,
                        loadingScreenLiveData,
                    )
                )
    }

    /**
     * Looks up the user's tickets by uuid and hash under the current event rather than checking a
     * ticket in directly. The result goes to QrReaderResultCallback.
     */
    fun checkInUserByUuid(
        userUuid: String,
        userHash: String,
    ) {

        val badgeConfig: EventBadgeConfig =
            eventBadgeConfigLiveData.value ?: return

        _validationDisposable =
            _getCheckInUserTickets
                .applySchedulers(
                    (_getCheckInUserTickets.repository as RestRepository)
                        .getCheckInUserTickets(
                            UserHashRequest(
                                badgeConfig.eventId,
                                userUuid,
                                userHash,
                            )
                        )
                )
                .subscribeWith(
                    QrReaderResultCallback(
                        this,
                        networkLiveData,
                        loadingScreenLiveData,
                        NetworkObserverMode.ONLY_LOADING,
                        3,
                    )
                )
    }

    /**
     * With printing disabled, it posts success with false. With printing and automatic printing
     * enabled, it prints at once and posts no success event here. With printing enabled but
     * manual, it posts success with true, so the flag mirrors printingEnabled.
     */
    fun onCheckInEventTicketSuccess(
        eventTicket: CheckInEventTicketDomainModel,
    ) {

        if (eventBadgeConfigLiveData.value?.printingEnabled == true) {
            if (eventBadgeConfigLiveData.value?.automaticPrinting == true) {
                printEventTicketReservation(
                    eventTicket = eventTicket
                )
            } else {
                checkInUserLiveData.postValue(
                    EventCheckInSuccess(eventTicket, true)
                )
            }
        } else {
            checkInUserLiveData.postValue(
                EventCheckInSuccess(eventTicket, false)
            )
        }
    }

    /**
     * Runs in the composite rather than the validation slot, so it neither waits for a pending
     * scan nor blocks the next one. This callback is built without a NetworkObserverMode argument.
     */
    fun getUserForCheckOutByTicket(
        ticketReservationId: Int,
        ticketReservationUuid: String,
    ) {
        val badgeConfig: EventBadgeConfig =
            eventBadgeConfigLiveData.value ?: return

        _compositeDisposable.add(
            _getUserForCheckInByTicketUseCase
                .applySchedulers(
                    (_getUserForCheckInByTicketUseCase.repository as RestRepository)
                        .getUserForCheckInByTicket(
                            UserTicketRequest(
                                badgeConfig.eventId,
                                ticketReservationId,
                                ticketReservationUuid,
                            )
                        )
                )
                .subscribeWith(
                    QrReaderResultCallback(
                        this,
                        networkLiveData,
                        loadingScreenLiveData,
                        5,
                    )
                )
        )
    }

    /**
     * Only the event id and the ticket's uuid are sent; the reservation id is not needed for
     * check-out.
     */
    fun checkOutEventTicket(
        eventTicket: CheckInEventTicketDomainModel,
    ) {
        val badgeConfig: EventBadgeConfig =
            eventBadgeConfigLiveData.value ?: return

        _compositeDisposable.add(
            _checkOutEventTicketUseCase
                .applySchedulers(
                    (_checkOutEventTicketUseCase.repository as CheckInRepository)
                        .checkOutEventTicket(
                            EventTicketRequest(
                                badgeConfig.eventId,
                                eventTicket.uuid,
                            )
                        )
                )
                .subscribeWith(
                    QrReaderResultCallback(
                        this,
                        networkLiveData,
                        loadingScreenLiveData,
                        4,
                    )
                )
        )
    }

    /**
     * Posts Dismissed after 12 seconds. Each call restarts the countdown by replacing the previous
     * timer.
     */
    fun hideUserFrameWithDelay() {

        _userFrameHidingDisposable?.let { disposable ->
            if (!disposable.isDisposed) disposable.dispose()
        }

        _userFrameHidingDisposable =
            Single.just(Dismissed.instance)
                .delay(12, TimeUnit.SECONDS)
                .subscribe(
                    { dismissed ->
                        stateLiveData.postValue(dismissed)
                    },
                    {}
                )
    }

    /**
     * Cancels the delayed post first, so Dismissed is not delivered twice when the frame is closed
     * by hand before the timer fires.
     */
    fun hideUserFrame() {

        _userFrameHidingDisposable?.let { disposable ->
            if (!disposable.isDisposed) disposable.dispose()
        }

        stateLiveData.postValue(Dismissed.instance)
    }

    /**
     * Keeps the user frame open by cancelling the pending Dismissed without posting anything.
     */
    fun stopHideUserFrame() {
        _userFrameHidingDisposable?.let { disposable ->
            if (!disposable.isDisposed) disposable.dispose()
        }
    }

    /// AGENDA - REST API

    fun agendaCheckInUser(
        source: CheckInUserSourceDomainModel.AgendaSession,
        userUuid: String,
        userHash: String,
    ) {
        // The agenda requests below all combine the event id from the config with the session id
        // and component id carried by the AgendaSession source.
        val badgeConfig: EventBadgeConfig =
            eventBadgeConfigLiveData.value ?: return

        // Stored in the validation slot like the event-level lookup, so it blocks further scans
        // until it finishes.
        _validationDisposable =
            _getAgendaCheckInUserTicketsUseCase
                .applySchedulers(
                    (_getAgendaCheckInUserTicketsUseCase.repository as RestRepository)
                        .getAgendaCheckInUserTickets(
                            AgendaUserRequest(
                                badgeConfig.eventId,
                                userUuid,
                                source.agendaSessionId,
                                userHash,
                                source.componentId,
                            )
                        )
                )
                .subscribeWith(
                    QrReaderResultCallback(
                        this,
                        networkLiveData,
                        loadingScreenLiveData,
                        NetworkObserverMode.ONLY_LOADING,
                        1,
                    )
                )
    }

    /**
     * A follow-up lookup kept in the composite, so it runs regardless of the scan guard.
     */
    fun agendaCheckInGetTicket(
        checkInUserSource: CheckInUserSourceDomainModel.AgendaSession,
        ticketReservationId: Int,
        ticketUuid: String,
    ) {
        val badgeConfig: EventBadgeConfig =
            eventBadgeConfigLiveData.value ?: return

        _compositeDisposable.add(
            _getUserForAgendaCheckInUseCase
                .applySchedulers(
                    (_getUserForAgendaCheckInUseCase.repository as RestRepository)
                        .getUserForAgendaCheckIn(
                            AgendaTicketRequest(
                                badgeConfig.eventId,
                                checkInUserSource.agendaSessionId,
                                checkInUserSource.componentId,
                                ticketReservationId,
                                ticketUuid,
                            )
                        )
                )
                .subscribeWith(
                    QrReaderResultCallback(
                        this,
                        networkLiveData,
                        loadingScreenLiveData,
                        0,
                    )
                )
        )
    }

    /**
     * Uses the same three-way decision as onCheckInEventTicketSuccess: no print with false,
     * automatic print with no event posted, or manual with true.
     */
    fun agendaCheckInSuccess(
        agendaTicket: CheckInAgendaTicketDomainModel,
    ) {

        if (eventBadgeConfigLiveData.value?.printingEnabled == true) {
            if (eventBadgeConfigLiveData.value?.automaticPrinting == true) {
                printAgendaTicket(
                    agendaTicket = agendaTicket
                )
            } else {
                checkInUserLiveData.postValue(
                    AgendaCheckInSuccess(agendaTicket, true)
                )
            }
        } else {
            checkInUserLiveData.postValue(
                AgendaCheckInSuccess(agendaTicket, false)
            )
        }
    }

    /**
     * The checking-in request for agenda tickets. AgendaCheckInCallback receives the source as
     * well as the ticket id and uuid, so session context stays available for the result.
     */
    fun agendaCheckInTicket(
        source: CheckInUserSourceDomainModel.AgendaSession,
        ticketReservationId: Int,
        ticketReservationUuid: String,
    ) {

        val badgeConfig: EventBadgeConfig =
            eventBadgeConfigLiveData.value ?: return

        _validationDisposable =
            _checkInAgendaSessionTicketUseCase
                .applySchedulers(
                    (_checkInAgendaSessionTicketUseCase.repository as CheckInRepository)
                        .checkInAgendaSessionTicket(
                            AgendaTicketRequest(
                                badgeConfig.eventId,
                                source.agendaSessionId,
                                source.componentId,
                                ticketReservationId,
                                ticketReservationUuid,
                            )
                        )
                )
                .subscribeWith(
                    AgendaCheckInCallback(
                        this,
                        source,
                        ticketReservationId,
                        ticketReservationUuid,
                        networkLiveData,
                        loadingScreenLiveData,
                    )
                )
    }

    /**
     * Check-out identifies the ticket by agendaTicket.uuid within the source's session and
     * component.
     */
    fun agendaCheckOut(
        source: CheckInUserSourceDomainModel.AgendaSession,
        agendaTicket: CheckInAgendaTicketDomainModel,
    ) {
        val badgeConfig: EventBadgeConfig =
            eventBadgeConfigLiveData.value ?: return

        _compositeDisposable.add(
            _checkOutAgendaSessionTicketUseCase
                .applySchedulers(
                    (_checkOutAgendaSessionTicketUseCase.repository as CheckInRepository)
                        .checkOutAgendaSessionTicket(
                            AgendaCheckOutRequest(
                                badgeConfig.eventId,
                                source.agendaSessionId,
                                source.componentId,
                                agendaTicket.uuid,
                            )
                        )
                )
                .subscribeWith(
                    QrReaderResultCallback(
                        this,
                        networkLiveData,
                        loadingScreenLiveData,
                        2,
                    )
                )
        )
    }

    /// PRINTER REST API
    fun isPrintingEnabled(): Boolean {
        // Reports false while the config has not loaded, which makes every print method fall back
        // to posting Completed.
        return eventBadgeConfigLiveData.value?.printingEnabled ?: false
    }

    /**
     * Sends only the reservation id to the printer service; unlike the other print methods, no
     * event id or config is needed beyond the printing flag.
     */
    fun printTestBadge(ticketReservationId: Int) {
        if (isPrintingEnabled()) {

            _compositeDisposable.add(
                _printTestBadgeUseCase
                    .applySchedulers(
                        (_printTestBadgeUseCase.repository as PrinterService)
                            .printTestBadge(ticketReservationId)
                    )
                    .subscribeWith(
                        QrReaderResultCallback(
                            this,
                            networkLiveData,
                            loadingScreenLiveData,
                            6,
                        )
                    )
            )
        } else {
            // Posting Completed lets the screen finish its flow as if printing had happened, so it
            // never waits for a result that will not come.
            checkInUserLiveData.postValue(Completed.instance)
        }
    }

    fun printEventTicketReservation(
        eventTicket: CheckInEventTicketDomainModel,
    ) {
        if (isPrintingEnabled()) {
            // isPrintingEnabled returned true only after reading a non-null config, so this return
            // is a second guard on a fresh read.
            val badgeConfig: EventBadgeConfig =
                eventBadgeConfigLiveData.value ?: return

            // PrintCallback receives the ticket itself, along with a per-request integer different
            // from the agenda print.
            _compositeDisposable.add(
                _printEventTicketReservationUseCase
                    .applySchedulers(
                        (_printEventTicketReservationUseCase.repository as PrinterService)
                            .printEventTicket(badgeConfig.eventId, eventTicket)
                    )
                    .subscribeWith(
                        PrintCallback(
                            this,
                            eventTicket,
                            networkLiveData,
                            loadingScreenLiveData,
                            13,
                        )
                    )
            )
        } else {
            checkInUserLiveData.postValue(Completed.instance)
        }
    }

    fun printAgendaTicket(
        agendaTicket: CheckInAgendaTicketDomainModel,
    ) {
        // Mirrors printEventTicketReservation for agenda tickets, posting Completed when printing
        // is off.
        if (isPrintingEnabled()) {
            val badgeConfig: EventBadgeConfig =
                eventBadgeConfigLiveData.value ?: return

            _compositeDisposable.add(
                _printAgendaTicketReservationUseCase
                    .applySchedulers(
                        (_printAgendaTicketReservationUseCase.repository as PrinterService)
                            .printAgendaTicket(badgeConfig.eventId, agendaTicket)
                    )
                    .subscribeWith(
                        PrintCallback(
                            this,
                            agendaTicket,
                            networkLiveData,
                            loadingScreenLiveData,
                            12,
                        )
                    )
            )
        } else {
            checkInUserLiveData.postValue(Completed.instance)
        }
    }

    /// PRINTER SHARED PREFERENCES

    fun loadEventBadgeConfig(eventId: Int) {
        // Uses execute rather than applySchedulers, and LoadingCallback only drives the loading
        // displays. The loaded config reaches eventBadgeConfigLiveData only through
        // observeEventBadgeConfig, which must also be running.
        _compositeDisposable.add(
            _loadEventBadgeConfigUseCase
                .execute(
                    EventBadgeConfigRequest(eventId)
                )
                .subscribeWith(
                    LoadingCallback(
                        networkLiveData,
                        loadingScreenLiveData,
                        NetworkObserverMode.ONLY_LOADING,
                        18,
                    )
                )
        )
    }

    /**
     * combineLatest emits only after all three sources have emitted, then again whenever any of
     * them does. The reset stream is seeded with true, a Boolean, so the first combined emission
     * never resets printer settings. The combiner keeps only the config; the other two sources act
     * purely as re-triggers.
     */
    fun observeEventBadgeConfig(
        eventId: Int,
        resetButtonObservable: Observable<Any>,
    ) {
        _compositeDisposable.add(
            Observable.combineLatest(
                _observeEventBadgeConfigUseCase.applyObservableSchedulers(
                    (_observeEventBadgeConfigUseCase.dataSource as EventBadgesRepository)
                        .observeEventBadgeConfig(EventBadgeConfigRequest(eventId))
                ),
                Observable.merge(
                    Observable.just(true),
                    resetButtonObservable
                ).doOnNext { reset: Any ->
                    // Non-Boolean values come from the reset button
                    if (reset !is Boolean) {
                        (_printerSharedPreferencesRepository as SharedPreferencesRepository)
                            .resetPrinterSettings()
                    }
                },
                refreshEventBadgeConfig,
            ) { config: EventBadgeConfig, _: Any, _: Any ->
                config
            }
                .subscribe(
                    { config: EventBadgeConfig ->
                        // Printer settings stored on the device override the event's badge configuration
                        val preferencesRepository =
                            _printerSharedPreferencesRepository as SharedPreferencesRepository
                        // Preferences are re-read on every emission, so values committed by
                        // observePrinterSettings just before a refresh push are picked up.
                        val prefs: SharedPreferences = preferencesRepository.prefs

                        // Each field takes the device value when its key exists and otherwise
                        // keeps the server value. For example, with no qr-code-size key,
                        // qrCodeSize stays as the server sent it, and with a stored 250 it becomes
                        // 250. Bluetooth channel and printer IP have no fallback, so an unset key
                        // gives null.
                        val updatedConfig =
                            config.copy(
                                labelSize = prefs.getString("_printer_label_size_key", null)
                                    ?: config.labelSize,
                                automaticPrinting = (
                                    if (prefs.contains("_automatic_printing_key")) {
                                        // The default true is never used, because contains was
                                        // checked first; an absent key yields null and so the
                                        // server value.
                                        prefs.getBoolean("_automatic_printing_key", true)
                                    } else {
                                        null
                                    }) ?: config.automaticPrinting,
                                userNameFontSize = (
                                    if (prefs.contains("_printer_user_name_font_size_key")) {
                                        // Font sizes are stored as floats and truncated back to
                                        // Int, so a stored 36.7 becomes 36.
                                        prefs.getFloat("_printer_user_name_font_size_key", 36.0f)
                                    } else {
                                        null
                                    })?.toInt() ?: config.userNameFontSize,
                                userPositionFontSize = (
                                    if (prefs.contains("_printer_user_position_font_size_key")) {
                                        prefs.getFloat("_printer_user_position_font_size_key", 36.0f)
                                    } else {
                                        null
                                    })?.toInt() ?: config.userPositionFontSize,
                                userCompanyFontSize = (
                                    if (prefs.contains("_printer_user_company_font_size_key")) {
                                        prefs.getFloat("_printer_user_company_font_size_key", 36.0f)
                                    } else {
                                        null
                                    })?.toInt() ?: config.userCompanyFontSize,
                                qrCodeSize = (
                                    if (prefs.contains("_printer_qr_code_size_key")) {
                                        // The 300 default is likewise unreachable, because
                                        // presence is checked first.
                                        prefs.getInt("_printer_qr_code_size_key", 300)
                                    } else {
                                        null
                                    }) ?: config.qrCodeSize,
                                bluetoothChannel = preferencesRepository.prefs
                                    .getString("_printer_bluetooth_channel_key", null),
                                printerIpAddress = preferencesRepository.prefs
                                    .getString("_printer_ip_address_key", null),
                                userFirstNameVisible = preferencesRepository.isUserFirstNameVisible()
                                    ?: config.userFirstNameVisible,
                                userLastNameVisible = preferencesRepository.isUserLastNameVisible()
                                    ?: config.userLastNameVisible,
                                userCompanyVisible = preferencesRepository.isUserCompanyVisible()
                                    ?: config.userCompanyVisible,
                                userPositionVisible = preferencesRepository.isUserPositionVisible()
                                    ?: config.userPositionVisible,
                                numberOfCopies = (
                                    if (prefs.contains("_printer_number_of_copies_key")) {
                                        // An absent copies key keeps the server's numberOfCopies;
                                        // a stored value, including 0, replaces it.
                                        prefs.getInt("_printer_number_of_copies_key", 1)
                                    } else {
                                        null
                                    }) ?: config.numberOfCopies
                            )

                        // Posting only on change stops refresh pushes that leave the merged values
                        // the same from re-notifying observers.
                        if (updatedConfig != eventBadgeConfigLiveData.value) {
                            eventBadgeConfigLiveData.postValue(updatedConfig)
                        }
                    },
                    {}
                )
        )
    }

    /**
     * Each settings stream gets its own subscription in the composite. Every write is committed
     * synchronously before refreshEventBadgeConfig is pushed, so the merge in
     * observeEventBadgeConfig always reads the new value. The subscriptions only write
     * preferences; the UI sees the effect through eventBadgeConfigLiveData.
     */
    fun observePrinterSettings(
        sendAutomaticallyObservable: Observable<Boolean>,
        bluetoothChannelObservable: Observable<String>,
        userNameFontObservable: Observable<Int>,
        userPositionFontObservable: Observable<Int>,
        userCompanyFontObservable: Observable<Int>,
        qrCodeSizeObservable: Observable<Int>,
        printerIpAddressObservable: Observable<String>,
        userFirstNameVisibleObservable: Observable<Boolean>,
        userLastNameVisibleObservable: Observable<Boolean>,
        userCompanyVisibleObservable: Observable<Boolean>,
        userPositionVisibleObservable: Observable<Boolean>,
        numberOfCopiesObservable: Observable<Int>,
    ) {

        // The Boolean streams skip their first value (the switch's state when bound); the String
        // and Int streams are subscribed directly.
        _compositeDisposable.add(
            sendAutomaticallyObservable.skip(1)
                .subscribe { printerAutomaticPrinting: Boolean ->
                    (_printerSharedPreferencesRepository as SharedPreferencesRepository).prefs.edit().putBoolean(
                        "_automatic_printing_key",
                        printerAutomaticPrinting
                    ).commit()

                    // The push comes after commit() has returned, which guarantees the preference
                    // is on disk when the merge re-reads it.
                    refreshEventBadgeConfig.onNext(Any())
                }
        )

        _compositeDisposable.add(
            userFirstNameVisibleObservable.skip(1).subscribe { printerUserFirstNameVisible: Boolean ->
                (_printerSharedPreferencesRepository as SharedPreferencesRepository).prefs.edit()
                    .putBoolean(
                        "__printer_user_first_name_visible_key",
                        printerUserFirstNameVisible
                    ).commit()

                refreshEventBadgeConfig.onNext(Any())
            }
        )

        _compositeDisposable.add(
            userLastNameVisibleObservable.skip(1).subscribe { printerUserLastNameVisible: Boolean ->
                (_printerSharedPreferencesRepository as SharedPreferencesRepository).prefs.edit()
                    .putBoolean(
                        "__printer_user_last_name_visible_key",
                        printerUserLastNameVisible
                    ).commit()

                refreshEventBadgeConfig.onNext(Any())
            }
        )

        _compositeDisposable.add(
            userCompanyVisibleObservable.skip(1).subscribe { printerUserCompanyVisible: Boolean ->
                (_printerSharedPreferencesRepository as SharedPreferencesRepository).prefs.edit()
                    .putBoolean(
                        "__printer_user_company_visible_key",
                        printerUserCompanyVisible
                    ).commit()

                refreshEventBadgeConfig.onNext(Any())
            }
        )

        _compositeDisposable.add(
            userPositionVisibleObservable.skip(1).subscribe { printerUserPositionVisible: Boolean ->
                (_printerSharedPreferencesRepository as SharedPreferencesRepository).prefs.edit()
                    .putBoolean(
                        "__printer_user_position_visible_key",
                        printerUserPositionVisible
                    ).commit()

                refreshEventBadgeConfig.onNext(Any())
            }
        )

        // Any string, including an empty one, is stored as the channel and passed through
        // unchanged into the merged config, because that field has no server fallback.
        _compositeDisposable.add(
            bluetoothChannelObservable.subscribe { printerBluetoothChannel: String ->
                (_printerSharedPreferencesRepository as SharedPreferencesRepository).prefs.edit()
                    .putString(
                        "_printer_bluetooth_channel_key",
                        printerBluetoothChannel
                    ).commit()

                refreshEventBadgeConfig.onNext(Any())
            }
        )

        // Stored as a float because observeEventBadgeConfig reads these keys with getFloat; a
        // putInt here would make that read throw ClassCastException.
        _compositeDisposable.add(
            userNameFontObservable.subscribe { printerUserNameFontSize: Int ->
                (_printerSharedPreferencesRepository as SharedPreferencesRepository).prefs.edit()
                    .putFloat(
                        "_printer_user_name_font_size_key",
                        printerUserNameFontSize.toFloat()
                    ).commit()

                refreshEventBadgeConfig.onNext(Any())
            }
        )

        _compositeDisposable.add(
            userPositionFontObservable.subscribe { printerUserPositionFontSize: Int ->
                (_printerSharedPreferencesRepository as SharedPreferencesRepository).prefs.edit()
                    .putFloat(
                        "_printer_user_position_font_size_key",
                        printerUserPositionFontSize.toFloat()
                    ).commit()

                refreshEventBadgeConfig.onNext(Any())
            }
        )

        _compositeDisposable.add(
            userCompanyFontObservable.subscribe { printerUserCompanyFontSize: Int ->
                (_printerSharedPreferencesRepository as SharedPreferencesRepository).prefs.edit()
                    .putFloat(
                        "_printer_user_company_font_size_key",
                        printerUserCompanyFontSize.toFloat()
                    ).commit()

                refreshEventBadgeConfig.onNext(Any())
            }
        )

        // Stored with putInt to match the getInt used when merging.
        _compositeDisposable.add(
            qrCodeSizeObservable.subscribe { printerUserQrCodeSize: Int ->
                (_printerSharedPreferencesRepository as SharedPreferencesRepository).prefs.edit()
                    .putInt(
                        "_printer_qr_code_size_key",
                        printerUserQrCodeSize
                    ).commit()

                refreshEventBadgeConfig.onNext(Any())
            }
        )

        // Values are stored as given without range checks, so the merged numberOfCopies is
        // whatever the stream last emitted.
        _compositeDisposable.add(
            numberOfCopiesObservable.subscribe { printerNumberOfCopies: Int ->
                (_printerSharedPreferencesRepository as SharedPreferencesRepository).prefs.edit()
                    .putInt(
                        "_printer_number_of_copies_key",
                        printerNumberOfCopies
                    ).commit()

                refreshEventBadgeConfig.onNext(Any())
            }
        )

        _compositeDisposable.add(
            printerIpAddressObservable.subscribe { printerIpAddress: String ->

                val ipAddress =
                    if (printerIpAddress.isBlank()) {
                        // A blank entry such as "   " becomes null, and putString with null
                        // removes the key, so the merged printerIpAddress becomes null rather than
                        // whitespace.
                        null
                    } else {
                        printerIpAddress
                    }

                (_printerSharedPreferencesRepository as SharedPreferencesRepository).prefs.edit()
                    .putString(
                        "_printer_ip_address_key",
                        ipAddress
                    ).commit()

                // Pushed on removal too, so clearing the address takes effect in the merged config
                // at once.
                refreshEventBadgeConfig.onNext(Any())
            }
        )
    }
}
