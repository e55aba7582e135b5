/*
 * Routes the outcome of a background request to the view model that started it. BaseCallback calls
 * onSuccess or onError, and each checks callbackId to pick which ViewModel subclass viewModel is
 * cast to and which LiveData gets a state. onSuccess hands Boolean, quiz and list responses to
 * handleBooleanResponse, handleQuizResult and handleListResponse, and these branch on callbackId
 * again. Each id must therefore be paired with a view model of the matching type, or the cast
 * throws. Results go out through postValue, which may be called from any thread and delivers to
 * observers on the main thread.
 */
package callbacks

import androidx.lifecycle.ViewModel
import com.quaderel.app.R
import com.quaderel.app.base.networkobserver.NetworkObserverMode
import com.quaderel.app.ui.event.agenda.session.rating.SessionRatingViewModel
import com.quaderel.app.ui.event.booking.BookingViewModel
import com.quaderel.app.ui.event.forms.response.FormResponseViewModel
import com.quaderel.app.ui.event.leadscan.formslist.LeadScanFormsListViewModel
import com.quaderel.app.ui.event.photobooth.PhotoBoothViewModel
import com.quaderel.app.ui.event.qrcode.QrCodeViewModel
import com.quaderel.app.ui.event.quiz.QuizViewModel
import com.quaderel.app.ui.event.quiz.question.QuizQuestionViewModel
import com.quaderel.app.ui.event.resources.ResourcesViewModel
import com.quaderel.app.ui.event.taxi.TaxiViewModel
import com.quaderel.app.ui.event.taxi.order.TaxiOrderViewModel
import com.quaderel.app.ui.event.taxi.summary.TaxiOrderSummaryViewModel
import com.quaderel.app.ui.event.tickets.eventcoupons.UserEventCouponsViewModel
import com.quaderel.app.ui.global.authorize.AuthorizationViewModel
import com.quaderel.app.ui.global.authorize.confirmation.EmailConfirmationViewModel
import com.quaderel.app.ui.global.authorize.forgot.ForgotPasswordViewModel
import com.quaderel.app.ui.global.consents.UserConsentsViewModel
import com.quaderel.app.ui.global.dashboard.DashboardViewModel
import com.quaderel.app.ui.global.inbox.add_thread.AddInboxThreadViewModel
import com.quaderel.app.ui.global.joinevent.whitelist.WhiteListViewModel
import com.quaderel.app.ui.global.notifications.NotificationsViewModel
import com.quaderel.app.ui.global.settings.SettingsViewModel
import com.quaderel.app.ui.global.settings.email.ChangeEmailViewModel
import com.quaderel.app.ui.global.settings.password.ChangePasswordViewModel
import com.quaderel.app.ui.global.user.UserActionsViewModel
import com.quaderel.app.ui.main.MainViewModel
import com.quaderel.domain.event.model.EventDomainModel
import com.quaderel.domain.exceptions.RestApiException
import com.quaderel.domain.notifications.NotificationDomainModel
import com.quaderel.domain.quiz.model.QuizResultDomainModel
import com.quaderel.domain.taxi.model.TaxiDestinationDomainModel
import com.quaderel.domain.user.model.EventUserDomainModel
import photoboothstate.PhotoBoothErrorState
import photoboothstate.PhotoBoothSuccessState
import qrcodestate.QrCodeErrorState
import qrcodestate.QrCodeResponseState
import quizstate.QuizErrorState
import quizstate.QuizResultState
import notificationsstate.NotificationsState
import quizquestionstate.QuizQuestionResultState
import useractionsstate.ErrorMessageState
import useractionsstate.NotAnAttendeeState
import useractionsstate.UserNotFoundState
import taxisummarystate.TaxiOrderSummarySuccessState
import taxiorder.CheckInState
import qrcode.QrCodeResponse
import inboxthread.InboxThreadResponse
import dashboard.DashboardSuccessState
import dashboard.DashboardResponse
import notifications.NotificationsResponse
import changeemail.EmailChangeSuccess
import changeemail.EmailChangeResponse
import changeemailstate.ChangeEmailSuccessState
import bookingstate.BookingSuccessState
import formresponsestate.FormResponseSuccessState
import leadscanstate.LeadScanFormsListSuccessState
import resourcesstate.ResourcesErrorState
import resourcesstate.ResourcesSuccessState
import authorizationstate.AuthorizationMagicLinkSentState
import emailconfirmationstate.EmailConfirmationSuccessState
import forgotpasswordstate.ForgotPasswordSuccessState
import consentsstate.UserConsentsSuccessState
import settingsstate.SettingsChangedState
import changepasswordstate.ChangePasswordSuccessState
import base.BaseCallback
import base.Scheduler

/**
 * One instance serves one kind of request, since viewModel and callbackId are read-only and set
 * only in the constructors.
 */
class ResponseCallback : BaseCallback {

    /**
     * Held as the base ViewModel type, and every handler downcasts it according to callbackId.
     */
    val viewModel: ViewModel
    /**
     * Expected to be one of the companion constants. Any other value reaches only the else branch
     * of onSuccess, which treats the view model as MainViewModel and the response as
     * EventDomainModel, and it matches no branch of onError.
     */
    val callbackId: Int

    // Selects which view model and response handling this callback serves.
    companion object {
        const val ADD_RATING = 0
        const val ADD_BOOKING = 1
        const val ADD_FORM_RESPONSE = 2
        const val LEADSCAN_FORM = 3
        const val GET_PHOTO_BOOTH_INFO = 4
        const val QR_CODE = 5
        const val QUIZ = 6
        const val QUIZ_QUESTION = 7
        const val RESOURCE = 8
        const val GET_TAXI_ORDER_LIST = 9
        const val GET_TAXI_DESTINATIONS = 10
        const val CHECK_IN = 11
        const val LOAD_COUPONS = 12
        const val REQUEST_MAGIC_LINK = 13
        const val CONFIRM_EMAIL = 14
        const val FORGOT_PASSWORD = 15
        const val UPDATE_CONSENTS = 16
        const val GET_INITIALISATION_INFO = 17
        const val CHECK_IF_THREAD_EXISTS = 18
        const val JOIN_EVENT = 19
        const val LOAD_NOTIFICATIONS_STATUS = 20
        const val UPDATE_SETTINGS = 21
        const val CHANGE_EMAIL = 22
        const val CHANGE_PASSWORD = 23
        const val GET_EVENT_USER = 24
    }

    /**
     * Calls the BaseCallback constructor without a network observer mode and passes both
     * schedulers on unchanged.
     */
    constructor(
        viewModel: ViewModel,
        subscribeOn: Scheduler,
        observeOn: Scheduler,
        callbackId: Int
    ) : super(subscribeOn, observeOn) {
        this.viewModel = viewModel
        this.callbackId = callbackId
    }

    /**
     * Same as the other constructor, but it also hands networkObserverMode to BaseCallback.
     */
    constructor(
        viewModel: ViewModel,
        subscribeOn: Scheduler,
        observeOn: Scheduler,
        networkObserverMode: NetworkObserverMode,
        callbackId: Int
    ) : super(subscribeOn, observeOn, networkObserverMode) {
        this.viewModel = viewModel
        this.callbackId = callbackId
    }

    /**
     * Only eight ids react to errors here. For every other id the when has no matching branch, so
     * the failure produces no state.
     */
    override fun onError(throwable: Throwable) {
        when (callbackId) {
            GET_PHOTO_BOOTH_INFO ->
                (viewModel as PhotoBoothViewModel).stateLiveData.postValue(PhotoBoothErrorState(throwable))
            QR_CODE ->
                (viewModel as QrCodeViewModel).stateLiveData.postValue(QrCodeErrorState(throwable))
            QUIZ -> {
                // The error state is posted before the in-progress flag is cleared, the same order
                // handleQuizResult uses after a result.
                val quizViewModel = viewModel as QuizViewModel
                quizViewModel.stateLiveData.postValue(QuizErrorState(throwable))
                quizViewModel._submitQuizInProgress.set(false)
            }
            // Only the submit flag is reset, and no error state is posted to the question view
            // model.
            QUIZ_QUESTION ->
                (viewModel as QuizQuestionViewModel)._submitQuizInProgress.set(false)
            RESOURCE ->
                (viewModel as ResourcesViewModel).stateLiveData.postValue(ResourcesErrorState)
            // A failure only hides the loading indicator and leaves isLoaded as it was, unlike the
            // success path in handleBooleanResponse.
            LOAD_COUPONS ->
                (viewModel as UserEventCouponsViewModel).loadingIndicatorLiveData.postValue(false)
            // The dashboard gets the same status on failure as on success, but
            // onInitializationSuccess is not called.
            GET_INITIALISATION_INFO ->
                (viewModel as DashboardViewModel).statusLiveData.postValue(DashboardSuccessState)
            GET_EVENT_USER -> {
                val userActionsViewModel = viewModel as UserActionsViewModel
                // Only NoInternetException gets the offline text. Any throwable that is neither a
                // RequestException nor a NoInternetException gets the server-unavailable text.
                when (throwable) {
                    is RestApiException.RequestException ->
                        // Every returned error code is reported separately.
                        for (error in throwable.errors) {
                            // Unknown codes fall back to the server-unavailable message, and an
                            // empty errors list posts nothing. For example, codes not_an_attendee
                            // then unknown_user_id post NotAnAttendeeState and then
                            // UserNotFoundState. Because postValue keeps only the latest value
                            // until the main thread runs, observers may see just the second.
                            when (error.code) {
                                "get_event_user.not_an_attendee" ->
                                    userActionsViewModel.stateLiveData.postValue(NotAnAttendeeState)
                                "get_event_user.unknown_user_id",
                                "component.similar.user_not_found" ->
                                    userActionsViewModel.stateLiveData.postValue(UserNotFoundState)
                                else ->
                                    userActionsViewModel.stateLiveData.postValue(
                                        ErrorMessageState(
                                            userActionsViewModel._context.getString(R.string.error_server_unavailable)
                                        )
                                    )
                            }
                        }
                    is RestApiException.NoInternetException ->
                        userActionsViewModel.stateLiveData.postValue(
                            ErrorMessageState(
                                userActionsViewModel._context.getString(R.string.connection_offline_text)
                            )
                        )
                    else ->
                        userActionsViewModel.stateLiveData.postValue(
                            ErrorMessageState(
                                userActionsViewModel._context.getString(R.string.error_server_unavailable)
                            )
                        )
                }
            }
        }
    }

    /**
     * response is typed Any? and cast per id, so a null response or one of the wrong type throws
     * at the cast.
     */
    override fun onSuccess(response: Any?) {
        when (callbackId) {
            // These fourteen ids expect a Boolean and share handleBooleanResponse, which selects
            // the view model again by id.
            ADD_RATING,
            ADD_BOOKING,
            ADD_FORM_RESPONSE,
            LEADSCAN_FORM,
            GET_PHOTO_BOOTH_INFO,
            RESOURCE,
            LOAD_COUPONS,
            REQUEST_MAGIC_LINK,
            CONFIRM_EMAIL,
            FORGOT_PASSWORD,
            UPDATE_CONSENTS,
            JOIN_EVENT,
            UPDATE_SETTINGS,
            CHANGE_PASSWORD -> handleBooleanResponse(response as Boolean)
            QR_CODE ->
                (viewModel as QrCodeViewModel).stateLiveData.postValue(QrCodeResponseState(response as QrCodeResponse))
            QUIZ,
            QUIZ_QUESTION -> handleQuizResult(response as QuizResultDomainModel)
            // The cast does not check element types. Elements are checked only in the destinations
            // branch of handleListResponse.
            GET_TAXI_ORDER_LIST,
            GET_TAXI_DESTINATIONS -> handleListResponse(response as List<Any>)
            // The cast result is discarded. It only makes a response that is not a CheckInState
            // throw before success is posted.
            CHECK_IN -> {
                (response as CheckInState)
                (viewModel as TaxiOrderSummaryViewModel).stateLiveData.postValue(TaxiOrderSummarySuccessState)
            }
            GET_INITIALISATION_INFO -> {
                val dashboardViewModel = viewModel as DashboardViewModel
                // onInitializationSuccess runs before the status post, so whatever it updates is
                // done before statusLiveData changes.
                dashboardViewModel.onInitializationSuccess(response as DashboardResponse)
                dashboardViewModel.statusLiveData.postValue(DashboardSuccessState)
            }
            CHECK_IF_THREAD_EXISTS -> {
                (viewModel as AddInboxThreadViewModel).onCheckIfThreadExistsSuccess(response as InboxThreadResponse)
            }
            LOAD_NOTIFICATIONS_STATUS -> {
                // For example, a page of two notifications with isLastPage false gives the second
                // one's id and true, while an empty page gives a null id.
                val notificationsResponse = response as NotificationsResponse
                // The state gets the last notification's id, or null, and whether more pages
                // follow, the inverse of isLastPage.
                val notification: NotificationDomainModel? =
                    notificationsResponse.notifications.lastOrNull()
                (viewModel as NotificationsViewModel).stateLiveData.postValue(
                    NotificationsState(notification?.id, !notificationsResponse.isLastPage)
                )
            }
            CHANGE_EMAIL -> {
                // Comparison uses equals, and any other EmailChangeResponse posts nothing from
                // here.
                if (response as EmailChangeResponse == EmailChangeSuccess) {
                    (viewModel as ChangeEmailViewModel).changeEmailLiveData.postValue(ChangeEmailSuccessState)
                }
            }
            GET_EVENT_USER -> {
                (viewModel as UserActionsViewModel).eventUserLiveData.postValue(response as EventUserDomainModel)
            }
            else -> {
                (viewModel as MainViewModel).prepareEvent(response as EventDomainModel)
            }
        }
    }

    /**
     * Called from onSuccess only for QUIZ and QUIZ_QUESTION, so the else branch serves
     * QUIZ_QUESTION. Both branches post the result before clearing the submit flag.
     */
    fun handleQuizResult(quizResult: QuizResultDomainModel) {
        when (callbackId) {
            QUIZ -> {
                val quizViewModel = viewModel as QuizViewModel
                quizViewModel.stateLiveData.postValue(QuizResultState(quizResult))
                quizViewModel._submitQuizInProgress.set(false)
            }
            else -> {
                val quizQuestionViewModel = viewModel as QuizQuestionViewModel
                quizQuestionViewModel.stateLiveData.postValue(QuizQuestionResultState(quizResult))
                quizQuestionViewModel._submitQuizInProgress.set(false)
            }
        }
    }

    /**
     * Called from onSuccess only for the two taxi ids, so the else branch serves
     * GET_TAXI_DESTINATIONS. The order list is posted exactly as received.
     */
    fun handleListResponse(response: List<Any>) {
        when (callbackId) {
            GET_TAXI_ORDER_LIST ->
                (viewModel as TaxiViewModel).ordersLiveData.postValue(response)
            else -> {
                // Each element is cast to the nullable destination type, so null entries pass and
                // any other type throws. toMutableList gives a list that can take the insert. For
                // example, [A, B] becomes [null, A, B], three items.
                val destinations = response.map { it as TaxiDestinationDomainModel? }.toMutableList()
                // A null entry is placed ahead of the received destinations.
                destinations.add(0, null)
                (viewModel as TaxiOrderViewModel).taxiDestinationsLiveData.postValue(destinations)
            }
        }
    }

    /**
     * Five ids post only when response is true: form response, magic link, email confirmation,
     * forgot password and consents. ADD_RATING and JOIN_EVENT forward the value itself. The
     * remaining ids post their success state even for false.
     */
    fun handleBooleanResponse(response: Boolean) {
        when (callbackId) {
            ADD_RATING ->
                (viewModel as SessionRatingViewModel).ratingResultLiveData.postValue(response)
            ADD_BOOKING ->
                (viewModel as BookingViewModel).stateLiveData.postValue(BookingSuccessState)
            ADD_FORM_RESPONSE ->
                if (response) {
                    (viewModel as FormResponseViewModel).stateLiveData.postValue(FormResponseSuccessState)
                }
            LEADSCAN_FORM ->
                (viewModel as LeadScanFormsListViewModel).stateLiveData.postValue(LeadScanFormsListSuccessState)
            GET_PHOTO_BOOTH_INFO ->
                (viewModel as PhotoBoothViewModel).stateLiveData.postValue(PhotoBoothSuccessState)
            RESOURCE ->
                (viewModel as ResourcesViewModel).stateLiveData.postValue(ResourcesSuccessState)
            LOAD_COUPONS -> {
                val couponsViewModel = viewModel as UserEventCouponsViewModel
                // isLoaded is set directly before the indicator update is posted, so it is already
                // true when observers see the indicator hidden.
                couponsViewModel.isLoaded = true
                couponsViewModel.loadingIndicatorLiveData.postValue(false)
            }
            REQUEST_MAGIC_LINK ->
                if (response) {
                    (viewModel as AuthorizationViewModel).magicLinkStateLiveData.postValue(AuthorizationMagicLinkSentState)
                }
            CONFIRM_EMAIL ->
                if (response) {
                    (viewModel as EmailConfirmationViewModel).statusLiveData.postValue(EmailConfirmationSuccessState)
                }
            FORGOT_PASSWORD ->
                if (response) {
                    (viewModel as ForgotPasswordViewModel).statusLiveData.postValue(ForgotPasswordSuccessState)
                }
            UPDATE_CONSENTS ->
                if (response) {
                    (viewModel as UserConsentsViewModel).stateLiveData.postValue(UserConsentsSuccessState)
                }
            JOIN_EVENT ->
                (viewModel as WhiteListViewModel).successLiveData.postValue(response)
            // The else branch that follows serves CHANGE_PASSWORD, the only Boolean id not named
            // above, and it posts success whatever the value.
            UPDATE_SETTINGS ->
                (viewModel as SettingsViewModel).settingsLiveData.postValue(SettingsChangedState)
            else ->
                (viewModel as ChangePasswordViewModel).stateLiveData.postValue(ChangePasswordSuccessState)
        }
    }
}
