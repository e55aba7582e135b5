/*
 * Each method calls one or two MeetingApi endpoints and maps the response into a domain model, a
 * Boolean or a count. Errors are routed through mapErrors, so subscribers see whatever
 * RestApiException.from makes of them. The count loaders and loadCurrentUser write to the
 * LocalStore only on success, so a failed call leaves the stored values as they were. The
 * extension functions at the end hold the response-to-domain mappings and the defaults for missing
 * fields.
 */
package com.quaderel.data.rest

import checkinrequest.AgendaTicketRequest
import checkinrequest.AgendaUserRequest
import checkinrequest.UserHashRequest
import checkinrequest.UserTicketRequest
import com.quaderel.data.rest.model.admin.body.CheckInUserRequestBody
import com.quaderel.data.rest.model.checkin.CheckInAgendaTicketResponse
import com.quaderel.data.rest.model.checkin.CheckInEventTicketResponse
import com.quaderel.domain.admin.checkin.model.CheckInAgendaTicketDomainModel
import com.quaderel.domain.admin.checkin.model.CheckInEventTicketDomainModel
import com.quaderel.domain.exceptions.RestApiException
import com.quaderel.domain.treasurehunt.model.TreasureHuntTreasureDomainModel
import coupons.CouponScanResponse
import couponrequest.RedeemCouponRequest
import com.quaderel.data.rest.model.component.RestComponent
import com.quaderel.data.rest.model.event.EventResponse
import com.quaderel.domain.attachment.AttachmentDomainModel
import com.quaderel.domain.component.model.ComponentDomainModel
import com.quaderel.domain.event.model.EventColorsDomainModel
import com.quaderel.domain.event.model.EventDomainModel
import eventmodel.AccessCodeRequest
import eventmodel.EventIdRequest
import eventmodel.EventWithComponents
import inbox.InboxThreadRequest
import com.quaderel.data.rest.model.user.UserResponse
import com.quaderel.domain.user.ProfileTagDomainModel
import com.quaderel.domain.user.UserDomainModel
import com.quaderel.data.rest.model.consent.ConsentRequestModel
import com.quaderel.data.rest.model.consent.SubmitConsentsRequestBody
import com.quaderel.domain.banner.BannerDomainModel
import consent.ConsentItem
import io.reactivex.Single
import storage.LocalStore
import network.api.MeetingApi
import scancoupon.ScanCouponRequest
import treasurehuntrequest.TreasureHuntRequest

/**
 * The REST calls of the app's jobs, mapped to domain models; failures become [RestApiException]s. Lists behind the
 * bottom-tab badges leave their counts in the local store.
 */
class RestRepository(private val api: MeetingApi, private val store: LocalStore) {

    fun loadEvent(eventId: Int): Single<EventDomainModel> = api.getEvent(eventId).map { it.toDomain() }.mapErrors()

    /**
     * The event loads first and the components second; a failure of either fails the whole Single,
     * and the two are combined only when both succeed.
     */
    fun loadEventWithComponents(eventId: Int): Single<EventWithComponents> =
        loadEvent(eventId).flatMap { event ->
            api.getEventComponents(eventId).mapErrors().map { components -> EventWithComponents(event, components.map { it.toDomain() }) }
        }

    /**
     * mapErrors comes after check, so errors raised by check are converted as well.
     */
    fun leaveEvent(request: EventIdRequest): Single<Boolean> = api.leaveEvent(request.eventId).map(RestApiException::check).mapErrors()

    /** A refused code is [RestApiException.AccessCodeInvalid]. */
    fun validateAccessCode(request: AccessCodeRequest): Single<Boolean> =
        api.checkAccessCode(request.eventId, request.accessCode).map(RestApiException::check).mapErrors()
            .onErrorResumeNext { error: Throwable ->
                Single.error(if (error is RestApiException.RequestException) RestApiException.AccessCodeInvalid() else error)
            }

    /**
     * A banner without an image still maps, with an attachment whose url is null.
     */
    fun loadBanners(eventId: Int, componentId: Int): Single<List<BannerDomainModel>> =
        api.getBanners(eventId, componentId).map { banners -> banners.map { BannerDomainModel(it.id, AttachmentDomainModel(it.image?.url)) } }
            .mapErrors()

    /** Attends the event with the consents the user accepted. */
    fun joinEvent(eventId: Int, consents: List<ConsentItem>): Single<Boolean> =
        api.joinEvent(eventId, SubmitConsentsRequestBody(consents.map { ConsentRequestModel(it.id, it.value, it.type) }))
            .map(RestApiException::check).mapErrors()

    fun requestJoinToEvent(eventId: Int): Single<Boolean> = api.requestJoinToEvent(eventId).map(RestApiException::check).mapErrors()

    /** The signed-in user, kept on the device. */
    fun loadCurrentUser(): Single<UserDomainModel> = api.getCurrentUser().mapErrors().map { it.toDomain() }.doOnSuccess { store.currentUser = it }

    /**
     * A null invitations list counts as 0; the count is stored under FRIEND_INVITATIONS.
     */
    fun loadFriendInvitations(): Single<Int> = api.getPendingFriends().mapErrors()
        .map { it.invitations.orEmpty().size }.doOnSuccess { store.setCount(LocalStore.FRIEND_INVITATIONS, it) }

    /**
     * Counts only the unread threads in the one response fetched with these arguments; for
     * example, 3 unread threads returned store 3 under UNREAD_THREADS.
     */
    fun loadInboxThreads(request: InboxThreadRequest): Single<Int> = api.getMyInboxThreads(50, request.maxId).mapErrors()
        .map { response -> response.threads.orEmpty().count { it.hasUnread } }.doOnSuccess { store.setCount(LocalStore.UNREAD_THREADS, it) }

    /**
     * Notifications whose isRead is false are counted, and the count is stored under
     * UNREAD_NOTIFICATIONS.
     */
    fun loadNotifications(): Single<Int> = api.getNotifications(50, null).mapErrors()
        .map { response -> response.notifications.orEmpty().count { !it.isRead } }.doOnSuccess { store.setCount(LocalStore.UNREAD_NOTIFICATIONS, it) }

    /**
     * The response body is ignored: any success gives true, and any failure gives an error.
     */
    fun addFriend(userId: String): Single<Boolean> = api.sendFriendInvitation(userId).mapErrors().map { true }

    /**
     * Unlike the check-based calls, a false isSuccess arrives as a false value rather than an
     * error.
     */
    fun sendFcmRegistrationToken(token: String): Single<Boolean> = api.registerFirebaseToken(token).mapErrors().map { it.isSuccess }

    fun validateTreasureHuntQrCode(request: TreasureHuntRequest): Single<TreasureHuntTreasureDomainModel> =
        api.scanTreasure(request.eventId, request.componentId, request.uuid)
            .map { TreasureHuntTreasureDomainModel(it.id, it.name) }.mapErrors()

    /**
     * A coupon without an image maps with a null Image.
     */
    fun scanEventCoupon(request: ScanCouponRequest): Single<CouponScanResponse> =
        api.getEventCoupon(request.id, request.uuid)
            .map { CouponScanResponse(it.title, it.description, it.image?.let { image -> CouponScanResponse.Image(image.url) }) }
            .mapErrors()

    fun redeemEventCoupon(request: RedeemCouponRequest): Single<Boolean> =
        api.redeemEventCoupon(request.id, request.exhibitorId, request.uuid).map(RestApiException::check).mapErrors()

    /**
     * The request's hash goes into the body under the JSON key "hash", and each returned ticket is
     * mapped.
     */
    fun getCheckInUserTickets(request: UserHashRequest): Single<List<CheckInEventTicketDomainModel>> =
        api.checkInUser(request.eventId, request.uuid, CheckInUserRequestBody(request.hash))
            .map { tickets -> tickets.map { it.toDomain() } }.mapErrors()

    /** The event ticket with the request's uuid, looked up among the event's ticket reservations. */
    fun getUserForCheckInByTicket(request: UserTicketRequest): Single<CheckInEventTicketDomainModel> =
        api.getEventTicketReservationsSearch(request.eventId, request.uuid, 1, 1, listOf("uuid"))
            .map { page -> page.data.firstOrNull { it.uuid == request.uuid }?.toDomain() ?: throw RestApiException.NotFoundException() }
            .mapErrors()

    fun getAgendaCheckInUserTickets(request: AgendaUserRequest): Single<List<CheckInAgendaTicketDomainModel>> =
        api.getAgendaSessionUserTickets(request.eventId, request.componentId, request.agendaSessionId, request.userUuid)
            .map { tickets -> tickets.map { it.toDomain() } }.mapErrors()

    fun getUserForAgendaCheckIn(request: AgendaTicketRequest): Single<CheckInAgendaTicketDomainModel> =
        api.getAgendaSessionTicket(request.eventId, request.componentId, request.agendaSessionId, request.uuid)
            .map { it.toDomain() }.mapErrors()
}

/**
 * A null location becomes an empty string and a null joinType becomes "open"; each attachment is
 * wrapped only when present.
 */
fun EventResponse.toDomain() = EventDomainModel(
    id, title, date, description, location ?: "", logo?.let { AttachmentDomainModel(it.url) }, banner?.let { AttachmentDomainModel(it.url) },
    backgroundImage?.let { AttachmentDomainModel(it.url) },
    colors?.let { EventColorsDomainModel(it.primaryColor, it.textColor, it.menuBackgroundColor, it.menuItemTextColor) },
    joinType ?: "open", hasAccessCode, timezone, facebookUrl, twitterUrl, linkedinUrl, instagramUrl, youtubeUrl, websiteUrl, latitude, longitude,
)

/**
 * A component without a name is labelled with its type, and null info becomes an empty map.
 */
fun RestComponent.toDomain() = ComponentDomainModel(id, eventId, type, name ?: type, isDefault, visible, order, info ?: emptyMap())

/**
 * tags stay null when absent, which is what makes PersonView.bindUser hide the tag views.
 */
fun UserResponse.toDomain() =
    UserDomainModel(
        id, firstName, lastName, company, position, avatarUrl, tags?.map { ProfileTagDomainModel(it.id, it.name, it.eventId) },
        email = email, phone = phone, biography = biography, need = need, offer = offer,
    )

fun <T> Single<T>.mapErrors(): Single<T> = onErrorResumeNext { error: Throwable -> Single.error(RestApiException.from(error)) }

/**
 * A missing userId or name becomes an empty string and missing addons an empty list; the agenda
 * variant below has no addons.
 */
fun CheckInEventTicketResponse.toDomain() =
    CheckInEventTicketDomainModel(id, uuid, userId ?: "", name ?: "", badge, checkedIn, user?.toDomain(), addons ?: emptyList())

fun CheckInAgendaTicketResponse.toDomain() = CheckInAgendaTicketDomainModel(id, uuid, userId ?: "", name ?: "", badge, checkedIn, user?.toDomain())
