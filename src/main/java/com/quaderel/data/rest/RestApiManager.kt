/*
 * Adapts a REST service to the app's remote data-source interfaces. Most methods unpack a
 * parameter object or plain arguments into the positional arguments or request body that
 * RestApiService expects, make one service call, and hand the result to a mapper object through
 * either a_2 or m. Data moves one way: from the caller's values, through any request body built
 * here, to the service and then to a mapper. That mapper often also receives caller values that
 * are never sent, such as speaker component ids, a quiz id or a list of schedule days. The only
 * state is the injected api reference, so the class keeps nothing between calls and imposes no
 * order on them. A few methods break the pattern: leaveEvents returns the service result with no
 * mapper, getMessageBatches hands this manager to a MessageBatchCallable, and uploadAttachment
 * assembles a multipart part by hand.
 */
package com.quaderel.data.rest

import agendadetails.AgendaSessionDetails
import agendasession.AgendaSessionItem
import appconfig.AppConfig
import appconfig.ProfileSettings
import arguments.ArgumentMapper
import attendee.AttendeeModel
import attendee.AttendeeUser
import attendee.CurrentAttendee
import attendee.EventAttendance
import attendee.VenueMap
import attendeeparams.AttendeeDetailsArgument
import attendeeparams.AttendeeInfoParams
import attendeeparams.CreateAttendeeParams
import attendeeparams.UpdateAttendeeParams
import attendeeparams.UpdateAttendeeStatusParams
import attendeequery.AttendeeProfileParams
import attendeequery.AttendeeTokenArgument
import attendeequery.DeleteAttendeeParams
import auth.RegisterUserModel
import auth.RegistrationResult
import auth.ResetPasswordModel
import batch.BatchResult
import booking.BookingComponentsParams
import booking.BookingReservationParams
import booking.ConfirmBookingParams
import booking.UserBookingsParams
import bookingmodel.BookingItem
import bookingresult.UserBooking
import checkin.CheckInResult
import checkin.CheckInTicketResult
import checkinparams.CheckInRequest
import checkinparams.CheckInUserParams
import checkinparams.CheckOutUserParams
import checkinparams.CheckedInUsersQuery
import com.quaderel.data.rest.model.admin.body.CheckInUserRequestBody
import com.quaderel.data.rest.model.admin.body.CheckInUserTicketRequestBody
import com.quaderel.data.rest.model.admin.body.CheckOutUserRequestBody
import com.quaderel.data.rest.model.agenda.AttendancesResponse
import com.quaderel.data.rest.model.agenda.SendDiscussionQuestionBody
import com.quaderel.data.rest.model.agenda.rating.AgendaSessionRatingRequestBody
import com.quaderel.data.rest.model.agenda.rating.AgendaSessionRatingsRequestBody
import com.quaderel.data.rest.model.attendees.AttendEventsRequestBody
import com.quaderel.data.rest.model.auth.AdditionalParams
import com.quaderel.data.rest.model.auth.RegisterRequestBody
import com.quaderel.data.rest.model.booking.CreateBookingReservationRequestBody
import com.quaderel.data.rest.model.businessmatching.BusinessMatchingAcceptMeetingRequestBody
import com.quaderel.data.rest.model.businessmatching.BusinessMatchingCreateMeetingRequestBody
import com.quaderel.data.rest.model.businessmatching.BusinessMatchingRescheduleMeetingRequestBody
import com.quaderel.data.rest.model.event.LeaveEventResponse
import com.quaderel.data.rest.model.event.LeaveEventsRequestBody
import com.quaderel.data.rest.model.inbox.CreateInboxThreadBody
import com.quaderel.data.rest.model.notification.PatchNotificationsIsReadRequestBody
import com.quaderel.data.rest.model.quiz.QuizResponseRequestBody
import com.quaderel.data.rest.model.quiz.SubmitQuizRequestBody
import com.quaderel.data.rest.model.taxi.TaxiOrderRequestBody
import com.quaderel.data.rest.model.unavailability.UnavailabilityListRequestBody
import com.quaderel.data.rest.model.unavailability.UnavailabilityRequestBody
import com.quaderel.data.rest.model.user.UpdateUserBody
import com.quaderel.domain.admin.checkin.model.CheckInUserSourceDomainModel
import com.quaderel.domain.attachment.AttachmentDomainModel
import com.quaderel.domain.component.model.ComponentDomainModel
import com.quaderel.domain.event.model.EventDomainModel
import com.quaderel.domain.taxi.model.TaxiDestinationDomainModel
import com.quaderel.domain.treasurehunt.model.TreasureHuntLeaderBoardEntryDomainModel
import com.quaderel.domain.treasurehunt.model.TreasureHuntTreasureDomainModel
import com.quaderel.domain.user.UserDomainModel
import dateformat.DateFormatter
import discussion.AgendaComment
import discussion.DiscussionItem
import discussion.DiscussionPost
import eventparams.AttendEventsResult
import eventparams.AttendeeDetails
import eventparams.AttendeeEvent
import eventparams.AttendeeRegistrationParams
import eventparams.AttendeeSession
import eventparams.AttendeeSessionParams
import eventparams.EventIdParams
import eventparams.EventsByAttendeeParams
import eventsparams.EventsForUserParams
import eventsync.EventSyncModel
import exhibitor.Exhibitor
import inbox.InboxMessage
import inbox.InboxPage
import inbox.InboxThread
import io.reactivex.internal.operators.single.a_2
import lists.ListContextMapper
import mappers.ContextMapper
import meeting.BusinessMeeting
import meeting.BusinessMeetingItem
import meetingparams.AcceptMeetingParams
import meetingparams.CancelMeetingParams
import meetingparams.CreateMeetingParams
import meetingparams.DeleteMeetingParams
import meetingparams.MeetingSlotsParams
import meetingparams.RejectMeetingParams
import meetingparams.RescheduleMeetingParams
import meetingparams.TimeSlotsParams
import meetingparams.UserMeetingsParams
import meetings.MeetingResponseMapper
import module.EventModule
import module.EventModuleParams
import notification.NotificationItem
import notificationparams.NotificationsParams
import oq.o_2
import overview.EventOverview
import overviewparams.EventOverviewParams
import preferences.UserPreferencesParams
import profileparams.ProfileSettingsParams
import profileparams.SessionAttendanceParams
import qs.s
import qs.w_2
import quiz.QuizResultsMapper
import quizmodel.Quiz
import quizmodel.QuizResponse
import quizmodel.QuizResult
import quizparams.QuizResultsParams
import rating.SessionRating
import ratingparams.SessionRatingsParams
import ratingparams.SubmitRatingsParams
import remote.RemoteDataSource
import restapi.DomainMapper
import restapi.EntityMapper
import restapi.MessageBatchCallable
import restapi.ModelMapper
import restapi.OwnerItemMapper
import restapi.PagedItemMapper
import restapi.PostItemMapper
import restapi.QuizResultMapper
import restapi.ResponseMapper
import restapi.ResponseMappers
import restapi.RestApiDataSource
import restapi.ResultMappers
import restapi.ThreadItemMapper
import restapi.TimeSlotDaysMapper
import restapi.ValueMappers
import schedule.ScheduleDay
import schedule.ScheduleEvent
import schedule.ScheduleSession
import schedule.ScheduleSlot
import section.EventSection
import sectionparams.EventSectionParams
import service.RestApiService
import sessionavailability.SessionAvailabilityParams
import sessiondetails.SessionDetails
import sessiondetails.SessionTags
import sessiondiscussion.SessionDiscussions
import sessiondiscussion.SessionQuestion
import sessiondiscussion.SessionSpeakers
import sessionparams.BookingAvailabilityParams
import sessionparams.BookmarkParams
import sessionparams.SessionDetailsParams
import sessionparams.SessionTagsParams
import sessionparams.UserEventsFilter
import settings.SettingsMappers
import speakerlists.SpeakerListMapper
import speakersessions.SpeakerSessionsMapper
import sponsor.Sponsor
import status.StatusMappers
import survey.EventSurvey
import surveyparams.EventSurveyParams
import taxibooking.TaxiBooking
import taxiorder.TaxiOrder
import taxiorder.TaxiOrderDetailsParams
import taxiorder.TaxiOrderQuery
import taxiorder.TaxiStatusParams
import taxiparams.GeoLocation
import taxiparams.TaxiBookingParams
import taxiparams.TaxiDestinationsParams
import taxiparams.TaxiOrderParams
import taxiparams.TaxiOrdersParams
import theme.EventTheme
import themeparams.EventThemeParams
import ticket.UserTicket
import ticketparams.UserTicketParams
import timeslot.TimeSlot
import timeslots.TimeSlotMappers
import treasurehunt.LeaderBoardParams
import treasurehunt.TreasureParams
import treasurehunt.TreasuresParams
import unavailabilityparams.UnavailabilityParams
import userparams.ComponentsParams
import userparams.UpdateUserParams
import userparams.UserSettingsParams
import userprofile.UserProfile
import verification.VerificationMappers
import verificationparams.VerifyAccountParams

/**
 * One set of overrides serves both RemoteDataSource and RestApiDataSource. api is the single
 * dependency and is declared as a public val, so callers can also reach the service directly,
 * bypassing these wrappers.
 */
class RestApiManager constructor(
    val api: RestApiService
) : RemoteDataSource,
    RestApiDataSource {

    /**
     * All three password strings are forwarded unchanged, so nothing here checks that newPassword
     * matches newPasswordConfirmation. The o_2<Boolean> comes from passing the response to m with
     * ResultMappers.PASSWORD_CHANGED.
     */
    override fun changePassword(
        currentPassword: String,
        newPassword: String,
        newPasswordConfirmation: String
    ): o_2<Boolean> {
        return api.changePassword(currentPassword, newPassword, newPasswordConfirmation)
            .m(ResultMappers.PASSWORD_CHANGED)
    }

    /**
     * There is no declared return type; it is inferred from the a_2 expression and must still
     * satisfy the interface declaration. limit reaches both the service call and PagedItemMapper,
     * and the service also receives a fixed 20 after updatedSince. A null updatedSince is
     * forwarded as null rather than replaced with a default.
     */
    override fun getAgendaFeed(
        componentId: Int,
        eventId: Int,
        userId: Int,
        limit: Int,
        updatedSince: Long?
    ) = api.getAgendaFeed(
        componentId,
        eventId,
        userId,
        limit,
        updatedSince,
        20
    )
        .let {
            a_2(
                it,
                PagedItemMapper(limit, 0)
            )
        }

    /**
     * Same shape as getAgendaFeed but without a caller limit. The service gets a fixed 1000 as its
     * last argument, and userId is used twice: once in the request and once as the first argument
     * of ThreadItemMapper, together with 1.
     */
    override fun getFeedWallPage(
        componentId: Int,
        eventId: Int,
        userId: Int,
        updatedSince: Long?
    ) = api.getFeedWallPage(
        componentId,
        eventId,
        userId,
        updatedSince,
        1000
    )
        .let {
            a_2(
                it,
                ThreadItemMapper(userId, 1)
            )
        }

    /**
     * sessionId is used twice, as a request argument and as the first argument of OwnerItemMapper.
     * The fixed last service argument is 1000, matching getFeedWallPage.
     */
    override fun getSessionDiscussionPosts(
        componentId: Int,
        eventId: Int,
        userId: Int,
        sessionId: Int,
        updatedSince: Long?
    ) = api.getSessionDiscussionPosts(
        componentId,
        eventId,
        userId,
        sessionId,
        updatedSince,
        1000
    )
        .let {
            a_2(
                it,
                OwnerItemMapper(sessionId, 1)
            )
        }

    /**
     * threadId goes both to the request and to ThreadItemMapper. The fixed last argument here is
     * 100, not the 1000 used by the wall and discussion fetches, so this fetch and those use
     * different values for that argument.
     */
    override fun getFeedWallComments(
        componentId: Int,
        eventId: Int,
        threadId: Int,
        updatedSince: Long?
    ) = api.getFeedWallComments(
        componentId,
        eventId,
        threadId,
        updatedSince,
        100
    ).let {
        a_2(
            it,
            ThreadItemMapper(threadId, 0)
        )
    }

    /**
     * Chooses one of two endpoints from userEventsFilter.isAttending and pairs each with its own
     * mapper. Attending counts are decoded by ValueMappers.EVENT_COUNT, the other path by
     * StatusMappers.EVENTS_COUNT. userId, startDate and endDate are forwarded the same way on both
     * paths. Example: isAttending true calls getAttendingEventCount, false calls getEventCount.
     */
    override fun getEventCount(userEventsFilter: UserEventsFilter): o_2<Int> {
        val apiCall = if (userEventsFilter.isAttending) {
            api.getAttendingEventCount(
                userEventsFilter.userId,
                userEventsFilter.startDate,
                userEventsFilter.endDate
            )
                .let {
                    a_2(
                        it,
                        ValueMappers.EVENT_COUNT
                    )
                }
        } else {
            api.getEventCount(
                userEventsFilter.userId,
                userEventsFilter.startDate,
                userEventsFilter.endDate
            )
                .let {
                    a_2(
                        it,
                        StatusMappers.EVENTS_COUNT
                    )
                }
        }
        return apiCall
    }

    /**
     * A null limit is forwarded as null; this method applies no default or upper bound of its own.
     */
    override fun getEvents(userId: Int, limit: Int?): o_2<List<EventDomainModel>> {
        return api.getEvents(
            userId,
            limit
        )
            .let { a_2(it, ResponseMapper(0)) }
    }

    /**
     * Only userUUID is read from the parameter object; nothing else in it reaches the request. The
     * response is paired with DomainMapper(5) to give the EventAttendance list.
     */
    override fun getEventsForUser(eventsForUserQueryParameter: EventsForUserParams): o_2<List<EventAttendance>> {
        return api.getEventsForUser(eventsForUserQueryParameter.userUUID)
            .let { a_2(it, DomainMapper(5)) }
    }

    /**
     * attendeeId, limit and offset are copied in that order. Paging position is kept by the
     * caller, who must advance offset between calls; nothing here remembers the last page.
     */
    override fun getEventsByAttendee(eventsByAttendeeQueryParameter: EventsByAttendeeParams): o_2<List<EventDomainModel>> {
        return api.getEventsByAttendee(
            eventsByAttendeeQueryParameter.attendeeId,
            eventsByAttendeeQueryParameter.limit,
            eventsByAttendeeQueryParameter.offset
        )
            .let {
                a_2(
                    it,
                    EntityMapper(2)
                )
            }
    }

    /**
     * Written as two statements rather than a let chain, with the same effect. The service result
     * goes to a_2 paired with ResponseMapper(14), and the method is typed to return an
     * InboxThread.
     */
    override fun getEventInfo(eventId: Int): o_2<InboxThread> {
        val eventInfo = api.getEventInfo(eventId)
        return a_2(eventInfo, ResponseMapper(14))
    }

    /**
     * Copies email, first name, last name and password positionally into RegisterRequestBody. The
     * fifth argument depends on eventId. Example: a null eventId gives a body whose additional
     * params are null, while a present eventId produces an AdditionalParams holding its toInt()
     * value.
     */
    override fun registerUser(authorizationDomainModel: RegisterUserModel): o_2<RegistrationResult> {
        return api.registerUser(
            RegisterRequestBody(
                authorizationDomainModel.email,
                authorizationDomainModel.firstName,
                authorizationDomainModel.lastName,
                authorizationDomainModel.password,
                authorizationDomainModel.eventId?.let {
                    // Reached only for a non-null eventId, because of the ?.let above. toInt() is
                    // applied before wrapping, so AdditionalParams always receives an Int.
                    AdditionalParams(
                        it.toInt()
                    )
                }
            )
        )
            .let { a_2(it, ResponseMapper(15)) }
    }

    /**
     * Takes no arguments; the whole event list comes from one call and is paired with
     * ResponseMapper(13).
     */
    override fun getEventsList(): o_2<List<ScheduleEvent>> {
        return api.getEventsList()
            .let { a_2(it, ResponseMapper(13)) }
    }

    /**
     * Calls api.getEvent, the same endpoint that getEvent further down uses. The two differ only
     * in the mapper and therefore in the result type: ModelMapper(7) and ScheduleEvent here,
     * ModelMapper(3) and EventDomainModel there.
     */
    override fun getEventLocations(eventId: Int): o_2<ScheduleEvent> {
        return api.getEvent(eventId)
            .let { a_2(it, ModelMapper(7)) }
    }

    /**
     * eventId is the only input; the Boolean comes from m with ResponseMappers.EVENT_REGISTERED,
     * not from any local record.
     */
    override fun isEventRegistered(eventId: Int): o_2<Boolean> {
        return api.isEventRegistered(eventId)
            .m(ResponseMappers.EVENT_REGISTERED)
    }

    /**
     * All four integers are forwarded in declaration order. eventStartDate is an Int, so whatever
     * date form the caller passes has to fit in 32 bits.
     */
    override fun isEventOpen(
        eventId: Int,
        eventStartDate: Int,
        userId: Int,
        limit: Int
    ): o_2<Boolean> {
        return api.isEventOpen(
            eventId,
            eventStartDate,
            userId,
            limit
        )
            .m(StatusMappers.EVENT_OPEN)
    }

    /**
     * Forwards the five integers unchanged and in order. isPrivate is an Int rather than a
     * Boolean, so the caller supplies the integer flag itself.
     */
    override fun isEventFull(
        isPrivate: Int,
        totalInvitesSent: Int,
        eventSize: Int,
        limit: Int,
        offset: Int
    ): o_2<Boolean> {
        return api.isEventFull(
            isPrivate,
            totalInvitesSent,
            eventSize,
            limit,
            offset
        )
            .m(ResultMappers.EVENT_FULL)
    }

    /**
     * Only eventId is read from EventIdParams; the answer is paired with
     * StatusMappers.EVENT_STARTED.
     */
    override fun isEventStarted(
        params: EventIdParams
    ): o_2<Boolean> {
        return api.isEventStarted(params.eventId)
            .let { a_2(it, StatusMappers.EVENT_STARTED) }
    }

    /**
     * eventId, sessionId and userId are passed positionally in that order, so they must line up
     * with RestApiService's parameter list.
     */
    override fun isBookmarked(params: BookmarkParams): o_2<Boolean> {
        return api.isBookmarked(
            params.eventId,
            params.sessionId,
            params.userId
        )
            .let { a_2(it, ResponseMappers.BOOKMARKED) }
    }

    /**
     * longitude is passed both to the service and to OwnerItemMapper, with 2, while latitude goes
     * only to the service.
     */
    override fun getMapPins(latitude: Int, longitude: Int): o_2<List<DiscussionItem>> {
        return api.getMapPins(latitude, longitude)
            .m(OwnerItemMapper(longitude, 2))
    }

    /**
     * Joins latitude and longitude into a single comma-separated value with no space. Example:
     * latitude 52.5 and longitude 13.4 give "52.5,13.4"; the exact text follows the values' string
     * form.
     */
    override fun getAddressFromLocation(
        location: GeoLocation
    ): o_2<String> {
        return api.getAddressFromLocation(
            "${location.latitude},${location.longitude}",
            "YOUR_GOOGLE_MAPS_API_KEY"
        )
            .let { a_2(it, ValueMappers.ADDRESS) }
    }

    /**
     * The class keeps no login flag of its own, so every call goes to the service and the answer
     * comes from ResultMappers.LOGGED_IN.
     */
    override fun isLoggedIn(): o_2<Boolean> {
        return api.isLoggedIn()
            .m(ResultMappers.LOGGED_IN)
    }

    /**
     * Forwards eventId, userId, email and name positionally. The email is not checked here, so any
     * validation rests with the service.
     */
    override fun createAttendee(params: CreateAttendeeParams): o_2<AttendeeModel> {
        return api.createAttendee(
            params.eventId,
            params.userId,
            params.email,
            params.name
        )
            .let { a_2(it, EntityMapper(12)) }
    }

    /**
     * Takes no arguments; which attendee is current is decided by the service, not by anything
     * held in this class.
     */
    override fun getCurrentAttendee(): o_2<CurrentAttendee> {
        return api.getCurrentAttendee()
            .let { a_2(it, DomainMapper(6)) }
    }

    /**
     * Only the token is sent; the response is paired with ResponseMapper(17) to give an
     * AttendeeModel.
     */
    override fun getAttendeeByToken(argument: AttendeeTokenArgument): o_2<AttendeeModel> {
        return api.getAttendeeByToken(argument.token)
            .let { a_2(it, ResponseMapper(17)) }
    }

    /**
     * Five ids are forwarded in the order event, attendee, component, context and user, which must
     * match the service signature.
     */
    override fun getAttendeeInfo(
        params: AttendeeInfoParams
    ): o_2<AttendeeDetails> {
        return api.getAttendeeInfo(
            params.eventId,
            params.attendeeId,
            params.componentId,
            params.contextId,
            params.userId
        )
            .let { a_2(it, DomainMapper(8)) }
    }

    /**
     * Uses the same AttendeeDetailsArgument type as getAttendeeSummary but does not send
     * attendeeId. A null attendeeId therefore causes no failure here, unlike in
     * getAttendeeSummary.
     */
    override fun getAttendeeSchedule(argument: AttendeeDetailsArgument): o_2<AttendeeDetails> {
        return api.getAttendeeSchedule(
            argument.eventId,
            argument.componentId,
            argument.contextId,
            argument.userId
        )
            .let { a_2(it, EntityMapper(6)) }
    }

    /**
     * Sends eventId, attendeeId and the new status. The updated attendee comes back through
     * DomainMapper(7).
     */
    override fun updateAttendee(
        params: UpdateAttendeeParams
    ): o_2<AttendeeModel> {
        return api.updateAttendee(
            params.eventId,
            params.attendeeId,
            params.status
        )
            .let { a_2(it, DomainMapper(7)) }
    }

    /**
     * Needs both eventId and attendeeId. The result is still an AttendeeModel, paired with
     * EntityMapper(1).
     */
    override fun deleteAttendee(params: DeleteAttendeeParams): o_2<AttendeeModel> {
        return api.deleteAttendee(
            params.eventId,
            params.attendeeId
        )
            .let { a_2(it, EntityMapper(1)) }
    }

    /**
     * eventId comes before componentId in the service call, matching this method's own parameter
     * order.
     */
    override fun getExhibitors(
        eventId: Int,
        componentId: Int
    ): o_2<List<Exhibitor>> {
        return api.getExhibitors(
            eventId,
            componentId
        )
            .let {
                a_2(
                    it,
                    ResponseMapper(16)
                )
            }
    }

    /**
     * The coordinates come from params.latitude() and params.longitude(), which are functions on
     * the params object, and go into the request body. eventId and userId travel as separate
     * arguments.
     */
    override fun bookTaxi(params: TaxiOrderParams): o_2<TaxiBooking> {
        return api.bookTaxi(
            params.eventId,
            params.userId,
            TaxiOrderRequestBody(
                params.latitude(),
                params.longitude()
            )
        )
            .let { a_2(it, ModelMapper(4)) }
    }

    /**
     * A booking is identified by eventId, userId and bookingId together.
     */
    override fun getTaxiBooking(params: TaxiBookingParams): o_2<TaxiBooking> {
        return api.getTaxiBooking(
            params.eventId,
            params.userId,
            params.bookingId
        )
            .let { a_2(it, ModelMapper(1)) }
    }

    /**
     * Same id triple as getTaxiBooking but with orderId, and the result is a TaxiOrder through
     * ModelMapper(8).
     */
    override fun getTaxiOrder(params: TaxiOrderDetailsParams): o_2<TaxiOrder> {
        return api.getTaxiOrder(
            params.eventId,
            params.userId,
            params.orderId
        )
            .let { a_2(it, ModelMapper(8)) }
    }

    /**
     * Only componentId and requestId are sent, but the whole params object is handed to
     * ArgumentMapper together with 11. The mapper can therefore use values that never went over
     * the wire.
     */
    override fun cancelBusinessMeetingRequest(params: CancelMeetingParams): o_2<BusinessMeeting> {
        return api.cancelBusinessMeetingRequest(params.componentId, params.requestId)
            .let { a_2(it, ArgumentMapper(params, 11)) }
    }

    /**
     * Both ids are forwarded unchanged; the session list comes from ModelMapper(14).
     */
    override fun getAgendaSessions(
        eventId: Int,
        userId: Int
    ): o_2<List<AgendaSessionItem>> {
        return api.getAgendaSessions(
            eventId,
            userId
        )
            .let { a_2(it, ModelMapper(14)) }
    }

    /**
     * Only eventId and sessionId are read from the parameters.
     */
    override fun getAttendeeSession(
        params: AttendeeSessionParams
    ): o_2<AttendeeSession> {
        return api.getAttendeeSession(
            params.eventId,
            params.sessionId
        )
            .let { a_2(it, EntityMapper(10)) }
    }

    /**
     * componentId is sent before eventId, which is the reverse of most other calls in this class.
     */
    override fun getComponentsByEvent(params: BookingComponentsParams): o_2<List<BookingItem>> {
        return api.getComponentsByEvent(
            params.componentId,
            params.eventId
        )
            .let {
                a_2(
                    it,
                    EntityMapper(9)
                )
            }
    }

    /**
     * A ticket is looked up by eventId and userId, with no ticket id of its own.
     */
    override fun getUserTicket(
        params: UserTicketParams
    ): o_2<UserTicket> {
        return api.getUserTicket(
            params.eventId,
            params.userId
        )
            .let { a_2(it, DomainMapper(11)) }
    }

    /**
     * Like updateAttendee but also forwards params.note. The result goes through EntityMapper(7)
     * instead of DomainMapper(7).
     */
    override fun updateAttendeeStatus(
        params: UpdateAttendeeStatusParams
    ): o_2<AttendeeModel> {
        return api.updateAttendeeStatus(
            params.eventId,
            params.attendeeId,
            params.status,
            params.note
        )
            .let { a_2(it, EntityMapper(7)) }
    }

    /**
     * Only eventId is sent, while the full params object goes to ArgumentMapper with 6.
     */
    override fun getAvailableDays(
        params: EventIdParams
    ): o_2<List<ScheduleDay>> {
        return api.getAvailableDays(
            params.eventId
        )
            .let { a_2(it, ArgumentMapper(params, 6)) }
    }

    /**
     * timezone, startDate and endDate are forwarded as given; no date formatting or timezone
     * conversion happens in this method.
     */
    override fun getAvailableTimeSlots(
        params: TimeSlotsParams
    ): o_2<List<TimeSlot>> {
        return api.getAvailableTimeSlots(
            params.componentId,
            params.eventId,
            params.timezone,
            params.startDate,
            params.endDate
        )
            .let { a_2(it, TimeSlotMappers.TIME_SLOTS) }
    }

    /**
     * attendeeId!! throws NullPointerException before any request is made when the argument
     * carries no attendee id, so callers must set it for this method.
     */
    override fun getAttendeeSummary(
        argument: AttendeeDetailsArgument
    ): o_2<AttendeeDetails> {
        return api.getAttendeeSummary(
            argument.eventId,
            argument.attendeeId!!,
            argument.componentId,
            argument.contextId,
            argument.userId
        )
            .let { a_2(it, ResponseMapper(9)) }
    }

    /**
     * The three ids are sent, and the whole params object also goes to ContextMapper with 14.
     */
    override fun getBusinessMeetingSlots(
        params: MeetingSlotsParams
    ): o_2<List<TimeSlot>> {
        return api.getBusinessMeetingSlots(
            params.componentId,
            params.eventId,
            params.userId
        )
            .let { a_2(it, ContextMapper(params, 14)) }
    }

    /**
     * No user id is sent, only componentId and eventId. params still goes to ContextMapper with
     * 15.
     */
    override fun getBusinessMeetingsForUser(params: UserMeetingsParams): o_2<List<BusinessMeetingItem>> {
        return api.getBusinessMeetingsForUser(
            params.componentId,
            params.eventId
        )
            .let { a_2(it, ContextMapper(params, 15)) }
    }

    /**
     * userId precedes eventId in the service call.
     */
    override fun getNotifications(
        params: NotificationsParams
    ): o_2<List<NotificationItem>> {
        return api.getNotifications(
            params.userId,
            params.eventId
        )
            .let { a_2(it, ModelMapper(12)) }
    }

    /**
     * Bookings are selected by componentId and userId, without an event id.
     */
    override fun getBookingsForUser(
        params: UserBookingsParams
    ): o_2<List<UserBooking>> {
        return api.getBookingsForUser(
            params.componentId,
            params.userId
        )
            .let { a_2(it, EntityMapper(3)) }
    }

    /**
     * The verification token is the only input; success comes from
     * VerificationMappers.ACCOUNT_VERIFIED.
     */
    override fun verifyAccount(
        params: VerifyAccountParams
    ): o_2<Boolean> {
        return api.verifyAccount(
            params.token
        )
            .let { a_2(it, VerificationMappers.ACCOUNT_VERIFIED) }
    }

    /**
     * The push registration string is forwarded unchanged and is not stored here.
     */
    override fun registerPushToken(registrationToken: String): o_2<Boolean> {
        return api.registerPushToken(registrationToken)
            .m(StatusMappers.PUSH_TOKEN_REGISTERED)
    }

    /**
     * Takes no arguments; the configuration is fetched on every call because nothing is cached in
     * this class.
     */
    override fun getAppConfig(): o_2<AppConfig> {
        return api.getAppConfig()
            .let { a_2(it, ModelMapper(13)) }
    }

    /**
     * The ids go in the order context, user, event, component, unlike the event-first order used
     * elsewhere, so this list must be kept in step with the service signature.
     */
    override fun getProfileSettings(
        params: ProfileSettingsParams
    ): o_2<ProfileSettings> {
        return api.getProfileSettings(
            params.contextId,
            params.userId,
            params.eventId,
            params.componentId
        )
            .let { a_2(it, ValueMappers.PROFILE_SETTINGS) }
    }

    /**
     * The domain model itself is passed to the service; no request body is built here.
     */
    override fun resetPassword(
        passwordDomainModel: ResetPasswordModel
    ): o_2<Boolean> {
        return api.resetPassword(
            passwordDomainModel
        )
            .let { a_2(it, ResponseMappers.PASSWORD_RESET) }
    }

    /**
     * The when has no else branch, so it compiles only while ForEvent and ForContext are the only
     * subtypes it must handle; adding a subtype forces a new branch here. Both branches forward
     * nextToken and limit for paging, and ForContext also sends componentId and contextId.
     */
    override fun getCheckedInUsers(queryParameter: CheckedInUsersQuery): o_2<List<UserDomainModel>> {
        return when (queryParameter) {
            is CheckedInUsersQuery.ForEvent -> {
                api.getCheckedInEventUsers(
                    queryParameter.eventId,
                    queryParameter.userId,
                    queryParameter.nextToken,
                    queryParameter.limit
                )
                    .let { a_2(it, ResponseMappers.CHECKED_IN_USERS) }
            }
            is CheckedInUsersQuery.ForContext -> {
                api.getCheckedInContextUsers(
                    queryParameter.eventId,
                    queryParameter.componentId,
                    queryParameter.contextId,
                    queryParameter.userId,
                    queryParameter.nextToken,
                    queryParameter.limit
                )
                    .let { a_2(it, ResultMappers.CONTEXT_CHECKED_IN_USERS) }
            }
        }
    }

    /**
     * The Event branch sends only eventId from the source, while the AgendaSession branch adds
     * componentId and agendaSessionId. Both send userId and privateUserId, and each branch uses
     * its own mapper.
     */
    override fun checkInUser(input: CheckInUserParams): o_2<CheckInResult> {
        return when (val eventSource = input.source) {
            is CheckInUserSourceDomainModel.Event -> {
                api.checkInEventUser(
                    eventSource.eventId,
                    input.userId,
                    input.privateUserId
                )
                    .let { a_2(it, EntityMapper(5)) }
            }
            is CheckInUserSourceDomainModel.AgendaSession -> {
                api.checkInSessionUser(
                    eventSource.eventId,
                    eventSource.componentId,
                    eventSource.agendaSessionId,
                    input.userId,
                    input.privateUserId
                )
                    .let { a_2(it, DomainMapper(2)) }
            }
        }
    }

    /**
     * Both branches call a check-in-by-ticket endpoint with the ticket code wrapped in
     * CheckInUserTicketRequestBody. The session branch sends eventSource.eventId but not the
     * agenda session id. Exhaustiveness rests on the same sealed source type as checkInUser.
     */
    override fun checkOutUserTicket(input: CheckInRequest.ByTicket): o_2<CheckInTicketResult> {
        return when (val eventSource = input.source) {
            is CheckInUserSourceDomainModel.Event -> {
                api.checkInEventUserByTicket(
                    eventSource.eventId,
                    input.userId,
                    CheckInUserTicketRequestBody(input.ticketCode)
                )
                    .let { a_2(it, ResponseMapper(1)) }
            }
            is CheckInUserSourceDomainModel.AgendaSession -> {
                api.checkInSessionUserByTicket(
                    eventSource.eventId,
                    input.userId,
                    CheckInUserTicketRequestBody(input.ticketCode)
                )
                    .let { a_2(it, ModelMapper(2)) }
            }
        }
    }

    /**
     * privateUserId travels in the request body, not as a positional id. The session branch sends
     * agendaSessionId but not componentId.
     */
    override fun checkOutUser(input: CheckOutUserParams): o_2<CheckInTicketResult> {
        return when (val eventSource = input.source) {
            is CheckInUserSourceDomainModel.Event -> {
                api.checkOutEventUser(
                    eventSource.eventId,
                    input.userId,
                    CheckOutUserRequestBody(
                        input.privateUserId
                    )
                )
                    .let { a_2(it, ResponseMapper(5)) }
            }
            is CheckInUserSourceDomainModel.AgendaSession -> {
                api.checkOutSessionUser(
                    eventSource.eventId,
                    eventSource.agendaSessionId,
                    input.userId,
                    CheckOutUserRequestBody(
                        input.privateUserId
                    )
                )
                    .let { a_2(it, ModelMapper(5)) }
            }
        }
    }

    /**
     * componentId is sent before eventId.
     */
    override fun getEventSurvey(params: EventSurveyParams): o_2<EventSurvey> {
        return api.getEventSurvey(params.componentId, params.eventId)
            .let { a_2(it, DomainMapper(13)) }
    }

    /**
     * userId and shouldCompletePostAfterQuizSubmission are not sent to the service; both go only
     * to QuizResultMapper. The request carries eventId, componentId, quizId and the mapped
     * responses.
     */
    override fun submitQuizResponses(
        eventId: Int,
        componentId: Int,
        quizId: Int,
        quizResponses: List<QuizResponse>,
        userId: Int,
        shouldCompletePostAfterQuizSubmission: Boolean
    ): o_2<QuizResult> {
        return api.submitQuizResponses(
            eventId,
            componentId,
            quizId,
            SubmitQuizRequestBody(
                quizResponses
                    .map {
                        // Each QuizResponse becomes one body entry holding questionId, answer and
                        // entryId, in list order. An empty quizResponses list yields an empty list
                        // in the body.
                        QuizResponseRequestBody(
                            it.questionId,
                            it.answer,
                            it.entryId
                        )
                    }
            )
        )
            .m(
                QuizResultMapper(
                    userId,
                    shouldCompletePostAfterQuizSubmission
                )
            )
    }

    /**
     * Three ids select the profile; the attendee details come through ResponseMapper(7).
     */
    override fun getAttendeeProfile(
        params: AttendeeProfileParams
    ): o_2<AttendeeDetails> {
        return api.getAttendeeProfile(
            params.eventId,
            params.attendeeId,
            params.userId
        )
            .let { a_2(it, ResponseMapper(7)) }
    }

    /**
     * Takes no arguments; the current user is identified by the service.
     */
    override fun getCurrentUser(): o_2<UserProfile> {
        return api.getCurrentUser()
            .let { a_2(it, ResponseMapper(10)) }
    }

    /**
     * Every profile field is copied positionally from params.user into UpdateUserBody, so the
     * order here must match that body's constructor. avatar?.id is null when there is no avatar,
     * and tagIds comes from params rather than from the user.
     */
    override fun updateUserProfile(params: UpdateUserParams): o_2<CurrentAttendee> {
        val user = params.user
        return api.updateUserProfile(
            UpdateUserBody(
                user.firstName,
                user.lastName,
                user.email,
                user.jobTitle,
                user.website,
                user.phone,
                user.userImageUri,
                user.twitter,
                user.bio,
                user.linkedin,
                user.skillsAndTopics,
                user.location,
                user.challenges,
                user.interests,
                user.offers,
                user.isVisible,
                user.avatar?.id,
                params.tagIds
            )
        )
            .let { a_2(it, ResponseMapper(12)) }
    }

    /**
     * ignoreResponse is forwarded to the service and is not acted on here; the result still goes
     * through StatusMappers.PREFERENCES_UPDATED.
     */
    override fun updateUserPreferences(params: UserPreferencesParams): o_2<Boolean> {
        return api.updateUserPreferences(
            params.userId,
            params.userUUID,
            params.preferences,
            params.ignoreResponse
        )
            .let { a_2(it, StatusMappers.PREFERENCES_UPDATED) }
    }

    /**
     * The settings object is sent as is; the Boolean comes from SettingsMappers.SETTINGS_UPDATED.
     */
    override fun updateUserSettings(
        input: UserSettingsParams
    ): o_2<Boolean> {
        return api.updateUserSettings(input.settings)
            .let { a_2(it, SettingsMappers.SETTINGS_UPDATED) }
    }

    /**
     * Looks up settings by UUID, but the result is typed as a UserProfile through
     * ResponseMapper(8).
     */
    override fun getUserSettings(
        userUUID: String
    ): o_2<UserProfile> {
        return api.getUserSettings(
            userUUID
        )
            .let { a_2(it, ResponseMapper(8)) }
    }

    /**
     * Sends the whole byte array as a single file part. The bytes are not inspected, so the part
     * is named file.jpg whatever the content is.
     */
    override fun uploadAttachment(byteArray: ByteArray): o_2<AttachmentDomainModel> {
        val partFactory = s.c_2.c
        // length spans the whole array starting at offset 0, and the same value feeds both the
        // range call below and w_2.
        val length = byteArray.size
        rs.c_2.c(byteArray.size, 0, length)
        val body = w_2(byteArray, null, length, 0)
        // Builds a multipart form-data disposition value: the text form-data; name= followed by
        // the field name "file", then ; filename= followed by "file.jpg". Both names are written
        // into the builder through multipart.a rather than appended directly.
        val builder = StringBuilder("form-data; name=")
        val multipart = s.j
        multipart.a(builder, "file")
        builder.append("; filename=")
        multipart.a(builder, "file.jpg")
        val disposition = builder.toString()
        // Header names and values, alternating
        val namesAndValues = ArrayList<String>(20)
        qs.o_2.s.a("Content-Disposition")
        namesAndValues.add("Content-Disposition")
        // trim() strips any leading or trailing whitespace from the assembled value before it is
        // stored beside its header name.
        namesAndValues.add(disposition.trim())
        // partFactory.a receives the header list, converted to an array and wrapped in qs.o_2,
        // together with the body. Its result is what api.uploadAttachment sends, and that response
        // is paired with ResponseMapper(11) to give the AttachmentDomainModel.
        val part = partFactory.a(qs.o_2(namesAndValues.toTypedArray()), body)
        return api.uploadAttachment(part)
            .let { a_2(it, ResponseMapper(11)) }
    }

    /**
     * eventId and userId are the only inputs; the component list comes through ResponseMapper(4).
     */
    override fun getComponents(input: ComponentsParams): o_2<List<ComponentDomainModel>> {
        return api.getComponents(input.eventId, input.userId)
            .let { a_2(it, ResponseMapper(4)) }
    }

    /**
     * The return type is inferred. A fixed 40 goes to the service with a nullable offset, so a
     * null offset is forwarded as null.
     */
    override fun getEventAttendees(offset: Int?) =
        api.getEventAttendees(40, offset)
            .let { a_2(it, StatusMappers.EVENT_ATTENDEES) }

    /**
     * localEvents is never sent; the server's sync data is fetched with no arguments. The second
     * a_2 wraps the first, nesting DomainMapper(12) inside the ListContextMapper stage that holds
     * localEvents, so the local list enters only at that outer stage.
     */
    override fun syncLocalEvents(localEvents: List<EventDomainModel>): o_2<List<EventSyncModel>> {
        return api.syncEvents()
            .let { a_2(it, DomainMapper(12)) }
            .let { a_2(it, ListContextMapper(localEvents, 1)) }
    }

    /**
     * componentId is used both in the request and as the first argument of OwnerItemMapper. limit
     * and updatedSince may be null and are forwarded as null.
     */
    override fun getEventAnnouncements(
        componentId: Int,
        limit: Int?,
        updatedSince: Long?
    ): o_2<InboxPage> {
        return api.getEventAnnouncements(
            componentId,
            limit,
            updatedSince
        )
            .m(OwnerItemMapper(componentId, 0))
    }

    /**
     * userId is the only input; the count comes from m with ValueMappers.UNREAD_COUNT.
     */
    override fun getUnreadNotificationCount(userId: Int): o_2<Int> {
        return api.getUnreadNotificationCount(userId)
            .m(ValueMappers.UNREAD_COUNT)
    }

    /**
     * Uses the summary endpoint and DomainMapper(15); getUserProfile below returns the same type
     * from a different endpoint and ModelMapper(11).
     */
    override fun getUserSummary(userUUID: String): o_2<UserProfile> {
        return api.getUserSummary(userUUID)
            .let { a_2(it, DomainMapper(15)) }
    }

    override fun getUserProfile(userUUID: String): o_2<UserProfile> {
        return api.getUserProfile(userUUID)
            .let { a_2(it, ModelMapper(11)) }
    }

    /**
     * The service receives userId, message, messageContext, which is not this method's parameter
     * order. A null messageContext is forwarded as null, and userId is also given to
     * OwnerItemMapper.
     */
    override fun sendMessage(
        message: String,
        messageContext: String?,
        userId: Int
    ): o_2<InboxMessage> {
        return api.sendMessage(
            userId,
            message,
            messageContext
        )
            .m(OwnerItemMapper(userId, 3))
    }

    /**
     * Reads eventId and orderId from a TaxiOrderQuery and returns a TaxiOrder through
     * ModelMapper(10).
     */
    override fun getMessageThread(params: TaxiOrderQuery): o_2<TaxiOrder> {
        return api.getMessageThread(
            params.eventId,
            params.orderId
        )
            .let { a_2(it, ModelMapper(10)) }
    }

    /**
     * The message and recipient ids are wrapped into CreateInboxThreadBody as given. An empty
     * recipientsIds list is sent as is.
     */
    override fun createInboxThread(message: String, recipientsIds: List<String>): o_2<InboxThread> {
        return api.createInboxThread(
            CreateInboxThreadBody(
                message,
                recipientsIds
            )
        )
            .let { a_2(it, EntityMapper(15)) }
    }

    /**
     * userId is sent before eventId, the reverse of getTaxiBooking and getTaxiOrder.
     */
    override fun getTaxiOrders(
        params: TaxiOrdersParams
    ): o_2<List<TaxiBooking>> {
        return api.getTaxiOrders(
            params.userId,
            params.eventId
        )
            .let { a_2(it, ModelMapper(0)) }
    }

    /**
     * The order is identified by orderGuid instead of the numeric orderId used by getTaxiOrder.
     */
    override fun getTaxiStatus(params: TaxiStatusParams): o_2<TaxiOrder> {
        return api.getTaxiStatus(
            params.eventId,
            params.orderGuid
        )
            .let { a_2(it, ResponseMapper(19)) }
    }

    /**
     * Only eventId and sessionId are sent, while the whole params object goes to ArgumentMapper
     * with 9.
     */
    override fun getSessionTags(
        params: SessionTagsParams
    ): o_2<SessionTags> {
        return api.getSessionTags(
            params.eventId,
            params.sessionId
        )
            .let { a_2(it, ArgumentMapper(params, 9)) }
    }

    /**
     * Takes plain ids rather than a params object; the details come through EntityMapper(18).
     */
    override fun getAgendaSessionDetails(
        eventId: Int,
        sessionId: Int
    ): o_2<AgendaSessionDetails> {
        return api.getAgendaSessionDetails(
            eventId,
            sessionId
        )
            .let { a_2(it, EntityMapper(18)) }
    }

    /**
     * eventId, sessionId and userId are sent, and params also goes to ContextMapper with 16.
     */
    override fun getSessionDetails(
        params: SessionDetailsParams
    ): o_2<SessionDetails> {
        return api.getSessionDetails(
            params.eventId,
            params.sessionId,
            params.userId
        )
            .let { a_2(it, ContextMapper(params, 16)) }
    }

    /**
     * speakerComponentIds is not sent; it goes only to ListContextMapper, with 2, through m.
     */
    override fun getSessionSpeakers(
        componentId: Int,
        userId: Int,
        speakerComponentIds: List<Int>
    ): o_2<SessionSpeakers> {
        return api.getSessionSpeakers(
            componentId,
            userId
        )
            .m(ListContextMapper(speakerComponentIds, 2))
    }

    /**
     * speakerId is sent, but speakerComponentIds goes only to SpeakerListMapper.
     */
    override fun getSessionSpeakersByEvent(
        eventId: Int,
        userId: Int,
        speakerId: Int,
        speakerComponentIds: List<Int>
    ): o_2<SessionSpeakers> {
        return api.getSessionSpeakersByEvent(
            eventId,
            userId,
            speakerId
        )
            .m(SpeakerListMapper(speakerComponentIds, 1))
    }

    /**
     * Two a_2 stages are nested, with ValueMappers.SPEAKER_SESSIONS inside and EntityMapper(13)
     * outside, so reordering them changes which mapper is the outer one.
     */
    override fun getSpeakerSessions(speakerId: Int): o_2<List<ScheduleSession>> {
        return api.getSpeakerSessions(speakerId)
            .let { a_2(it, ValueMappers.SPEAKER_SESSIONS) }
            .let { a_2(it, EntityMapper(13)) }
    }

    /**
     * speakerComponentIds goes only to SpeakerSessionsMapper, never to the request.
     */
    override fun getSpeakerSessionsFiltered(speakerId: Int, speakerComponentIds: List<Int>): o_2<SessionSpeakers> {
        return api.getSpeakerSessionsFiltered(speakerId).m(SpeakerSessionsMapper(speakerComponentIds))
    }

    /**
     * sessionId is sent and is also the first argument of ThreadItemMapper, with 2.
     */
    override fun getSessionDiscussions(
        componentId: Int,
        eventId: Int,
        sessionId: Int
    ): o_2<SessionDiscussions> {
        return api.getSessionDiscussions(
            componentId,
            eventId,
            sessionId
        )
            .m(ThreadItemMapper(sessionId, 2))
    }

    /**
     * The three ids select the questions; DomainMapper(4) produces the list.
     */
    override fun getSessionQuestions(
        componentId: Int,
        eventId: Int,
        sessionId: Int
    ): o_2<List<SessionQuestion>> {
        return api.getSessionQuestions(
            componentId,
            eventId,
            sessionId
        )
            .let { a_2(it, DomainMapper(4)) }
    }

    /**
     * question and isAnonymous are packed into SendDiscussionQuestionBody, while the three ids
     * travel as separate arguments.
     */
    override fun postSessionQuestion(
        componentId: Int,
        eventId: Int,
        sessionId: Int,
        question: String,
        isAnonymous: Boolean
    ): o_2<SessionQuestion> {
        return api.postSessionQuestion(
            componentId,
            eventId,
            sessionId,
            SendDiscussionQuestionBody(question, isAnonymous)
        )
            .let { a_2(it, ModelMapper(6)) }
    }

    /**
     * The return type is inferred. A fixed 40 precedes updatedSince, and a null updatedSince is
     * forwarded as null.
     */
    override fun getFeedWallPosts(updatedSince: Long?) =
        api.getFeedWallPosts(
            40,
            updatedSince
        )
            .let { a_2(it, DomainMapper(3)) }

    /**
     * The return type is inferred. A fixed 40 precedes a componentId that may be null.
     */
    override fun getEventLive(componentId: Int?) =
        api.getEventLive(
            40,
            componentId
        )
            .let { a_2(it, ValueMappers.EVENT_LIVE) }

    /**
     * sessionId alone decides the answer; there is no local favourites store in this class.
     */
    override fun isFavorite(sessionId: Int): o_2<Boolean> {
        return api.isFavorite(sessionId)
            .m(ValueMappers.FAVORITE)
    }

    /**
     * eventId and userId are sent; StatusMappers.ATTENDEE_REGISTERED gives the Boolean.
     */
    override fun isAttendeeRegistered(params: AttendeeRegistrationParams): o_2<Boolean> {
        return api.isAttendeeRegistered(params.eventId, params.userId)
            .let { a_2(it, StatusMappers.ATTENDEE_REGISTERED) }
    }

    /**
     * sessionId is the only input; the Boolean comes from m with ResultMappers.SESSION_BOOKED.
     */
    override fun isSessionBooked(sessionId: Int): o_2<Boolean> {
        return api.isSessionBooked(sessionId)
            .m(ResultMappers.SESSION_BOOKED)
    }

    /**
     * Expression body with no inputs; the Boolean comes from m with StatusMappers.ACTIVE_SESSION.
     */
    override fun isLoggedInWithActiveSession(): o_2<Boolean>
            = api.isLoggedInWithActiveSession().m(StatusMappers.ACTIVE_SESSION)

    /**
     * Four ids are forwarded in the order component, event, session, user.
     */
    override fun isSessionAttending(
        params: SessionAttendanceParams
    ): o_2<Boolean> {
        return api.isSessionAttending(
            params.componentId,
            params.eventId,
            params.sessionId,
            params.userId
        )
            .let { a_2(it, ResponseMappers.SESSION_ATTENDING) }
    }

    /**
     * Only sessionId is read from SessionAvailabilityParams.
     */
    override fun isSessionAvailable(
        params: SessionAvailabilityParams
    ): o_2<Boolean> {
        return api.isSessionAvailable(
            params.sessionId
        )
            .let { a_2(it, ResultMappers.SESSION_AVAILABLE) }
    }

    /**
     * A null name is forwarded as null; this method does not turn it into an empty query.
     */
    override fun searchUsers(
        eventId: Int,
        name: String?
    ): o_2<List<UserDomainModel>> {
        return api.searchUsers(
            eventId,
            name
        )
            .m(ResponseMappers.SEARCH_USERS)
    }

    /**
     * limit is an Int? while offset is a Long?; both may be null and are forwarded unchanged.
     */
    override fun getSponsors(
        limit: Int?,
        offset: Long?
    ): o_2<List<Sponsor>> {
        return api.getSponsors(
            limit,
            offset
        )
            .let { a_2(it, DomainMapper(14)) }
    }

    /**
     * A null locationId is forwarded as null.
     */
    override fun getVenueMaps(locationId: String?): o_2<List<VenueMap>> {
        return api.getVenueMaps(locationId)
            .let { a_2(it, ValueMappers.VENUE_MAPS) }
    }

    /**
     * isLiked chooses between the like and unlike endpoints, and both get the same four ids. Both
     * branches pass the same likesCount selector to m, so the two responses are handled alike and
     * only the endpoint changes with isLiked.
     */
    override fun updateFeedWallThreadIsLikedStatus(
        componentId: Int,
        eventId: Int,
        threadId: Int,
        userId: Int,
        isLiked: Boolean
    ): o_2<Int> {
        val apiCall = if (isLiked) {
            api.likeFeedWallThread(
                componentId,
                eventId,
                threadId,
                userId
            )
                .m { it.likesCount }
        } else {
            api.unlikeFeedWallThread(
                componentId,
                eventId,
                threadId,
                userId
            )
                .m { it.likesCount }
        }
        return apiCall
    }

    /**
     * Same structure as updateFeedWallThreadIsLikedStatus, with id and postId in place of the
     * thread and user ids. isLiked only selects the endpoint.
     */
    override fun updateSessionDiscussionPostIsLikedStatus(
        componentId: Int,
        eventId: Int,
        id: Int,
        postId: Int,
        isLiked: Boolean
    ): o_2<Int> {
        val apiCall = if (isLiked) {
            api.likeSessionDiscussionPost(
                componentId,
                eventId,
                id,
                postId
            )
                .m { it.likesCount }
        } else {
            api.unlikeSessionDiscussionPost(
                componentId,
                eventId,
                id,
                postId
            )
                .m { it.likesCount }
        }
        return apiCall
    }

    /**
     * The three ids go as arguments, and the five meeting fields go into the accept body in the
     * order subject, location, timeSlotId, participantId, message. The whole params object also
     * goes to ArgumentMapper with 10.
     */
    override fun acceptBusinessMeeting(params: AcceptMeetingParams): o_2<BusinessMeeting> =
        api.acceptBusinessMeeting(
            params.componentId,
            params.eventId,
            params.requestId,
            BusinessMatchingAcceptMeetingRequestBody(
                params.subject,
                params.location,
                params.timeSlotId,
                params.participantId,
                params.message
            )
        )
            .let { a_2(it, ArgumentMapper(params, 10)) }

    /**
     * No arguments; the attendee's events come through DomainMapper(10).
     */
    override fun getEventsForAttendee(): o_2<List<AttendeeEvent>> =
        api.getEventsForAttendee().let { a_2(it, DomainMapper(10)) }

    /**
     * userId travels inside the reservation body, not as an argument, alongside the dates, itemId
     * and resourceName.
     */
    override fun createBookingReservation(
        params: BookingReservationParams
    ): o_2<BookingItem> = api.createBookingReservation(
        params.componentId,
        params.eventId,
        params.bookingFlowId,
        CreateBookingReservationRequestBody(
            params.userId,
            params.startDate,
            params.endDate,
            params.itemId,
            params.resourceName
        )
    )
        .let { a_2(it, EntityMapper(8)) }

    /**
     * Four ids confirm a booking; StatusMappers.BOOKING_CONFIRMED gives the Boolean.
     */
    override fun confirmBooking(
        params: ConfirmBookingParams
    ): o_2<Boolean> = api.confirmBooking(
        params.componentId,
        params.eventId,
        params.bookingId,
        params.bookingFlowId
    )
        .let { a_2(it, StatusMappers.BOOKING_CONFIRMED) }

    /**
     * Returns the service result directly with no mapper, so the o_2 holds LeaveEventResponse
     * items as the service produces them. A null list is wrapped in the body as null.
     */
    override fun leaveEvents(params: List<Int>?): o_2<List<LeaveEventResponse>> =
        api.leaveEvents(
            LeaveEventsRequestBody(
                params
            )
        )

    /**
     * userId is sent and is also the first argument of PostItemMapper, with 1.
     */
    override fun getSessionFeedback(
        componentId: Int,
        eventId: Int,
        userId: Int,
        sessionId: Int
    ): o_2<DiscussionPost> = api.getSessionFeedback(
        componentId,
        eventId,
        userId,
        sessionId
    )
        .m(PostItemMapper(userId, 1))

    /**
     * eventId and userId select the theme; EntityMapper(17) produces it.
     */
    override fun getEventTheme(
        params: EventThemeParams
    ): o_2<EventTheme> = api.getEventTheme(
        params.eventId,
        params.userId
    )
        .let { a_2(it, EntityMapper(17)) }

    /**
     * Makes no service call directly. A MessageBatchCallable built from this manager, params and 0
     * is passed to br.f_2, so the callable can reach this manager's methods.
     */
    override fun getMessageBatches(params: List<String>?): o_2<BatchResult<InboxThread>> =
        br.f_2(
            MessageBatchCallable(this, params, 0)
        )

    /**
     * The service receives entryId before message, the reverse of this method's parameters. A null
     * entryId is forwarded as null, and sessionId goes to PostItemMapper with 2.
     */
    override fun createDiscussion(
        componentId: Int,
        eventId: Int,
        sessionId: Int,
        userId: Int,
        message: String,
        entryId: Int?
    ): o_2<DiscussionPost> = api.createDiscussion(
        componentId,
        eventId,
        sessionId,
        userId,
        entryId,
        message
    )
        .m(PostItemMapper(sessionId, 2))

    /**
     * Same argument reordering as createDiscussion, with entryId before message. userId goes to
     * ThreadItemMapper with 3.
     */
    override fun postEventMessage(
        componentId: Int,
        eventId: Int,
        userId: Int,
        message: String,
        entryId: Int?
    ): o_2<DiscussionPost> = api.postEventMessage(
        componentId,
        eventId,
        userId,
        entryId,
        message
    )
        .m(ThreadItemMapper(userId, 3))

    /**
     * No user id is sent. agendaSessionId feeds both the request and PagedItemMapper, with 1.
     */
    override fun postAgendaComment(
        componentId: Int,
        eventComponentId: Int,
        eventId: Int,
        agendaSessionId: Int,
        message: String
    ): o_2<AgendaComment> = api.postAgendaComment(
        componentId,
        eventComponentId,
        eventId,
        agendaSessionId,
        message
    )
        .m(PagedItemMapper(agendaSessionId, 1))

    /**
     * Like postAgendaComment but sends userId as well. agendaSessionId goes to PostItemMapper with
     * 0.
     */
    override fun postAgendaSessionMessage(
        componentId: Int,
        eventComponentId: Int,
        eventId: Int,
        agendaSessionId: Int,
        userId: Int,
        message: String
    ): o_2<AgendaComment> = api.postAgendaSessionMessage(
        componentId,
        eventComponentId,
        eventId,
        agendaSessionId,
        userId,
        message
    )
        .m(PostItemMapper(agendaSessionId, 0))

    /**
     * Integer.parseInt runs while the call is being built, so a null or non-numeric sessionId
     * throws NumberFormatException before any request. Example: "42" sends 42.
     */
    override fun getSessionRating(componentId: Int, eventId: Int, sessionId: String?): o_2<AgendaSessionItem> =
        api.getSessionRating(
            componentId,
            eventId,
            Integer.parseInt(sessionId)
        )
            .let { a_2(it, ModelMapper(15)) }

    /**
     * Each rating becomes one body entry with sessionId, rating and note, in list order; an empty
     * ratings list yields an empty body list.
     */
    override fun submitSessionRatings(
        params: SubmitRatingsParams
    ): o_2<Boolean> = api.submitSessionRatings(
        params.componentId,
        params.eventId,
        params.userId,
        AgendaSessionRatingsRequestBody(
            params.ratings.map {
                AgendaSessionRatingRequestBody(
                    it.sessionId,
                    it.rating,
                    it.note
                )
            }
        )
    )
        .let { a_2(it, ResponseMappers.RATINGS_SUBMITTED) }

    /**
     * Three ids select the ratings; DomainMapper(9) produces the list.
     */
    override fun getSessionRatings(
        params: SessionRatingsParams
    ): o_2<List<SessionRating>> = api.getSessionRatings(
        params.componentId,
        params.eventId,
        params.userId
    )
        .let { a_2(it, DomainMapper(9)) }

    /**
     * componentId and userId are the only inputs; ResponseMapper(18) produces the quiz list.
     */
    override fun getQuizzes(componentId: Int, userId: Int): o_2<List<Quiz>> =
        api.getQuizzes(
            componentId,
            userId
        )
            .let { a_2(it, ResponseMapper(18)) }

    /**
     * quizId is not sent. The service returns results for component, event and user, and
     * QuizResultsMapper receives quizId and params.
     */
    override fun getQuizResults(
        params: QuizResultsParams,
        quizId: Int
    ): o_2<QuizResult> = api.getQuizResults(
        params.componentId,
        params.eventId,
        params.userId
    )
        .let { a_2(it, QuizResultsMapper(quizId, params)) }

    /**
     * componentId and eventId go as arguments, and the subject, location, participants, dates,
     * organiser and requestId go into the body in that order. params also goes to ArgumentMapper
     * with 5.
     */
    override fun createBusinessMeeting(
        params: CreateMeetingParams
    ): o_2<BusinessMeeting> = api.createBusinessMeeting(
        params.componentId,
        params.eventId,
        BusinessMatchingCreateMeetingRequestBody(
            params.subject,
            params.location,
            params.participantIds,
            params.startDate,
            params.endDate,
            params.organiserId,
            params.requestId
        )
    )
        .let { a_2(it, ArgumentMapper(params, 5)) }

    /**
     * requestId is sent as an argument and not in the body, whose fields differ in order from the
     * create body. This meeting call uses MeetingResponseMapper, while the others in this class
     * use ArgumentMapper.
     */
    override fun rescheduleBusinessMeeting(
        params: RescheduleMeetingParams
    ): o_2<BusinessMeeting> = api.rescheduleBusinessMeeting(
        params.componentId,
        params.eventId,
        params.requestId,
        BusinessMatchingRescheduleMeetingRequestBody(
            params.subject,
            params.location,
            params.startDate,
            params.endDate,
            params.organiserId,
            params.participantIds
        )
    )
        .let { a_2(it, MeetingResponseMapper(params, 12)) }

    /**
     * productId identifies what is checked, together with componentId and eventId.
     */
    override fun checkBookingAvailable(
        params: BookingAvailabilityParams
    ): o_2<Boolean> = api.checkBookingAvailable(
        params.componentId,
        params.eventId,
        params.productId
    )
        .let { a_2(it, ResponseMappers.CHECK_BOOKING_AVAILABLE) }

    /**
     * requestId identifies the meeting to delete; StatusMappers.MEETING_DELETED gives the Boolean.
     */
    override fun deleteBusinessMeeting(
        params: DeleteMeetingParams
    ): o_2<Boolean> = api.deleteBusinessMeeting(
        params.componentId,
        params.eventId,
        params.requestId
    )
        .let { a_2(it, StatusMappers.MEETING_DELETED) }

    /**
     * A treasure is looked up by componentId and treasureId, without an event id.
     */
    override fun getTreasureHuntTreasure(params: TreasureParams): o_2<TreasureHuntTreasureDomainModel> =
        api.getTreasureHuntTreasure(
            params.componentId,
            params.treasureId
        )
            .let { a_2(it, ModelMapper(9)) }

    /**
     * Only userId and the reformatted unavailability list are sent. days and timezone go only to
     * TimeSlotDaysMapper, with 0.
     */
    override fun updateUnavailability(
        params: UnavailabilityParams,
        days: List<ScheduleDay>,
        timezone: String?
    ): o_2<List<ScheduleSlot>> = api.updateUnavailability(
        params.userId,
        UnavailabilityListRequestBody(
            params.unavailability.map {
                // Both ends of each entry pass through DateFormatter.format, so the body carries
                // formatted strings rather than the original start and end values.
                UnavailabilityRequestBody(
                    DateFormatter.format(it.start),
                    DateFormatter.format(it.end)
                )
            }
        )
    )
        .let { a_2(it, TimeSlotDaysMapper(days, timezone, 0)) }

    /**
     * componentId and eventId select the board; DomainMapper(0) produces the entries.
     */
    override fun getTreasureHuntLeaderBoard(
        params: LeaderBoardParams
    ): o_2<List<TreasureHuntLeaderBoardEntryDomainModel>> = api.getTreasureHuntLeaderBoard(
        params.componentId,
        params.eventId
    )
        .let { a_2(it, DomainMapper(0)) }

    /**
     * The return type is inferred. A fixed 40 sits between userId and a nullable updatedSince.
     */
    override fun getInboxThreadsPage(componentId: Int, userId: Int, updatedSince: Long?) =
        api.getInboxThreadsPage(
            componentId,
            userId,
            40,
            updatedSince
        )
            .let { a_2(it, EntityMapper(14)) }

    /**
     * userId is a String here, unlike the Int ids used elsewhere.
     */
    override fun getUserById(userId: String): o_2<AttendeeUser> =
        api.getUserById(userId)
            .let { a_2(it, ResponseMapper(6)) }

    /**
     * The id list is wrapped in a PATCH body type; an empty list is sent as is.
     */
    override fun markNotificationsAsRead(notificationIds: List<Int>): o_2<Boolean> =
        api.markNotificationsAsRead(PatchNotificationsIsReadRequestBody(notificationIds))
            .m(ResponseMappers.NOTIFICATIONS_READ)

    /**
     * Three ids select the module; EntityMapper(0) produces it.
     */
    override fun getEventModule(params: EventModuleParams): o_2<EventModule> =
        api.getEventModule(
            params.componentId,
            params.eventId,
            params.moduleId
        )
            .let { a_2(it, EntityMapper(0)) }

    /**
     * eventIds is wrapped in a body; EntityMapper(16) produces the result.
     */
    override fun attendEvents(eventIds: List<Int>): o_2<AttendEventsResult> =
        api.attendEvents(AttendEventsRequestBody(eventIds))
            .let { a_2(it, EntityMapper(16)) }

    /**
     * Three ids are sent, and params also goes to ArgumentMapper with 7.
     */
    override fun rejectBusinessMeeting(params: RejectMeetingParams): o_2<BusinessMeeting> =
        api.rejectBusinessMeeting(
            params.componentId,
            params.eventId,
            params.requestId
        )
            .let { a_2(it, ArgumentMapper(params, 7)) }

    /**
     * Only eventId is sent. days and timezone go to TimeSlotDaysMapper with 1, where
     * updateUnavailability passes 0.
     */
    override fun getUnavailability(
        params: EventIdParams,
        days: List<ScheduleDay>,
        timezone: String?
    ): o_2<List<ScheduleSlot>> = api.getUnavailability(params.eventId)
        .let { a_2(it, TimeSlotDaysMapper(days, timezone, 1)) }

    /**
     * A null response is forwarded as null. speakerComponentIds goes only to ListContextMapper,
     * with 3.
     */
    override fun updateAttendances(
        eventId: Int,
        response: AttendancesResponse?,
        speakerComponentIds: List<Int>
    ): o_2<SessionSpeakers> = api.updateAttendances(eventId, response)
        .let { a_2(it, ListContextMapper(speakerComponentIds, 3)) }

    /**
     * componentId and eventId select the treasures; ResponseMapper(3) produces the list.
     */
    override fun getTreasureHuntTreasures(params: TreasuresParams): o_2<List<TreasureHuntTreasureDomainModel>> =
        api.getTreasureHuntTreasures(
            params.componentId,
            params.eventId
        )
            .let { a_2(it, ResponseMapper(3)) }

    /**
     * Mirrors checkInUser, but privateUserId goes in CheckInUserRequestBody. The session branch
     * sends agendaSessionId without componentId.
     */
    override fun checkInUserById(input: CheckInRequest.ByUser): o_2<CheckInTicketResult> {
        return when (val eventSource = input.source) {
            is CheckInUserSourceDomainModel.Event -> {
                api.checkInEventUserById(
                    eventSource.eventId,
                    input.userId,
                    CheckInUserRequestBody(input.privateUserId)
                )
                    .let { a_2(it, EntityMapper(4)) }
            }
            is CheckInUserSourceDomainModel.AgendaSession -> {
                api.checkInSessionUserById(
                    eventSource.eventId,
                    eventSource.agendaSessionId,
                    input.userId,
                    CheckInUserRequestBody(input.privateUserId)
                )
                    .let { a_2(it, DomainMapper(1)) }
            }
        }
    }

    /**
     * componentId and eventId select the section; DomainMapper(16) produces it.
     */
    override fun getEventSection(params: EventSectionParams): o_2<EventSection> =
        api.getEventSection(
            params.componentId,
            params.eventId
        )
            .let { a_2(it, DomainMapper(16)) }

    /**
     * Shares the endpoint with getEventLocations but uses ModelMapper(3) and returns an
     * EventDomainModel.
     */
    override fun getEvent(eventId: Int): o_2<EventDomainModel> =
        api.getEvent(eventId)
            .let { a_2(it, ModelMapper(3)) }

    /**
     * eventId and userId select the destinations; ResponseMapper(2) produces the list.
     */
    override fun getTaxiDestinations(params: TaxiDestinationsParams): o_2<List<TaxiDestinationDomainModel>> =
        api.getTaxiDestinations(
            params.eventId,
            params.userId
        )
            .let { a_2(it, ResponseMapper(2)) }

    /**
     * componentId and eventId select the overview; EntityMapper(11) produces it.
     */
    override fun getEventOverview(params: EventOverviewParams): o_2<EventOverview> =
        api.getEventOverview(
            params.componentId,
            params.eventId
        )
            .let { a_2(it, EntityMapper(11)) }
}
