/*
 * Connects realtime Pusher channel events to the app's data layer and UI. For the signed-in user
 * it subscribes to "user-<userId>", and for the current event to "event-<eventId>". Each named
 * Pusher event becomes a Flowable that either reruns a use case to refresh stored data or parses
 * the JSON payload with Gson and maps it for the UI. Results reach observers through
 * eventWithComponentsLiveData and pusherLiveData, both written with postValue so callbacks from
 * any thread are accepted. Event-channel and user-channel streams live in separate
 * CompositeDisposables, so one scope can be torn down while the other keeps running, and onCleared
 * disposes both.
 */
package com.quaderel.app.ui.pusher

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.quaderel.app.ui.PusherMessageMapper
import com.quaderel.app.ui.event.feedwall.FeedWallPusherMessageModel
import com.quaderel.domain.friends.myfriends.UpdateMyFriendsUseCase
import he.InboxThreadViewHolder
import he.NotificationsUpdate
import he.PusherWrapper
import hl.LoadFriendInvitationsUseCase
import io.reactivex.BackpressureStrategy
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import java.util.Properties
import jl.GetInboxMessagesUpdateUseCase
import jl.GetInboxThreadsUseCase
import jl.InboxMessagesUpdateParams
import ko.PusherConnectionListener
import mm.StorageRepository
import ok.EventWithComponents
import ok.EventWithComponentsRequest
import pk.LoadEventWithComponentsUseCase
import wl.GetNotificationsUseCase
import wl.NotificationsRequest
import x6.PusherLiveData

class PusherViewModel(
    private val _storageRepository: StorageRepository,
    private val _pusherWrapper: PusherWrapper,
    private val _gson: Gson,
    private val _getInboxThreadsUseCase: GetInboxThreadsUseCase,
    private val _getInboxMessagesUpdateUseCase: GetInboxMessagesUpdateUseCase,
    private val _getNotificationsUseCase: GetNotificationsUseCase,
    private val _loadFriendInvitationsUseCase: LoadFriendInvitationsUseCase,
    private val _updateMyFriendsUseCase: UpdateMyFriendsUseCase,
    private val _loadEventWithComponentsUseCase: LoadEventWithComponentsUseCase
) : ViewModel() {

    /**
     * Holds every stream attached to the current "event-" channel; it is cleared before a new
     * event channel is set up and disposed when the ViewModel is cleared.
     */
    private val _eventScopedCompositeDisposable = CompositeDisposable()
    /**
     * Counterpart of the event-scoped container for streams on the "user-" channel, cleared by
     * subscribePusherToUserMessages and disposed by onCleared.
     */
    private val _userScopedCompositeDisposable = CompositeDisposable()

    /**
     * Receives a freshly loaded event with its components whenever the event channel reports
     * "components-list-updated" or "event-updated".
     */
    val eventWithComponentsLiveData: MutableLiveData<EventWithComponents> = MutableLiveData()
    /**
     * Shared outlet for UI signals: the NotificationsUpdate and InboxThreadViewHolder markers,
     * plus whatever PusherMessageMapper returns for parsed payloads.
     */
    val pusherLiveData: PusherLiveData = PusherLiveData()

    /**
     * Builds channel names the same way as the subscribe methods, e.g. userId "abc" and eventId 7
     * drop "user-abc" and "event-7"; Rx streams in the composites are left running.
     */
    private fun unsubscribeFromPusher(eventId: Int?, userId: String) {
        _pusherWrapper.unsubscribe("user-" + userId)
        if (eventId != null) {
            _pusherWrapper.unsubscribe("event-" + eventId)
        }
    }

    /**
     * Only the Pusher channel is dropped; streams observing it stay in
     * _eventScopedCompositeDisposable until that is disposed.
     */
    private fun unsubscribePusherFromEventMessages(eventId: Int) {
        _pusherWrapper.unsubscribe("event-" + eventId)
    }

    /**
     * Called at the start of subscribePusherToEventMessages so streams tied to an earlier event
     * channel stop posting; clear keeps the composite open for the streams added after it.
     */
    fun disposeEventScopedSubscriptions() {
        _eventScopedCompositeDisposable.clear()
    }

    fun disposeUserScopedSubscriptions() {
        _userScopedCompositeDisposable.clear()
    }

    fun initializePusher() {
        val pusherConnection = _pusherWrapper.pusherClient.connection
        // queue the connection task on the connection's own dispatcher
        pusherConnection.dispatcher.post(PusherConnectionListener(pusherConnection, 0))
    }

    /**
     * Disposing both scopes stops all Pusher-driven work, so nothing posts to LiveData after the
     * ViewModel is gone; super.onCleared runs last.
     */
    override fun onCleared() {
        _eventScopedCompositeDisposable.dispose()
        _userScopedCompositeDisposable.dispose()
        super.onCleared()
    }

    /**
     * Precondition: storage must report that the app is in an event whose id equals eventId,
     * otherwise IllegalStateException is thrown. The order is fixed: dispose old streams,
     * unsubscribe old event channels, subscribe the new channel, then attach its observers.
     */
    fun subscribePusherToEventMessages(eventId: Int) {
        if (_storageRepository.isInEvent && _storageRepository.eventId == eventId) {
            disposeEventScopedSubscriptions()
            // Removing every "event-" channel by prefix means only one event channel stays
            // subscribed, e.g. "event-3" is dropped when switching to event 5.
            _pusherWrapper.unsubscribeAllWithPrefix("event-")
            // eventId 42 gives "event-42", the name every observe call below listens on.
            val eventPusherChannel = "event-" + eventId
            _pusherWrapper.subscribe(eventPusherChannel)

            // forward BE notifications-updated via LiveData
            _eventScopedCompositeDisposable.add(_pusherWrapper
                .observe(
                    channelName = eventPusherChannel,
                    eventName = "notifications-updated"
                )
                .toFlowable(BackpressureStrategy.LATEST)
                .flatMapMaybe { _getNotificationsUseCase.execute(NotificationsRequest(onlyUnread = null)).toMaybe().onErrorComplete() }
                .subscribe({
                    // The notifications returned by the use case are discarded; observers get only
                    // the NotificationsUpdate marker, not the data.
                    pusherLiveData.postValue(NotificationsUpdate)
                }, {

                })
            )

            // Listen to event changes
            _eventScopedCompositeDisposable.add(_pusherWrapper
                .observe(
                    channelName = eventPusherChannel,
                    eventName = "components-list-updated"
                )
                .toFlowable(BackpressureStrategy.LATEST)
                .flatMapMaybe { _loadEventWithComponentsUseCase.execute(EventWithComponentsRequest(eventId, true)).toMaybe().onErrorComplete() }
                .subscribe({
                    // Requests pass true as the second argument; each reload result replaces what
                    // observers of eventWithComponentsLiveData hold.
                    eventWithComponentsLiveData.postValue(it)
                }, {
                })
            )

            // Listen to event changes
            _eventScopedCompositeDisposable.add(_pusherWrapper
                .observe(
                    channelName = eventPusherChannel,
                    eventName = "event-updated"
                )
                .toFlowable(BackpressureStrategy.LATEST)
                .flatMapMaybe {
                    // Same request as for "components-list-updated", so both Pusher events trigger
                    // an identical reload.
                    _loadEventWithComponentsUseCase.execute(EventWithComponentsRequest(eventId, true)).toMaybe().onErrorComplete()
                }
                .subscribe({
                    eventWithComponentsLiveData.postValue(it)
                }, {
                })
            )

            // forward BE component to UI via LiveData
            _eventScopedCompositeDisposable.add(_pusherWrapper
                .observe(
                    channelName = eventPusherChannel,
                    eventName = "component-updated"
                )
                .toFlowable(BackpressureStrategy.LATEST)
                .subscribe({
                    // Only NullPointerException is caught; when it occurs the event is skipped and
                    // nothing is posted.
                    try {
                        // The raw payload string is read into Properties, a string-keyed map,
                        // which the mapper turns into a UI message.
                        val pusherObject = _gson.fromJson(it, Properties::class.java)
                        pusherLiveData.postValue(PusherMessageMapper.mapProperties(pusherObject))
                    } catch (e: NullPointerException) {
                        // no object found - no action
                    }
                }, {

                })
            )

            // forward BE feedwall update to UI via LiveData
            _eventScopedCompositeDisposable.add(_pusherWrapper
                .observe(
                    channelName = eventPusherChannel,
                    eventName = "feedwall-updated"
                )
                .toFlowable(BackpressureStrategy.LATEST)
                .subscribe({
                    try {
                        // Unlike component-updated, feedwall payloads are parsed into
                        // FeedWallPusherMessageModel and mapped with mapFeedWall.
                        val pusherObject = _gson.fromJson(it, FeedWallPusherMessageModel::class.java)
                        pusherLiveData.postValue(PusherMessageMapper.mapFeedWall(pusherObject))
                    } catch (e: NullPointerException) {
                        // no object found - no action
                    }

                }, {

                })
            )
        } else {
            // Thrown to the caller before anything is disposed or unsubscribed, so existing event
            // subscriptions stay in place.
            throw IllegalStateException("Pusher tried to subscribe to event-$eventId, but app is not in event right now!")
        }
    }

    /**
     * Does nothing when storage has no userId. Otherwise it follows the event flow for
     * "user-<userId>": clear old user streams and channels, subscribe, then attach observers.
     */
    fun subscribePusherToUserMessages() {
        val userId = _storageRepository.userId
        if (userId != null) {
            disposeUserScopedSubscriptions()
            // Leaves only the current user's channel subscribed, dropping any channel left from an
            // earlier user id.
            _pusherWrapper.unsubscribeAllWithPrefix("user-")
            val userPusherChannel = "user-" + userId
            _pusherWrapper.subscribe(userPusherChannel)

            // Listen to inbox updates
            _userScopedCompositeDisposable.add(_pusherWrapper
                .observe(
                    channelName = userPusherChannel,
                    eventName = "inbox-updated"
                )
                .toFlowable(BackpressureStrategy.LATEST)
                .flatMapSingle {
                    // Reads item_id from the payload as the thread id, e.g. {"item_id":"15"} gives
                    // 15. The value is cast to String before toInt, so item_id must arrive as a
                    // JSON string. A null payload ends in the catch, which returns
                    // Single.just(true) so flatMapSingle still gets a Single.
                    try {
                        val pusherObject = _gson.fromJson(it, Properties::class.java)
                        val threadId: Int = (pusherObject["item_id"] as String).toInt()
                        val params = InboxMessagesUpdateParams(threadId, null)
                        // Both branches emit true, so downstream sees only a completion flag; the
                        // inbox refresh happens inside the use case.
                        _getInboxMessagesUpdateUseCase.execute(
                            _getInboxMessagesUpdateUseCase.repository.updateInboxMessages(params)
                        ).map { true }.onErrorReturnItem(true)
                    } catch (e: NullPointerException) {
                        // no item id found
                        Single.just(true)
                    }
                }
                .subscribe({
                }, {
                })
            )

            // forward BE notifications-updated via LiveData
            _userScopedCompositeDisposable.add(_pusherWrapper
                .observe(
                    channelName = userPusherChannel,
                    eventName = "notifications-updated"
                )
                .toFlowable(BackpressureStrategy.LATEST)
                .flatMapMaybe { _getNotificationsUseCase.execute(NotificationsRequest(onlyUnread = null)).toMaybe().onErrorComplete() }
                .subscribe({
                    // Posts the same NotificationsUpdate marker as the event channel, so observers
                    // cannot tell which channel triggered it.
                    pusherLiveData.postValue(NotificationsUpdate)
                }, {

                })
            )

            // Listen to friends updates
            _userScopedCompositeDisposable.add(_pusherWrapper
                .observe(
                    channelName = userPusherChannel,
                    eventName = "friends-updated"
                )
                .toFlowable(BackpressureStrategy.LATEST)
                .flatMapMaybe {
                    // event not using args
                    _updateMyFriendsUseCase.execute().toMaybe().onErrorComplete()
                }
                .subscribe({
                }, {
                })
            )

            // reload friend invitations
            _userScopedCompositeDisposable.add(_pusherWrapper
                .observe(
                    channelName = userPusherChannel,
                    eventName = "invitations-updated"
                )
                .toFlowable(BackpressureStrategy.LATEST)
                .flatMapMaybe {
                    // event not using args
                    _loadFriendInvitationsUseCase.execute(_loadFriendInvitationsUseCase.repository.getInvitations()).toMaybe().onErrorComplete()
                }
                .subscribe({
                    // register update in live data
                    pusherLiveData.postValue(InboxThreadViewHolder)
                }, {
                })
            )

            // forward business match to UI via LiveData
            _userScopedCompositeDisposable.add(_pusherWrapper
                .observe(
                    channelName = userPusherChannel,
                    eventName = "business-matching"
                )
                .toFlowable(BackpressureStrategy.LATEST)
                .subscribe({
                    // Business-matching payloads take the same Properties and mapProperties path
                    // as component-updated.
                    try {
                        val pusherObject = _gson.fromJson(it, Properties::class.java)
                        pusherLiveData.postValue(PusherMessageMapper.mapProperties(pusherObject))
                    } catch (e: NullPointerException) {
                        // no object found - no action
                    }
                }, {

                })
            )

            // forward BE booking to UI via LiveData
            _userScopedCompositeDisposable.add(_pusherWrapper
                .observe(
                    channelName = userPusherChannel,
                    eventName = "booking"
                )
                .toFlowable(BackpressureStrategy.LATEST)
                .subscribe({
                    // Booking payloads are parsed and mapped the same way, and a
                    // NullPointerException again skips the event.
                    try {
                        val pusherObject = _gson.fromJson(it, Properties::class.java)
                        pusherLiveData.postValue(PusherMessageMapper.mapProperties(pusherObject))
                    } catch (e: NullPointerException) {
                        // no object found - no action
                    }
                }, {

                })
            )
        }
    }
}
