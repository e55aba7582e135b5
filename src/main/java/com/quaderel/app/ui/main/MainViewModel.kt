/*
 * Runs the main screen's logic: it chooses and prepares the current event, refreshes that event's
 * components, banners, inbox, notifications and friend invitations, and handles deep links, access
 * codes, leaving events and logging out. Use cases and repositories return RxJava Singles or
 * Observables. The subscribers post the outcome to the LiveData fields, and the UI reads those
 * through the getter methods. Each subscription goes into one of two CompositeDisposables. The
 * event-scoped one is cleared whenever prepareEvent(Int) starts, so older event work is dropped,
 * while the global one lives until onCleared. Many chains post their errors to networkLiveData;
 * the rest ignore them with empty handlers.
 */
package com.quaderel.app.ui.main

import analytics.FirebaseAnalyticsHolder
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.work.WorkManager
import appconfig.BuildConfig
import authorization.UserAuthorizationLiveData
import bannermodel.ShouldShowBannerRequest
import bannerusecase.GetBannerComponentUseCase
import bannerusecase.GetBannersFromEventUseCase
import bannerusecase.LoadBannersUseCase
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import com.quaderel.app.base.networkobserver.NetworkObserver
import com.quaderel.app.base.networkobserver.NetworkObserverMode
import com.quaderel.domain.agenda.attendance.SendSessionAttendancesIfExistsUseCase
import com.quaderel.domain.authorization.RefreshTokenUseCase
import com.quaderel.domain.banner.usecase.ShouldShowBannerUseCase
import com.quaderel.domain.component.info.ComponentInfoModelMapper
import com.quaderel.domain.event.model.EventDomainModel
import com.quaderel.domain.event.usecase.DeleteCurrentEventUseCase
import com.quaderel.domain.event.usecase.DeleteEventsUseCase
import com.quaderel.domain.event.usecase.GetCurrentEventUseCase
import com.quaderel.domain.event.usecase.LeaveEventUseCase
import com.quaderel.domain.event.usecase.SaveCurrentEventInfoUseCase
import com.quaderel.domain.exceptions.RestApiException
import com.quaderel.domain.user.body.GetEventUserDomainBody
import component.LoadDefaultComponentUseCase
import componentrequest.LoadComponentsRequest
import connection.ConnectionLiveData
import consents.GetMissingUserEventConsentsUseCase
import deeplink.QrCodeParser
import deeplink.currentEventLinkType
import deeplink.currentEventLinkUserUuid
import deeplink.isCurrentEventUserLink
import deeplink.normalizeDeepLink
import eventmodel.AccessCodeRequest
import eventmodel.EventIdRequest
import eventmodel.EventIdsRequest
import eventmodel.EventWithComponents
import eventmodel.LoadEventRequest
import events.BackToDashboardUseCase
import events.GetAllLocalEventIdsUseCase
import events.GetLocalEventWithComponentsUseCase
import events.LoadEventWithComponentsUseCase
import events.LoadRemoteEventUseCase
import events.ValidateAccessCodeUseCase
import eventtag.ShouldShowEventTagPickerUseCase
import fcm.SendFCMRegistrationToken
import friends.AddUserToFriendsUseCase
import friends.LoadFriendInvitationsUseCase
import friends.ObservePendingFriendInvitationsCountUseCase
import inbox.GetInboxThreadsUseCase
import inbox.GetUnreadInboxThreadsCountUseCase
import inbox.GetUnreadNotificationsCountUseCase
import inbox.InboxThreadRequest
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import liveevent.SingleLiveEvent
import logout.LogOutUserUseCase
import mainstate.AccessCodeInvalid
import mainstate.AccessCodeValid
import mainstate.BannerShown
import mainstate.CurrentUser
import mainstate.DashboardShown
import mainstate.FeatureFlags
import mainstate.FriendAdded
import mainstate.MainInteraction
import mainstate.NoCurrentEvent
import mainstate.OnboardingDone
import mainstate.OnboardingShown
import network.NetworkLiveData
import network.NetworkState
import notifications.UpdateNotificationsUseCase
import onboarding.CompleteOnBoardingUseCase
import onboarding.LaunchOnBoardingUseCase
import pusher.PusherWrapper
import reminder.GeneralReminderRepository
import repository.AuthorizationRepository
import repository.StorageRepository
import scheduling.WorkRepositoryImpl
import storage.StorageRepositoryImpl
import user.GetLocalCurrentUserUseCase
import work.WorkRepository

/**
 * The context is used only to build the authorization and connection LiveData. getEventLogoUrl and
 * onLeaveEventSuccess cast the injected storage and work repositories to StorageRepositoryImpl and
 * WorkRepositoryImpl to reach their preferences and context.
 */
class MainViewModel(
    context: Context,
    private val _pusherWrapper: PusherWrapper,
    val _storageRepository: StorageRepository,
    private val _authorizationRepository: AuthorizationRepository,
    val _workRepository: WorkRepository,
    val _generalReminderRepository: GeneralReminderRepository,
    private val _loadEventWithComponentsUseCase: LoadEventWithComponentsUseCase,
    private val _getLocalEventWithComponentsUseCase: GetLocalEventWithComponentsUseCase,
    private val _getAllLocalEventIdsUseCase: GetAllLocalEventIdsUseCase,
    private val _getCurrentEventUseCase: GetCurrentEventUseCase,
    internal val _loadRemoteEventUseCase: LoadRemoteEventUseCase,
    internal val _saveCurrentEventInfoUseCase: SaveCurrentEventInfoUseCase,
    private val _getLocalCurrentUserUseCase: GetLocalCurrentUserUseCase,
    private val _leaveEventUseCase: LeaveEventUseCase,
    private val _deleteCurrentEventUseCase: DeleteCurrentEventUseCase,
    private val _deleteEventsUseCase: DeleteEventsUseCase,
    private val _backToDashboardUseCase: BackToDashboardUseCase,
    private val _loadDefaultComponentUseCase: LoadDefaultComponentUseCase,
    internal val _loadBannersUseCase: LoadBannersUseCase,
    private val _shouldShowBannerUseCase: ShouldShowBannerUseCase,
    private val _getBannerComponentUseCase: GetBannerComponentUseCase,
    internal val _getBannersFromEventUseCase: GetBannersFromEventUseCase,
    private val _shouldShowEventTagPickerUseCase: ShouldShowEventTagPickerUseCase,
    private val _getUnreadInboxThreadsCountUseCase: GetUnreadInboxThreadsCountUseCase,
    private val _observePendingFriendInvitationsCountUseCase: ObservePendingFriendInvitationsCountUseCase,
    private val _getUnreadNotificationsCountUseCase: GetUnreadNotificationsCountUseCase,
    private val _addUserToFriendsUseCase: AddUserToFriendsUseCase,
    private val _sendSessionAttendancesIfExistsUseCase: SendSessionAttendancesIfExistsUseCase,
    private val _updateNotificationsUseCase: UpdateNotificationsUseCase,
    private val _loadFriendInvitationsUseCase: LoadFriendInvitationsUseCase,
    private val _getInboxThreadsUseCase: GetInboxThreadsUseCase,
    private val _logOutUserUseCase: LogOutUserUseCase,
    private val _validateAccessCodeUseCase: ValidateAccessCodeUseCase,
    private val _sendFCMRegistrationToken: SendFCMRegistrationToken,
    private val _getMissingUserEventConsentsUseCase: GetMissingUserEventConsentsUseCase,
    private val _refreshTokenUseCase: RefreshTokenUseCase,
    private val _launchOnBoardingUseCase: LaunchOnBoardingUseCase,
    private val _completeOnBoardingUseCase: CompleteOnBoardingUseCase,
) : ViewModel() {

    // Holds work that is not tied to one event, such as tokens, onboarding, badge counts, friend
    // adds and log out. It is cleared only in onCleared.
    private val _globalCompositeDisposable = CompositeDisposable()
    // Holds work for the selected event. It is cleared at the start of prepareEvent(Int), by
    // clearEventScopedCompositeDisposable and in onCleared, which disposes any of those chains
    // still running.
    internal val _eventCompositeDisposable = CompositeDisposable()

    // Receives FriendAdded and DashboardShown: DashboardShown after going back to the dashboard,
    // deleting the current event or leaving it.
    private val mainLiveData = SingleLiveEvent<MainInteraction>()
    // Receives the EventNotFoundFlag from onPrepareEventSuccess when an event has no local copy.
    private val startJoinActivityLiveData = SingleLiveEvent<FeatureFlags>()
    private val bannerLiveData = SingleLiveEvent<MainInteraction>()
    private val eventTagPickerLiveData = SingleLiveEvent<MainInteraction>()
    private val showUserActionsLiveData = SingleLiveEvent<FeatureFlags>()
    // Receives PrepareEventFlag values and any other flag that onPrepareEventSuccess does not
    // route elsewhere.
    private val prepareEventLiveData = SingleLiveEvent<FeatureFlags>()
    private val joinCurrentEventLiveData = SingleLiveEvent<FeatureFlags>()
    private val onboardingLiveData = SingleLiveEvent<MainInteraction>()
    private val accessCodeLiveData = SingleLiveEvent<FeatureFlags>()
    // A plain MutableLiveData. It keeps the last loaded event with its components, from
    // refreshComponentList or updateEventInfoIfExists.
    private val eventWithComponentsLiveData = MutableLiveData<EventWithComponents>()
    // Gets errors posted directly and NetworkState.Online from prepareOfflineEvent. It is also
    // handed, with loadingScreenLiveData, to every NetworkObserver here.
    private val networkLiveData = NetworkLiveData()
    private val loadingScreenLiveData = NetworkLiveData()
    private val userAuthorizationLiveData = UserAuthorizationLiveData(context)
    private val connectionLiveData = ConnectionLiveData(context)
    private val currentUserLiveData = SingleLiveEvent<MainInteraction>()
    private val missingConsentsLiveData = SingleLiveEvent<List<String>>()
    // The three count fields are fed by the streams subscribed in the setupXxxLiveData methods,
    // through postValue.
    private val pendingFriendInvitationsBadgeLiveData = MutableLiveData<Int>()
    private val unreadInboxThreadsLiveData = MutableLiveData<Int>()
    private val unreadNotificationsLiveData = MutableLiveData<Int>()
    private val inboxNewMessageLiveData = SingleLiveEvent<FeatureFlags>()

    // Event ids whose consents were already requested during this ViewModel's life. The list only
    // grows, and an id is added before the request runs, so a failed or empty request is not
    // repeated for that id.
    private val _eventConsentsChecked = ArrayList<Int>()

    // Clearing both containers disposes every subscription they still hold before the ViewModel
    // goes away.
    override fun onCleared() {
        _globalCompositeDisposable.clear()
        _eventCompositeDisposable.clear()
        super.onCleared()
    }

    // Returns FeatureFlags.Body only when an event id, a user uuid and a type are all found. It
    // returns Unknown only for a current-event link when no current event is stored. Every other
    // case returns None.
    private fun getEventUserDomainBodyFromDeepLink(deepLink: String): FeatureFlags {
        val parsedDeepLink = deepLink.normalizeDeepLink()
        var eventUserDomainBody: FeatureFlags = FeatureFlags.None

        if (parsedDeepLink.isCurrentEventUserLink()) {
            // The link carries no event id, so the currently selected event is used
            val eventId = _storageRepository.getCurrentEventId()

            // With a stored event but a missing uuid or type, the result stays None, not Unknown.
            if (eventId != null) {
                val userUuid = parsedDeepLink.currentEventLinkUserUuid()
                val type = parsedDeepLink.currentEventLinkType()

                if (userUuid != null && type != null) {
                    eventUserDomainBody = FeatureFlags.Body(GetEventUserDomainBody(eventId, userUuid, type))
                }
            } else {
                eventUserDomainBody = FeatureFlags.Unknown
            }
        } else {
            // Every other link must carry its own event id, uuid and type, parsed by QrCodeParser.
            // If any one is null, the result stays None.
            val eventId = QrCodeParser.id(parsedDeepLink)
            val userUuid = QrCodeParser.uuid(parsedDeepLink)
            val type = QrCodeParser.hashOrType(parsedDeepLink)

            if (eventId != null && userUuid != null && type != null) {
                eventUserDomainBody = FeatureFlags.Body(GetEventUserDomainBody(eventId, userUuid, type))
            }
        }

        return eventUserDomainBody
    }

    /**
     * ACTIONS
     */

    fun onMoveToForeground() {
        tryToShowBannerIfExists()
        refreshComponentList()
        refreshNotifications()
        refreshInbox()
        refreshFriendInvitations()
    }

    // Entry point by id: it looks for a local copy first and falls back to the remote event only
    // when online. Both paths end in prepareEvent(EventDomainModel), which reads the local copy
    // again.
    fun prepareEvent(eventId: Int) {
        // Clears before anything is added, so chains from a previously prepared event cannot post
        // after this one starts.
        _eventCompositeDisposable.clear()

        // Read once, before the lookup, and `!!` throws if connectionLiveData has no value yet. A
        // change in connectivity during the local lookup is not seen.
        val isConnected: Boolean = connectionLiveData.value!!

        _eventCompositeDisposable
            .add(
                _getLocalEventWithComponentsUseCase.execute(EventIdRequest(eventId))
                    .subscribe(
                        { getResultEventWithComponents ->
                            val eventWithComponents = getResultEventWithComponents.value

                            // With no local copy and no connection, neither branch runs and
                            // nothing is posted. Errors from the local lookup are also ignored by
                            // the empty handler.
                            if (eventWithComponents != null) {
                                prepareEvent(eventWithComponents.event)
                            } else if (isConnected) {
                                _loadRemoteEventUseCase.execute(EventIdRequest(eventId))
                                    .subscribe(
                                        { event -> prepareEvent(event) },
                                        { throwable -> networkLiveData.postError(throwable) }
                                    )
                                    .also(_eventCompositeDisposable::add)
                            }
                        },
                        {}
                    )
            )
    }

    // Picks one of three paths from the local copy. With no copy, an EventNotFoundFlag carrying
    // destination and deepLink goes to startJoinActivityLiveData. With a copy but no components,
    // the event is fully loaded online. With components, the stored data is used. Only the first
    // path passes destination and deepLink on.
    fun prepareEvent(event: EventDomainModel, destination: androidx.navigation.NavDirections? = null, deepLink: String? = null) {
        _getLocalEventWithComponentsUseCase.execute(EventIdRequest(event.id))
            .subscribe { getResultEventWithComponents ->
                val eventWithComponents = getResultEventWithComponents.value

                if (eventWithComponents == null) {
                    onPrepareEventSuccess(FeatureFlags.EventNotFoundFlag(event, destination, deepLink))
                } else if (eventWithComponents.components.isEmpty()) {
                    // The NetworkObserver reports loading and errors through networkLiveData and
                    // loadingScreenLiveData, and it hands the PrepareEventFlag from
                    // prepareOnlineEvent to onPrepareEventSuccess.
                    prepareOnlineEvent(eventWithComponents.event.id)
                        .subscribeWith(
                            object : NetworkObserver<FeatureFlags>(
                                networkLiveData,
                                loadingScreenLiveData,
                                NetworkObserverMode.WITHOUT_OFFLINE
                            ) {
                                override fun onSuccess(flag: FeatureFlags) {
                                    onPrepareEventSuccess(flag)
                                }
                            }
                        )
                        .also(_eventCompositeDisposable::add)
                } else {
                    // prepareOfflineEvent posts the PrepareEventFlag in doOnSuccess, before
                    // banners are read from the event. The banner result is ignored, and only its
                    // error reaches networkLiveData.
                    prepareOfflineEvent(event)
                        .flatMap { _getBannersFromEventUseCase.execute(eventWithComponents.event) }
                        .subscribe(
                            {},
                            { throwable -> networkLiveData.postError(throwable) }
                        )
                        .also(_eventCompositeDisposable::add)
                }
            }
            .also(_eventCompositeDisposable::add)
    }

    // Does nothing unless a current event is stored. The chain loads the event, saves it as the
    // current event info and reads its banners, then maps back to the loaded eventWithComponents
    // so the subscriber gets the event and not the banner result.
    fun refreshComponentList() {
        if (_storageRepository.isCurrentEventSet()) {
            val eventId = _storageRepository.getCurrentEventId()!!
            _loadEventWithComponentsUseCase.execute(LoadEventRequest(eventId, true))
                .flatMap { eventWithComponents ->
                    _saveCurrentEventInfoUseCase.execute(eventWithComponents.event)
                        .flatMap { _getBannersFromEventUseCase.execute(eventWithComponents.event) }
                        .map { eventWithComponents }
                }
                .subscribe(
                    { eventWithComponents ->
                        tryToShowEventTagPicker()

                        // Work is scheduled for the refreshed event's id. onLeaveEventSuccess
                        // cancels unique work by a name built from the same id.
                        _workRepository.scheduleLoadComponentsWork(eventWithComponents.event.id)

                        // Posted last, after the tag picker call and the work scheduling.
                        eventWithComponentsLiveData.postValue(eventWithComponents)
                    },
                    { throwable ->
                        networkLiveData.postError(throwable, NetworkObserverMode.WITHOUT_OFFLINE)
                    }
                )
                .also(_eventCompositeDisposable::add)
        }
    }

    // Only for logged-in users. Both success and failure of the refresh are ignored.
    fun refreshToken() {
        if (_authorizationRepository.isUserLoggedIn()) {
            _refreshTokenUseCase.execute()
                .subscribe({}, {})
                .also(_globalCompositeDisposable::add)
        }
    }

    // Needs both a logged-in user and a stored current event, and otherwise does nothing. Only
    // errors are reported.
    fun sendSessionAttendancesIfExists() {
        if (_authorizationRepository.isUserLoggedIn()) {
            val eventId = _storageRepository.getCurrentEventId()

            if (eventId != null) {
                _eventCompositeDisposable.add(_sendSessionAttendancesIfExistsUseCase.execute(EventIdRequest(eventId))
                    .subscribe({}, { throwable ->
                        networkLiveData.postError(throwable)
                    }))
            }
        }
    }

    // Stores the code with no server check, unlike validateAccessCode, which stores it only after
    // the server accepts it.
    fun setAccessCode(eventId: Int, accessCode: String) {
        _storageRepository.setAccessCode(eventId, accessCode)
    }

    // A null user posts nothing. A failed read deletes the current event, which also posts
    // DashboardShown if an event was set.
    fun setLoggedInUserInSideMenu() {
        _getLocalCurrentUserUseCase.execute()
            .subscribe({ userResult ->
                val user = userResult.value

                user?.let { currentUserLiveData.postValue(CurrentUser(it)) }
            }, {
                deleteCurrentEvent()
            })
            .also(_globalCompositeDisposable::add)
    }

    // OnboardingDone is posted only when the use case returns true. A false result posts nothing.
    fun setOnboardingCompleted() {
        _completeOnBoardingUseCase.execute()
            .subscribe { isSuccess ->
                if (isSuccess) {
                    onboardingLiveData.postValue(OnboardingDone)
                }
            }
            .also(_globalCompositeDisposable::add)
    }

    // Each call adds another subscription to the global container, so calling it twice makes two
    // streams post to the same badge LiveData. The same holds for the two setup methods below.
    fun setupFriendInvitationsLiveData() {
        _globalCompositeDisposable.add(
            _observePendingFriendInvitationsCountUseCase.scheduleObservable(
                _observePendingFriendInvitationsCountUseCase.repository.observePendingFriendInvitationsCount()
            )
                .doOnNext { invitationsCount ->
                    pendingFriendInvitationsBadgeLiveData.postValue(invitationsCount)
                }
                .subscribe()
        )
    }

    fun setupUnreadInboxThreadsLiveData() {
        _globalCompositeDisposable.add(
            _getUnreadInboxThreadsCountUseCase.scheduleObservable(
                _getUnreadInboxThreadsCountUseCase.repository.observeUnreadInboxThreadsCount()
            )
                .doOnNext { unreadCount ->
                    unreadInboxThreadsLiveData.postValue(unreadCount)
                }
                .subscribe()
        )
    }

    fun setupUnreadNotificationsLiveData() {
        _globalCompositeDisposable.add(
            _getUnreadNotificationsCountUseCase.scheduleObservable(
                _getUnreadNotificationsCountUseCase.repository.observeUnreadNotificationsCount()
            )
                .doOnNext { unreadCount ->
                    unreadNotificationsLiveData.postValue(unreadCount)
                }
                .subscribe()
        )
    }

    // Posts Body, Unknown or None as worked out by getEventUserDomainBodyFromDeepLink; the UI has
    // to handle all three.
    fun showUserActions(deepLink: String) {
        showUserActionsLiveData.postValue(getEventUserDomainBodyFromDeepLink(deepLink))
    }

    // Subscribes to a topic named "event-<id>" for every locally stored event. The returned Tasks
    // are not awaited, so the chain emits true whatever they do. onLeaveEventSuccess unsubscribes
    // from the same topic name.
    fun subscribeToFirebaseMessaging() {
        _getAllLocalEventIdsUseCase.execute()
            .flatMap { eventIdList ->
                eventIdList.forEach { eventId ->
                    FirebaseMessaging.getInstance().subscribeToTopic("event-$eventId")
                }

                Single.just(true)
            }
            .subscribe({}, {})
            .also(_globalCompositeDisposable::add)
    }

    // With no current event, nothing runs. A missing banner component maps to false. Otherwise the
    // component's displayEveryXTimes and the event id go to ShouldShowBannerUseCase, and
    // BannerShown is posted only when it returns true. Errors are ignored.
    fun tryToShowBannerIfExists() {
        val eventId = _storageRepository.getCurrentEventId()

        if (eventId != null) {
            _getBannerComponentUseCase.schedule(_getBannerComponentUseCase.repository.getBannerComponent(eventId))
                .flatMap { result ->
                    when (val component = result.value) {
                        null -> Single.just(false)
                        else -> {
                            val bannerComponentInfo = ComponentInfoModelMapper.getBannerComponentInfo(component)

                            _shouldShowBannerUseCase.execute(ShouldShowBannerRequest(eventId, bannerComponentInfo.displayEveryXTimes))
                        }
                    }
                }
                .subscribe(
                    { shouldShow ->
                        if (shouldShow) {
                            bannerLiveData.postValue(
                                BannerShown(eventId)
                            )
                        }
                    },
                    {})
                .also(_eventCompositeDisposable::add)
        }
    }

    // Posts only the locally stored event and its components, with no network call. A null result
    // posts nothing, and a failed read deletes the current event.
    fun updateEventInfoIfExists() {
        if (_storageRepository.isCurrentEventSet()) {
            val eventId = _storageRepository.getCurrentEventId()!!

            _eventCompositeDisposable.add(
                _getLocalEventWithComponentsUseCase.execute(EventIdRequest(eventId))
                    .subscribe(
                        { getResultEvent ->
                            val event = getResultEvent.value

                            if (event != null) {
                                eventWithComponentsLiveData.postValue(event)
                            }
                        },
                        {
                            deleteCurrentEvent()
                        }
                    )
            )
        }
    }

    // Runs only for logged-in users. It gets the FCM token and sends it through
    // _sendFCMRegistrationToken. Every failure on the way, including a missing token, is ignored
    // by the final empty handler.
    fun updateFirebaseToken() {
        if (_authorizationRepository.isUserLoggedIn()) {
            Single.create<String> { emitter ->
                val task = FirebaseMessaging.getInstance().token
                // Tasks.await blocks the subscribing thread until the token task finishes, and it
                // throws when called on the main thread, so the chain subscribes on the io scheduler.
                Tasks.await(task)

                // Exactly one of the two error calls runs: the task's own exception when there is
                // one, otherwise a generic Throwable.
                if (task.isSuccessful.not()) {
                    val exception = task.exception

                    exception?.let {
                        emitter.onError(it)
                    }
                    exception ?: emitter.onError(Throwable("FCM registration has not been retrieved."))
                } else {
                    // A null result is turned into an error, so the send step never gets a null
                    // token.
                    val token = task.result

                    token?.let {
                        emitter.onSuccess(it)
                    }
                    token ?: emitter.onError(Throwable("FCM registration has not been retrieved."))
                }
            }
                .subscribeOn(Schedulers.io())
                .flatMap { registrationToken ->
                    _sendFCMRegistrationToken.schedule(
                        _sendFCMRegistrationToken.repository.sendFcmRegistrationToken(registrationToken)
                    )
                }
                .subscribe({}, {})
                .also(_globalCompositeDisposable::add)
        }
    }

    // Three outcomes. If the server accepts, the code is stored and AccessCodeValid(eventId) is
    // posted. A RestApiException.AccessCodeInvalid posts AccessCodeInvalid(eventId). Any other
    // error goes to networkLiveData, and the code is not stored.
    fun validateAccessCode(eventId: Int, accessCode: String) {
        _validateAccessCodeUseCase.schedule(_validateAccessCodeUseCase.repository.validateAccessCode(AccessCodeRequest(eventId, accessCode)))
            .subscribe(
                {
                    _storageRepository.setAccessCode(eventId, accessCode)

                    accessCodeLiveData.postValue(AccessCodeValid(eventId))
                },
                { throwable ->
                    if (throwable is RestApiException.AccessCodeInvalid) {
                        accessCodeLiveData.postValue(AccessCodeInvalid(eventId))
                    } else {
                        networkLiveData.postError(throwable)
                    }
                }
            )
            .also(_globalCompositeDisposable::add)
    }

    // The current event result itself is ignored. Only a failure matters, and it is passed to
    // ValidateDatabaseErrorHandler.instance.
    fun validateDatabase() {
        _getCurrentEventUseCase.execute()
            .subscribe({}, { ValidateDatabaseErrorHandler.instance.invoke(it) })
            .also(_eventCompositeDisposable::add)
    }

    /**
     * HELPER FUNCTIONS
     */

    private fun prepareOfflineEvent(event: EventDomainModel): Single<Boolean> {
        // Saves the event as the current one. Only after that save succeeds does it mark the
        // network Online, set the event_id analytics property and post a PrepareEventFlag, all
        // inside doOnSuccess. None of this runs until the returned Single is subscribed.
        return _saveCurrentEventInfoUseCase.execute(event)
            .doOnSuccess {
                networkLiveData.postValue(NetworkState.Online)

                FirebaseAnalyticsHolder._firebaseAnalytics.setUserProperty("event_id", event.id.toString())

                onPrepareEventSuccess(
                    FeatureFlags.PrepareEventFlag(event.id)
                )
            }
    }

    // Loads the event online and then loads only its default component. It saves the event as
    // current and loads its banners, and it always emits PrepareEventFlag for the loaded event's
    // id.
    internal fun prepareOnlineEvent(eventId: Int): Single<FeatureFlags> {
        return _loadEventWithComponentsUseCase.execute(LoadEventRequest(eventId, true))
            .flatMap { eventWithComponents ->
                val components = eventWithComponents.components
                // The component marked as default, otherwise the first one
                val defaultComponent = components.firstOrNull { component ->
                    component.isDefault
                } ?: components.first()

                _loadDefaultComponentUseCase.loadComponentsUseCase.execute(LoadComponentsRequest(listOf(defaultComponent)))
                    .flatMap { _saveCurrentEventInfoUseCase.execute(eventWithComponents.event) }
                    .flatMap { _loadBannersUseCase.execute(EventIdRequest(eventWithComponents.event.id)) }
                    .map { banners -> banners.isNotEmpty() }
                    .map<FeatureFlags> {
                        FeatureFlags.PrepareEventFlag(eventWithComponents.event.id)
                    }
            }
    }

    // FriendAdded goes to mainLiveData on success; any failure goes to networkLiveData.
    fun addFriendFromQrCode(userId: String) {
        _globalCompositeDisposable.add(_addUserToFriendsUseCase.execute(userId)
            .subscribe(
                {
                    mainLiveData.postValue(
                        FriendAdded
                    )
                },
                { throwable ->
                    networkLiveData.postError(throwable)
                }
            ))
    }

    // Reads the current event id before the use case runs. Cleanup then uses the event that was
    // current when the call began.
    fun backToDashboard() {
        val eventId = _storageRepository.getCurrentEventId()

        _backToDashboardUseCase
            .execute()
            .subscribe {
                // The analytics property is cleared and Pusher unsubscribed only when an event was
                // set. DashboardShown is posted in both cases.
                eventId?.let { currentEventId ->
                    FirebaseAnalyticsHolder._firebaseAnalytics.setUserProperty("event_id", null)

                    unsubscribePusherFromEventMessages(currentEventId)
                }

                mainLiveData.postValue(DashboardShown)
            }
            .also(_globalCompositeDisposable::add)
    }

    // Example: the first call for event 7 records 7 and asks for missing consents. Any later call
    // for 7 returns at once, even if the first request failed or found none. The list is posted
    // only when it is non-empty.
    fun checkUserEventConsents() {
        val eventId = _storageRepository.getCurrentEventId()

        if (eventId != null && _eventConsentsChecked.contains(eventId).not()) {
            _eventConsentsChecked.add(eventId)

            _getMissingUserEventConsentsUseCase.schedule(
                _getMissingUserEventConsentsUseCase.repository.getMissingUserEventConsents(EventIdRequest(eventId))
            )
                .subscribe(
                    { missingConsentList ->
                        if (missingConsentList.isNotEmpty()) {
                            missingConsentsLiveData.postValue(missingConsentList)
                        }
                    },
                    {})
                .also(_eventCompositeDisposable::add)
        }
    }

    // Drops every event-scoped chain still running without touching the global ones.
    fun clearEventScopedCompositeDisposable() {
        _eventCompositeDisposable.clear()
    }

    // Without a current event it does nothing. On success it runs the leave cleanup for the old
    // id, then posts DashboardShown. Errors are ignored.
    fun deleteCurrentEvent() {
        val eventId = _storageRepository.getCurrentEventId()

        if (eventId != null) {
            _deleteCurrentEventUseCase.execute()
                .subscribe(
                    {
                        onLeaveEventSuccess(eventId)

                        mainLiveData.postValue(DashboardShown)
                    },
                    {})
                .also(_eventCompositeDisposable::add)
        }
    }

    // A logged-in user leaves on the server through a NetworkObserver, while a logged-out user
    // only has the local copy deleted. Both paths run the same cleanup, but neither posts
    // DashboardShown, unlike leaveCurrentEvent.
    fun deleteEventFromMyEvents(eventId: Int) {
        if (_authorizationRepository.isUserLoggedIn()) {
            _leaveEventUseCase.execute(EventIdRequest(eventId))
                .subscribeWith(
                    object : NetworkObserver<Boolean>(
                        networkLiveData,
                        loadingScreenLiveData,
                        NetworkObserverMode.WITHOUT_OFFLINE
                    ) {
                        override fun onSuccess(result: Boolean) {
                            onLeaveEventSuccess(eventId)
                        }
                    }
                )
                .also(_eventCompositeDisposable::add)
        } else {
            _deleteEventsUseCase.execute(EventIdsRequest(listOf(eventId)))
                .subscribe {
                    onLeaveEventSuccess(eventId)
                }
                .also(_eventCompositeDisposable::add)
        }
    }

    // These getters return the field objects themselves, so callers can observe them and can also
    // post values to them.
    fun getAccessCodeLiveData() = accessCodeLiveData

    fun getAuthorizationStatus() = _authorizationRepository.isUserLoggedIn()

    fun getBannerLiveData() = bannerLiveData

    fun getConnectionLiveData() = connectionLiveData

    fun getCurrentEvent() = _storageRepository.getCurrentEventId()

    fun getCurrentUserLiveData() = currentUserLiveData

    fun getEventColors() = _storageRepository.getEventColors()

    // Reads the logo URL straight from the preferences of StorageRepositoryImpl. A missing key and
    // a stored empty value both come back as null.
    fun getEventLogoUrl(): String? {
        val eventLogoUrl = (_storageRepository as StorageRepositoryImpl).preferences
            .getString("_preferences_current_event_logo_url", "")

        return if (eventLogoUrl == "") {
            null
        } else {
            eventLogoUrl
        }
    }

    fun getEventTagPickerLiveData() = eventTagPickerLiveData

    fun getEventTimezone() = _storageRepository.getEventTimezone()

    fun getEventWithComponentsLiveData() = eventWithComponentsLiveData

    fun getInboxNewMessageLiveData() = inboxNewMessageLiveData

    fun getJoinCurrentEventLiveData() = joinCurrentEventLiveData

    fun getLoadingScreenLiveData() = loadingScreenLiveData

    fun getMainLiveData() = mainLiveData

    fun getMissingConsentsLiveData() = missingConsentsLiveData

    fun getNetworkLiveData() = networkLiveData

    fun getOnboardingLiveData() = onboardingLiveData

    fun getPendingFriendInvitationsBadgeLiveData() = pendingFriendInvitationsBadgeLiveData

    fun getPrepareEventLiveData() = prepareEventLiveData

    fun getShowUserActionsLiveData() = showUserActionsLiveData

    fun getStartJoinActivityLiveData() = startJoinActivityLiveData

    fun getUnreadInboxThreadsLiveData() = unreadInboxThreadsLiveData

    fun getUnreadNotificationsLiveData() = unreadNotificationsLiveData

    fun getUserAuthorizationLiveData() = userAuthorizationLiveData

    // No current event posts NoCurrentEvent. A current event goes through prepareEvent without a
    // destination or deep link. A failed lookup deletes the current event.
    fun joinCurrentEventIfExists() {
        _getCurrentEventUseCase.execute()
            .subscribe({ getResultEvent ->
                when (val event = getResultEvent.value) {
                    null -> {
                        joinCurrentEventLiveData.postValue(NoCurrentEvent)
                    }
                    else -> {
                        prepareEvent(event)
                    }
                }
            }, {
                deleteCurrentEvent()
            })
            .also(_globalCompositeDisposable::add)
    }

    // Only a first launch with BuildConfig.IS_ONBOARDING_ENABLED posts OnboardingShown. A first
    // launch with the flag off, and every later launch, post OnboardingDone.
    fun launchOnboarding() {
        _launchOnBoardingUseCase.execute()
            .subscribe { isFirstLaunch ->
                if (isFirstLaunch) {
                    if (BuildConfig.IS_ONBOARDING_ENABLED) {
                        onboardingLiveData.postValue(OnboardingShown)
                    } else {
                        onboardingLiveData.postValue(OnboardingDone)
                    }
                } else {
                    onboardingLiveData.postValue(OnboardingDone)
                }
            }
            .also(_globalCompositeDisposable::add)
    }

    // Needs a current event and otherwise does nothing. With a stored user id it leaves on the
    // server using NetworkObserverMode.ALL; without one it only deletes the event locally. Cleanup
    // and DashboardShown happen only when the delete result is true.
    fun leaveCurrentEvent() {
        val eventId = _storageRepository.getCurrentEventId()

        if (eventId != null) {
            val currentUserId = _storageRepository.getCurrentUserId()

            if (currentUserId != null) {
                _leaveEventUseCase.execute(EventIdRequest(eventId))
                    .subscribeWith(
                        object : NetworkObserver<Boolean>(
                            networkLiveData,
                            loadingScreenLiveData,
                            NetworkObserverMode.ALL
                        ) {
                            override fun onSuccess(result: Boolean) {
                                onLeaveEventSuccess(eventId)

                                mainLiveData.postValue(DashboardShown)
                            }
                        }
                    )
                    .also(_eventCompositeDisposable::add)
            } else {
                _deleteCurrentEventUseCase.execute()
                    .subscribe { result ->
                        if (result) {
                            onLeaveEventSuccess(eventId)

                            mainLiveData.postValue(DashboardShown)
                        }
                    }
                    .also(_eventCompositeDisposable::add)
            }
        }
    }

    // The user id is read before anything changes. Pusher is first unsubscribed from every local
    // event channel. A logged-in user is then logged out on the server, the FCM token is deleted
    // and the user channel is unsubscribed. Without a user id, the token is deleted and the
    // reminders are cleared.
    fun logOutUser() {
        val currentUserId = _storageRepository.getCurrentUserId()

        _getAllLocalEventIdsUseCase.execute()
            .flatMap { eventIds ->
                Single.create<Boolean> { emitter ->
                    eventIds.forEach { eventId ->
                        unsubscribePusherFromEventMessages(eventId)
                    }

                    emitter.onSuccess(true)
                }
            }
            .flatMap {
                if (currentUserId != null) {
                    _logOutUserUseCase.execute()
                        .flatMap { resetFirebaseToken() }
                        .doOnSuccess { unsubscribePusherFromUserMessages(currentUserId) }
                } else {
                    resetFirebaseToken()
                        .doOnSuccess { _generalReminderRepository.clearReminders() }
                }
            }
            .subscribeWith(
                object : NetworkObserver<Boolean>(
                    networkLiveData,
                    loadingScreenLiveData,
                    NetworkObserverMode.ALL
                ) {
                    override fun onSuccess(result: Boolean) {}
                }
            )
            .also(_globalCompositeDisposable::add)
    }

    // Blocks on the token deletion on the io scheduler, since Tasks.await cannot run on the main
    // thread. It fails with the task's exception or, when that is null, with a generic Throwable.
    internal fun resetFirebaseToken(): Single<Boolean> {
        return Single.create { emitter ->
            val task = FirebaseMessaging.getInstance().deleteToken()
            Tasks.await(task)

            if (task.isSuccessful.not()) {
                val exception = task.exception

                exception?.let {
                    emitter.onError(it)
                }
                exception ?: emitter.onError(Throwable("FCM registration has not been deleted."))
            } else {
                emitter.onSuccess(true)
            }
        }.subscribeOn(Schedulers.io())
    }

    // The next three methods run only for logged-in users. They only start the load and ignore
    // both its result and its errors.
    private fun refreshFriendInvitations() {
        if (_authorizationRepository.isUserLoggedIn()) {
            _loadFriendInvitationsUseCase.schedule(_loadFriendInvitationsUseCase.repository.loadFriendInvitations())
                .subscribe({}, {})
                .also(_globalCompositeDisposable::add)
        }
    }

    private fun refreshInbox() {
        if (_authorizationRepository.isUserLoggedIn()) {
            _getInboxThreadsUseCase.execute(InboxThreadRequest(null, false))
                .subscribe({}, {})
                .also(_globalCompositeDisposable::add)
        }
    }

    private fun refreshNotifications() {
        if (_authorizationRepository.isUserLoggedIn()) {
            _updateNotificationsUseCase.schedule(_updateNotificationsUseCase.repository.loadNotifications())
                .subscribe({}, {})
                .also(_globalCompositeDisposable::add)
        }
    }

    // Cleanup after leaving an event. It clears the event_id analytics property, unsubscribes from
    // the "event-<id>" FCM topic and the Pusher event channel, and cancels the unique work
    // "load_components_worker_tag_<id>". That cancel uses the context of WorkRepositoryImpl.
    fun onLeaveEventSuccess(eventId: Int) {
        FirebaseAnalyticsHolder._firebaseAnalytics.setUserProperty("event_id", null)

        FirebaseMessaging.getInstance().unsubscribeFromTopic("event-$eventId")

        unsubscribePusherFromEventMessages(eventId)

        WorkManager.getInstance((_workRepository as WorkRepositoryImpl).context)
            .cancelUniqueWork("load_components_worker_tag_$eventId")
    }

    // EventNotFoundFlag goes to startJoinActivityLiveData. PrepareEventFlag first schedules
    // component loading for its event id and then goes to prepareEventLiveData. Every other flag
    // goes to prepareEventLiveData unchanged.
    fun onPrepareEventSuccess(flag: FeatureFlags) {
        when (flag) {
            is FeatureFlags.EventNotFoundFlag -> startJoinActivityLiveData.postValue(flag)
            is FeatureFlags.PrepareEventFlag -> {
                _workRepository.scheduleLoadComponentsWork(flag.eventId)

                prepareEventLiveData.postValue(flag)
            }
            else -> prepareEventLiveData.postValue(flag)
        }
    }

    // The Pusher channel name is "event-<id>", the same pattern as the FCM topic names.
    fun unsubscribePusherFromEventMessages(eventId: Int) {
        _pusherWrapper.unsubscribe("event-$eventId")
    }

    // Called from logOutUser with the user id that was read before logout started.
    fun unsubscribePusherFromUserMessages(userId: String) {
        _pusherWrapper.unsubscribe("user-$userId")
    }

    fun tryToShowEventTagPicker() {}
}
