/*
 * Decides whether the user may join an event and, when allowed, runs the join as one Rx chain. The
 * chain attends the event (only when logged in), loads the event with its components, marks it
 * current, loads its default component and banners, and prefetches banner images. Outcomes that
 * need the screen to act go out once through joinEventLiveData, while the chain reports through a
 * NetworkObserver bound to the two state live data. validateAccessCode saves an accepted code and
 * posts the accepted state. Every subscription goes into compositeDisposable, which onCleared
 * disposes.
 */
package com.quaderel.app.ui.global.joinevent

import androidx.lifecycle.ViewModel
import com.quaderel.app.base.networkobserver.NetworkObserverMode
import com.quaderel.domain.event.model.EventDomainModel
import com.quaderel.domain.event.usecase.AttendEventUseCase
import com.quaderel.domain.event.usecase.SetAsCurrentEventUseCase
import com.quaderel.domain.exceptions.RestApiException
import com.squareup.picasso.Picasso
import io.reactivex.internal.observers.ConsumerSingleObserver
import com.quaderel.app.ui.global.joinevent.AccessCodeAccepted as AccessCodeValidated
import com.quaderel.app.ui.global.joinevent.AuthorizationRequired as JoinEventNotAllowed
import component.LoadDefaultComponentUseCase
import componentrequest.LoadComponentsRequest
import eventmodel.EventIdRequest
import liveevent.SingleLiveEvent
import repository.AuthorizationRepository
import repository.StorageRepository
import storage.StorageRepositoryImpl
import work.WorkRepository
import com.quaderel.domain.event.usecase.AttendEventPayload
import eventmodel.LoadEventRequest as LoadEventPayload
import com.quaderel.domain.event.usecase.SetCurrentEventPayload
import eventmodel.AccessCodeRequest as ValidateAccessCodePayload
import io.reactivex.Single
import events.LoadEventWithComponentsUseCase
import events.ValidateAccessCodeUseCase
import io.reactivex.disposables.CompositeDisposable
import bannerusecase.GetBannersFromEventUseCase
import bannerusecase.LoadBannersUseCase
import network.NetworkLiveData as StateLiveData
import f8.NetworkObserver
import consent.ConsentItem as Consent

class JoinEventViewModel(
    private val _setAsCurrentEventUseCase: SetAsCurrentEventUseCase,
    private val _loadEventWithComponentsUseCase: LoadEventWithComponentsUseCase,
    private val _attendEventUseCase: AttendEventUseCase,
    private val _validateAccessCodeUseCase: ValidateAccessCodeUseCase,
    private val _authorizationRepository: AuthorizationRepository,
    private val _loadDefaultComponentUseCase: LoadDefaultComponentUseCase,
    private val _loadBannersUseCase: LoadBannersUseCase,
    private val _getBannersFromEventUseCase: GetBannersFromEventUseCase,
    private val _storageRepository: StorageRepository,
    private val _workRepository: WorkRepository
) : ViewModel() {

    /**
     * Receives non-code errors from validateAccessCode and is handed to each join NetworkObserver.
     */
    val networkLiveData = StateLiveData()
    /**
     * Only passed to the NetworkObserver created in joinEvent; this class never posts to it
     * directly.
     */
    val loadingScreenLiveData = StateLiveData()
    /**
     * Carries AccessCodeRequired, AuthorizationRequired (imported as JoinEventNotAllowed) and
     * AccessCodeAccepted (imported as AccessCodeValidated).
     */
    val joinEventLiveData = SingleLiveEvent<JoinEventUIState>()

    /**
     * Holds both the join and the validation subscriptions so onCleared can dispose them together.
     */
    val compositeDisposable = CompositeDisposable()

    fun joinEvent(
        event: EventDomainModel,
        isOpenJoinAllowed: Boolean,
        acceptedConsents: List<Consent>
    ) {
        // True when the event has no access code, or when a non-empty code is stored for it.
        val accessCodeExists = accessCodeExists(event)
        val isUserLogged = _authorizationRepository.isUserLoggedIn()

        if (accessCodeExists) {
            // Open join needs both the caller's permission and the "open" join type. For example,
            // isOpenJoinAllowed true with joinType "none" gives false here, but "none" still
            // passes the next check.
            val allowOpenJoin: Boolean = isOpenJoinAllowed && event.joinType == "open"

            // Any one of three routes admits the user: permitted open join, a logged-in user, or
            // join type "none".
            if (allowOpenJoin || isUserLogged || event.joinType == "none") {
                val loadEventSingle = Single.just(isUserLogged)
                    .flatMap {
                        // Anonymous users skip attending and continue with a plain true, so the
                        // later steps run the same way for both.
                        if (it) _attendEventUseCase.execute(
                            AttendEventPayload(
                                event.id,
                                acceptedConsents
                            )
                        )
                        else Single.just(true)
                    }
                    .flatMap {
                        // The attend result is ignored; this step is reached only after attending
                        // succeeded, because an error ends the chain.
                        _loadEventWithComponentsUseCase.execute(
                            LoadEventPayload(
                                event.id,
                                false
                            )
                        )
                    }
                    .flatMap {
                        // Setting the current event emits its own value, which is mapped away so
                        // the loaded event with its components flows on.
                        _setAsCurrentEventUseCase.execute(SetCurrentEventPayload(it.event, it.components))
                            .map { _ -> it }
                    }
                    .flatMap { eventWithComponent ->
                        // The default component is the one flagged as default, otherwise the last one
                        val components = eventWithComponent.components
                        // On an empty component list last() throws inside flatMap, and Rx delivers
                        // that to the observer as an error.
                        val defaultComponent = components.find { it.isDefault }
                            ?: components.last()
                        _loadDefaultComponentUseCase.loadComponentsUseCase.execute(
                            LoadComponentsRequest(listOf(defaultComponent))
                        ).flatMap {
                            // Runs only after the default component has loaded; that load's result
                            // is otherwise ignored.
                            val bannerComponent = eventWithComponent.components
                                .find { component ->
                                    component.componentType == "BannerComponent"
                                }
                            // With a banner component, banners are loaded for its eventId and then
                            // read back from the event. Without one, the chain continues with an
                            // empty list and no image is fetched.
                            bannerComponent?.let {component ->
                                _loadBannersUseCase.execute(
                                    EventIdRequest(component.eventId)
                                ).flatMap {
                                    _getBannersFromEventUseCase.execute(
                                        eventWithComponent.event
                                    )
                                }
                            } ?: Single.just(listOf())
                        }
                    }
                    .map {
                        // Prefetch the banner images
                        it.forEach {  banner ->
                            Picasso.get()
                                .load(banner.image.url)
                                .fetch(null)
                        }

                        // Only a success flag leaves the chain; the banners are not handed on.
                        true
                    }

                val observer = NetworkObserver(
                    event,
                    this,
                    networkLiveData,
                    loadingScreenLiveData,
                    NetworkObserverMode.ONLY_LOADING,
                    9
                )
                // Nothing runs until this subscribe; keeping the observer in compositeDisposable
                // lets onCleared cancel an unfinished join.
                loadEventSingle.subscribe(observer)
                compositeDisposable.add(observer)

            } else {
                // A logged-out user is stopped here for an event that is not open-joinable and not
                // of type "none".
                joinEventLiveData.postValue(JoinEventNotAllowed)
            }
        } else {
            // showError is false because no code has been tried yet; validateAccessCode sets it
            // to true after a rejection.
            joinEventLiveData.postValue(AccessCodeRequired(showError = false))
        }
    }

    /**
     * Events without an access code pass at once. For a coded event with id 42, the key
     * "_preferences_ac-42" is read with an empty default, so an absent or empty value counts as no
     * code.
     */
    private fun accessCodeExists(eventDomainModel: EventDomainModel): Boolean =
        if (eventDomainModel.hasAccessCode) {
            // Throws ClassCastException if the injected StorageRepository is another
            // implementation.
            val storageRepository = _storageRepository as StorageRepositoryImpl
            val accessCode = storageRepository.preferences
                .getString("_preferences_ac-" + eventDomainModel.id, "")
            accessCode.takeIf { it != "" } != null
        }
        else true

    private fun saveAccessCode(eventId: Int, code: String) =
        _storageRepository.setAccessCode(eventId, code)

    fun validateAccessCode(
        eventId: Int,
        accessCode: String
    ) {
        // Calls the use case's repository directly and wraps the call with the use case's
        // applySchedulers.
        val single = _validateAccessCodeUseCase.applySchedulers(
            _validateAccessCodeUseCase.repository
                .validateAccessCode(ValidateAccessCodePayload(eventId, accessCode))
        )
        // The code is saved before the accepted state is posted.
        val observer = ConsumerSingleObserver<Boolean>({
                saveAccessCode(eventId, accessCode)
                joinEventLiveData.postValue(AccessCodeValidated)
            }, {
                // A rejected code asks for it again with showError set; any other failure goes to
                // networkLiveData.
                if (it is RestApiException.AccessCodeInvalid) {
                    joinEventLiveData.postValue(AccessCodeRequired(showError = true))
                } else {
                    networkLiveData.postError(it)
                }
            })
        single.subscribe(observer)
        compositeDisposable.add(observer)
    }

    override fun onCleared() {
        // Disposing before super stops pending join or validation callbacks from posting after the
        // ViewModel is cleared.
        compositeDisposable.dispose()
        super.onCleared()
    }

}
