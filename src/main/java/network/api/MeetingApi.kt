/*
 * Declares the Retrofit service for the event platform's REST backend; Retrofit turns each
 * annotated method into one HTTP call, resolving relative paths against the client's base URL.
 * Most routes nest under events/{event_id} and often components/{component_id}, so callers need
 * both ids first. Results are RxJava Single values that start a fresh request on each
 * subscription. With a plain model type, a non-2xx status fails the Single; a Response<...>
 * wrapper emits every status for the caller to inspect. Lists page by a max_id or timestamp cursor
 * plus limit, and a null query argument is dropped from the URL.
 */
package network.api

import com.quaderel.data.rest.model.admin.body.CheckInUserRequestBody
import com.quaderel.data.rest.model.admin.body.CheckInUserTicketRequestBody
import com.quaderel.data.rest.model.agenda.AgendaSessionDayResponse
import com.quaderel.data.rest.model.agenda.AgendaSessionResponse
import com.quaderel.data.rest.model.agenda.AttendancesResponse
import com.quaderel.data.rest.model.agenda.SendDiscussionQuestionBody
import com.quaderel.data.rest.model.agenda.SessionDiscussionPostRatingResponse
import com.quaderel.data.rest.model.agenda.SessionDiscussionPostResponse
import com.quaderel.data.rest.model.agenda.SessionRatingResponse
import com.quaderel.data.rest.model.agenda.rating.AgendaSessionMyRatingResponse
import com.quaderel.data.rest.model.agenda.rating.AgendaSessionRatingsRequestBody
import com.quaderel.data.rest.model.attachment.AttachmentResponse
import com.quaderel.data.rest.model.attendees.PaginatedUsersResponse
import com.quaderel.data.rest.model.audiovisuals.AudioVisualsCategoryResponse
import com.quaderel.data.rest.model.auth.IsSuccessResponse
import com.quaderel.data.rest.model.banner.BannerResponse
import com.quaderel.data.rest.model.booking.BookingReservationResponse
import com.quaderel.data.rest.model.booking.BookingSlotResponse
import com.quaderel.data.rest.model.booking.CreateBookingReservationRequestBody
import com.quaderel.data.rest.model.businessmatching.BusinessMatchingAcceptMeetingRequestBody
import com.quaderel.data.rest.model.businessmatching.BusinessMatchingCreateMeetingRequestBody
import com.quaderel.data.rest.model.businessmatching.BusinessMatchingFilterGroupResponse
import com.quaderel.data.rest.model.businessmatching.BusinessMatchingFilterTagResponse
import com.quaderel.data.rest.model.businessmatching.BusinessMatchingInvitationsResponse
import com.quaderel.data.rest.model.businessmatching.BusinessMatchingMeetingResponse
import com.quaderel.data.rest.model.businessmatching.BusinessMatchingMeetingSuggestionsResponse
import com.quaderel.data.rest.model.businessmatching.BusinessMatchingRescheduleMeetingRequestBody
import com.quaderel.data.rest.model.businessmatching.MeetingSessionResponse
import com.quaderel.data.rest.model.businessmatching.SaveBusinessMatchingFiltersRequestBody
import com.quaderel.data.rest.model.checkin.CheckInAgendaTicketResponse
import com.quaderel.data.rest.model.checkin.CheckInAgendaTicketsPaginatedResponse
import com.quaderel.data.rest.model.checkin.CheckInEventTicketResponse
import com.quaderel.data.rest.model.checkin.CheckInEventTicketsPaginatedResponse
import com.quaderel.data.rest.model.component.RestComponent
import com.quaderel.data.rest.model.consent.SubmitConsentsRequestBody
import com.quaderel.data.rest.model.event.EventListResponse
import com.quaderel.data.rest.model.event.EventResponse
import com.quaderel.data.rest.model.event.InitResponse
import com.quaderel.data.rest.model.event.SearchEventsResponse
import com.quaderel.data.rest.model.eventbadges.EventBadgeConfigResponse
import com.quaderel.data.rest.model.eventcoupons.EventCouponCategoryResponse
import com.quaderel.data.rest.model.eventcoupons.EventCouponResponse
import com.quaderel.data.rest.model.exhibitors.ExhibitorResponse
import com.quaderel.data.rest.model.feedwall.FeedWallChannelResponse
import com.quaderel.data.rest.model.feedwall.FeedWallCommentResponse
import com.quaderel.data.rest.model.feedwall.FeedWallCommentsWithMetaResponse
import com.quaderel.data.rest.model.feedwall.FeedWallDeleteCommentResponse
import com.quaderel.data.rest.model.feedwall.FeedWallDeletePostResponse
import com.quaderel.data.rest.model.feedwall.FeedWallThreadLikeResponse
import com.quaderel.data.rest.model.feedwall.FeedWallThreadResponse
import com.quaderel.data.rest.model.feedwall.FeedWallThreadsWithMetaResponse
import com.quaderel.data.rest.model.forms.FormResponse
import com.quaderel.data.rest.model.forms.SubmitFormRequestBody
import com.quaderel.data.rest.model.friends.PendingInvitationsResponse
import com.quaderel.data.rest.model.inbox.CreateInboxThreadBody
import com.quaderel.data.rest.model.inbox.InboxMessageResponse
import com.quaderel.data.rest.model.inbox.InboxMessagesResponse
import com.quaderel.data.rest.model.inbox.InboxThreadResponse
import com.quaderel.data.rest.model.inbox.InboxThreadsResponse
import com.quaderel.data.rest.model.interactivemaps.InteractiveMapResponse
import com.quaderel.data.rest.model.leadscan.EditLeadRequestBody
import com.quaderel.data.rest.model.leadscan.GetEventUserRequestBody
import com.quaderel.data.rest.model.leadscan.LeadScanFormRequestBody
import com.quaderel.data.rest.model.leadscan.LeadScanFormResponse
import com.quaderel.data.rest.model.leadscan.LeadScanResponse
import com.quaderel.data.rest.model.leadscan.SaveLeadRequestBody
import com.quaderel.data.rest.model.moderator.ExhibitorSoldOutStatusRequestBody
import com.quaderel.data.rest.model.moderator.ModeratorAccessesResponse
import com.quaderel.data.rest.model.naszsklep.NaszSklepLeaderBoardEntryResponse
import com.quaderel.data.rest.model.notification.DeleteNotificationResponse
import com.quaderel.data.rest.model.notification.NotificationsResponse
import com.quaderel.data.rest.model.notification.PatchNotificationsIsReadRequestBody
import com.quaderel.data.rest.model.notification.PatchNotificationsResponse
import com.quaderel.data.rest.model.partners.PartnersCategoryResponse
import com.quaderel.data.rest.model.photobooth.PhotoBoothLikeResponse
import com.quaderel.data.rest.model.photobooth.PhotoBoothResponse
import com.quaderel.data.rest.model.qrcode.QrCodeResponse
import com.quaderel.data.rest.model.quiz.QuizResponse
import com.quaderel.data.rest.model.quiz.QuizResultResponse
import com.quaderel.data.rest.model.quiz.SubmitQuizRequestBody
import com.quaderel.data.rest.model.resources.ResourcesCategoryResponse
import com.quaderel.data.rest.model.socialmedia.SocialMediaChannelResponse
import com.quaderel.data.rest.model.socialmedia.SocialMediaResponse
import com.quaderel.data.rest.model.speakers.SpeakerResponse
import com.quaderel.data.rest.model.targispecjal.TargiSpecjalLeaderBoardEntryResponse
import com.quaderel.data.rest.model.taxi.GeocodingResponse
import com.quaderel.data.rest.model.taxi.TaxiDestinationResponse
import com.quaderel.data.rest.model.taxi.TaxiOrderRequestBody
import com.quaderel.data.rest.model.taxi.TaxiOrderResponse
import com.quaderel.data.rest.model.tickets.AgendaSessionTicketReservationResponse
import com.quaderel.data.rest.model.tickets.UserTicketReservationsResponse
import com.quaderel.data.rest.model.treasurehunt.TreasureHuntTreasureResponse
import com.quaderel.data.rest.model.treasurehunt.TreasureHuntUserWithPointsResponse
import com.quaderel.data.rest.model.unavailability.UnavailabilityListRequestBody
import com.quaderel.data.rest.model.unavailability.UnavailabilityResponse
import com.quaderel.data.rest.model.user.EventUserResponse
import com.quaderel.data.rest.model.user.UpdateUserBody
import com.quaderel.data.rest.model.user.UserResponse
import com.quaderel.data.rest.model.user.UserSpecificFieldsRootResponse
import com.quaderel.data.rest.model.user.UserSummaryResponse
import com.quaderel.data.rest.model.venues.VenuesCategoryResponse

import retrofit2.Call
import retrofit2.Response

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import io.reactivex.Single

interface MeetingApi {

    /**
     * POST with no body: the user token travels in the query string. Response<Unit> throws the
     * body away and hands back error statuses as a normal emission, so callers must check
     * isSuccessful or code themselves.
     */
    @POST("joined_video")
    fun joinVideo(
        @Query("user_identity_token") toUserUuid: String
    ): Single<Response<Unit>>

    @POST("friends")
    @FormUrlEncoded
    fun sendFriendInvitation(
        @Field("user_identity_token") userUUID: String
    ): Single<PendingInvitationsResponse>

    /**
     * Takes no arguments, so the server works out which events to return from the request's own
     * context.
     */
    @GET("my_events")
    fun getMyEvents(): Single<List<EventResponse>>

    /**
     * Reads the list that setUnavailabilities writes on the same route; both use the same response
     * element type.
     */
    @GET("events/{event_id}/users/unavailability ")
    fun getUnavailabilities(
        @Path("event_id") eventId: Int
    ): Single<List<UnavailabilityResponse>>

    /**
     * The whole list goes as a converter-serialized JSON body. The reply has the same type as the
     * GET, so a caller can replace its local copy with it without a second read.
     */
    @POST("events/{event_id}/users/unavailability ")
    fun setUnavailabilities(
        @Path("event_id") eventId: Int,
        @Body unavailability: UnavailabilityListRequestBody
    ): Single<List<UnavailabilityResponse>>

    /**
     * The second path segment is the feed wall component's id. The channel ids returned here feed
     * the channel_id segment of every thread and comment call below.
     */
    @GET("events/{event_id}/components/{feedwall_component_id}/feed_wall")
    fun getFeedWallChannels(
        @Path("event_id") eventId: Int,
        @Path("feedwall_component_id") feedWallComponentId: Int
    ): Single<List<FeedWallChannelResponse>>

    /**
     * POST with no body: message and image ride in the query string, and a null imageId leaves the
     * image parameter out. For example, (1, 2, 3, null, "Hi") requests
     * events/1/components/2/feed_wall/channels/3/thread?message=Hi. Characters such as & and = in
     * the message are percent-encoded, so they cannot split it into extra parameters.
     */
    @POST("events/{event_id}/components/{component_id}/feed_wall/channels/{channel_id}/thread")
    fun createFeedWallThread(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int,
        @Path("channel_id") channelId: Int,
        @Query("image") imageId: Int?,
        @Query("message") message: String
    ): Single<FeedWallThreadResponse>

    /**
     * Pages by a created-at timestamp cursor. A null timestamp drops that parameter, so (1, 2, 3,
     * null, 20) requests .../channels/3/threads?limit=20. Passing a timestamp from the previous
     * page adds &timestamp=<value>.
     */
    @GET("events/{event_id}/components/{component_id}/feed_wall/channels/{channel_id}/threads")
    fun getFeedWallThreads(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int,
        @Path("channel_id") channelId: Int,
        @Query("timestamp") createdAtTimestamp: Long?,
        @Query("limit") pageSize: Int
    ): Single<FeedWallThreadsWithMetaResponse>

    /**
     * Same signature and wrapper as getFeedWallThreads, but on the /threads/update route with an
     * updated-at timestamp. Both list calls can therefore feed the same merge code, and the two
     * timestamp kinds must not be mixed.
     */
    @GET("events/{event_id}/components/{component_id}/feed_wall/channels/{channel_id}/threads/update")
    fun getFeedWallThreadsUpdate(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int,
        @Path("channel_id") channelId: Int,
        @Query("timestamp") updatedAtTimestamp: Long?,
        @Query("limit") pageSize: Int
    ): Single<FeedWallThreadsWithMetaResponse>

    /**
     * Thread routes use the singular segment thread/{thread_id}, while the list route is plural
     * threads. The typed response means a non-2xx status surfaces as an error, not as a Response.
     */
    @DELETE("events/{event_id}/components/{component_id}/feed_wall/channels/{channel_id}/thread/{thread_id}")
    fun deleteFeedWallPost(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int,
        @Path("channel_id") channelId: Int,
        @Path("thread_id") threadId: Int
    ): Single<FeedWallDeletePostResponse>

    /**
     * PATCH on the same route as deleteFeedWallPost, sending the edit the same way
     * createFeedWallThread does: message and optional image in the query string, no body.
     */
    @PATCH("events/{event_id}/components/{component_id}/feed_wall/channels/{channel_id}/thread/{thread_id}")
    fun updateFeedWallThread(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int,
        @Path("channel_id") channelId: Int,
        @Path("thread_id") threadId: Int,
        @Query("image") imageId: Int?,
        @Query("message") message: String
    ): Single<FeedWallThreadResponse>

    /**
     * Fetches one thread on the singular route. It returns the same type as create and update, so
     * one mapping covers all three.
     */
    @GET("events/{event_id}/components/{component_id}/feed_wall/channels/{channel_id}/thread/{thread_id}")
    fun getFeedWallThread(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int,
        @Path("channel_id") channelId: Int,
        @Path("thread_id") threadId: Int
    ): Single<FeedWallThreadResponse>

    /**
     * Comment routes switch to the plural threads/{thread_id}, unlike the like, unlike and delete
     * thread routes. Each path string must be copied exactly. Null timestamp and cursor rules
     * match getFeedWallThreadsUpdate.
     */
    @GET("events/{event_id}/components/{component_id}/feed_wall/channels/{channel_id}/threads/{thread_id}/comments/update")
    fun getFeedWallCommentsUpdate(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int,
        @Path("channel_id") channelId: Int,
        @Path("thread_id") threadId: Int,
        @Query("timestamp") updatedAtTimestamp: Long?,
        @Query("limit") pageSize: Int
    ): Single<FeedWallCommentsWithMetaResponse>

    /**
     * Like and unlike are separate POST routes with no body rather than a toggle, so the caller
     * picks the route from the current like state.
     */
    @POST("events/{event_id}/components/{component_id}/feed_wall/channels/{channel_id}/thread/{thread_id}/like")
    fun likeFeedWallThread(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int,
        @Path("channel_id") channelId: Int,
        @Path("thread_id") threadId: Int
    ): Single<FeedWallThreadLikeResponse>

    /**
     * The mirror of likeFeedWallThread, returning the same like response type.
     */
    @POST("events/{event_id}/components/{component_id}/feed_wall/channels/{channel_id}/thread/{thread_id}/unlike")
    fun unlikeFeedWallThread(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int,
        @Path("channel_id") channelId: Int,
        @Path("thread_id") threadId: Int
    ): Single<FeedWallThreadLikeResponse>

    /**
     * Pages comments by created-at timestamp; a null timestamp omits the parameter, and limit is
     * always sent.
     */
    @GET("events/{event_id}/components/{component_id}/feed_wall/channels/{channel_id}/threads/{thread_id}/comments")
    fun getFeedWallComments(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int,
        @Path("channel_id") channelId: Int,
        @Path("thread_id") threadId: Int,
        @Query("timestamp") createdAtTimestamp: Long?,
        @Query("limit") pageSize: Int
    ): Single<FeedWallCommentsWithMetaResponse>

    /**
     * Posts a comment to the singular .../comment route with the text as a query parameter, not a
     * body.
     */
    @POST("events/{event_id}/components/{component_id}/feed_wall/channels/{channel_id}/threads/{thread_id}/comment")
    fun commentOnFeedWallThread(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int,
        @Path("channel_id") channelId: Int,
        @Path("thread_id") threadId: Int,
        @Query("message") message: String
    ): Single<FeedWallCommentResponse>

    /**
     * Edits one comment, again with the text in the query string. The comment id is the last path
     * segment.
     */
    @PATCH("events/{event_id}/components/{component_id}/feed_wall/channels/{channel_id}/threads/{thread_id}/comment/{comment_id}")
    fun updateFeedWallComment(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int,
        @Path("channel_id") channelId: Int,
        @Path("thread_id") threadId: Int,
        @Path("comment_id") commentId: Int,
        @Query("message") message: String
    ): Single<FeedWallCommentResponse>

    /**
     * Deletes one comment on the same route that updateFeedWallComment patches.
     */
    @DELETE("events/{event_id}/components/{component_id}/feed_wall/channels/{channel_id}/threads/{thread_id}/comment/{comment_id}")
    fun deleteFeedWallComment(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int,
        @Path("channel_id") channelId: Int,
        @Path("thread_id") threadId: Int,
        @Path("comment_id") commentId: Int
    ): Single<FeedWallDeleteCommentResponse>

    /**
     * Fetches one speaker under the speakers component. getSpeakers reads the whole list on the
     * plural speakers route.
     */
    @GET("events/{event_id}/components/{speakers_component_id}/speaker/{speaker_id}")
    fun getSpeaker(
        @Path("event_id") eventId: Int,
        @Path("speakers_component_id") speakersComponentId: Int,
        @Path("speaker_id") speakerId: Int
    ): Single<SpeakerResponse>

    /**
     * Returns the full exhibitor list for the component with no paging parameters.
     */
    @GET("events/{event_id}/components/{component_id}/exhibitors")
    fun getExhibitors(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int
    ): Single<List<ExhibitorResponse>>

    /**
     * Returns venue data grouped by category for one component.
     */
    @GET("events/{event_id}/components/{component_id}/venues")
    fun getVenuesCategories(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int
    ): Single<List<VenuesCategoryResponse>>

    /**
     * Returns web resources grouped by category for one component.
     */
    @GET("events/{event_id}/components/{component_id}/www_resources")
    fun getWwwResources(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int
    ): Single<List<ResourcesCategoryResponse>>

    /**
     * Event-level route with no component segment, so days do not depend on which agenda component
     * is shown.
     */
    @GET("events/{event_id}/days")
    fun getAgendaSessionDays(
        @Path("event_id") eventId: Int
    ): Single<List<AgendaSessionDayResponse>>

    /**
     * The list route is plural agenda_sessions; getAgendaSession below uses the singular
     * agenda_session segment.
     */
    @GET("events/{event_id}/components/{agenda_component_id}/agenda_sessions")
    fun getAgendaSessions(
        @Path("event_id") eventId: Int,
        @Path("agenda_component_id") agendaComponentId: Int
    ): Single<List<AgendaSessionResponse>>

    /**
     * Fetches one session by id on the singular agenda_session route.
     */
    @GET("events/{event_id}/components/{agenda_component_id}/agenda_session/{agenda_session_id}")
    fun getAgendaSession(
        @Path("event_id") eventId: Int,
        @Path("agenda_component_id") agendaComponentId: Int,
        @Path("agenda_session_id") sessionId: Int
    ): Single<AgendaSessionResponse>

    /**
     * The body type has a Response-style name but is sent as the JSON request body. The server
     * answers with a list of sessions.
     */
    @POST("events/{event_id}/attendance/agenda_sessions")
    fun saveAgendaSessionAttendances(
        @Path("event_id") eventId: Int,
        @Body attendances: AttendancesResponse
    ): Single<List<AgendaSessionResponse>>

    /**
     * Reads the event-level attendance list, without a component id, that
     * saveAgendaSessionAttendances posts to.
     */
    @GET("events/{event_id}/attendance/my_sessions")
    fun getMySessions(
        @Path("event_id") eventId: Int
    ): Single<List<AgendaSessionResponse>>

    /**
     * lastAttendeeId is a non-null String, so max_id is always sent. Retrofit repeats the
     * filter_tag_ids[] key once per list element: [4, 7] yields two pairs with values 4 and 7, and
     * an empty list adds none.
     */
    @GET("events/{event_id}/attendance/agenda_sessions/{agenda_session_id}")
    fun getAgendaSessionAttendees(
        @Path("event_id") eventId: Int,
        @Path("agenda_session_id") agendaSessionId: Int,
        @Query("limit") limit: Int,
        @Query("max_id") lastAttendeeId: String,
        @Query("filter_tag_ids[]") filterTagIds: List<Int>
    ): Single<PaginatedUsersResponse>

    /**
     * limit and max_id are nullable, so a first search can pass null for both and send only the
     * search text.
     */
    @GET("events/{event_id}/attendance/agenda_sessions/{agenda_session_id}/search")
    fun searchAgendaSessionAttendees(
        @Path("event_id") eventId: Int,
        @Path("agenda_session_id") agendaSessionId: Int,
        @Query("search") searchQuery: String,
        @Query("limit") limit: Int?,
        @Query("max_id") lastId: String?
    ): Single<PaginatedUsersResponse>

    /**
     * Uses the plural agenda_sessions route with a /my suffix; the response is a list of rating
     * entries.
     */
    @GET("events/{event_id}/components/{agenda_component_id}/agenda_sessions/{agenda_session_id}/my")
    fun getMyAgendaSessionRatings(
        @Path("event_id") eventId: Int,
        @Path("agenda_component_id") agendaComponentId: Int,
        @Path("agenda_session_id") agendaSessionId: Int
    ): Single<List<AgendaSessionMyRatingResponse>>

    /**
     * Question routes use the singular agenda_session segment and a session_id name, even though
     * rating routes use agenda_sessions/{agenda_session_id}.
     */
    @GET("events/{event_id}/components/{agenda_component_id}/agenda_session/{session_id}/discussion/questions")
    fun getSessionDiscussionQuestions(
        @Path("event_id") eventId: Int,
        @Path("agenda_component_id") agendaComponentId: Int,
        @Path("session_id") sessionId: Int
    ): Single<List<SessionDiscussionPostResponse>>

    /**
     * The question is sent as a JSON body, unlike feed wall posts, which use query parameters.
     */
    @POST("events/{event_id}/components/{agenda_component_id}/agenda_session/{session_id}/discussion/question")
    fun postSessionDiscussionQuestion(
        @Path("event_id") eventId: Int,
        @Path("agenda_component_id") agendaComponentId: Int,
        @Path("session_id") sessionId: Int,
        @Body body: SendDiscussionQuestionBody
    ): Single<SessionDiscussionPostResponse>

    /**
     * DELETE on a path that itself ends in /delete. The Kotlin parameter names differ from the
     * {session_id} and {session_discussion_post_id} placeholders, which the annotations bind. The
     * result is checked only by status.
     */
    @DELETE("events/{event_id}/components/{agenda_component_id}/agenda_session/{session_id}/discussion/question/{session_discussion_post_id}/delete")
    fun deleteSessionDiscussionQuestion(
        @Path("event_id") eventId: Int,
        @Path("agenda_component_id") agendaComponentId: Int,
        @Path("session_id") agendaSessionId: Int,
        @Path("session_discussion_post_id") agendaSessionQuestionId: Int
    ): Single<Response<Unit>>

    /**
     * The rating route omits the question segment that the delete route has:
     * .../discussion/{id}/rating/like.
     */
    @POST("events/{event_id}/components/{agenda_component_id}/agenda_session/{session_id}/discussion/{session_discussion_post_id}/rating/like")
    fun likeSessionDiscussionPost(
        @Path("event_id") eventId: Int,
        @Path("agenda_component_id") agendaComponentId: Int,
        @Path("session_id") sessionId: Int,
        @Path("session_discussion_post_id") sessionDiscussionPostId: Int
    ): Single<SessionDiscussionPostRatingResponse>

    /**
     * The mirror of likeSessionDiscussionPost, returning the same rating response.
     */
    @POST("events/{event_id}/components/{agenda_component_id}/agenda_session/{session_id}/discussion/{session_discussion_post_id}/rating/unlike")
    fun unlikeSessionDiscussionPost(
        @Path("event_id") eventId: Int,
        @Path("agenda_component_id") agendaComponentId: Int,
        @Path("session_id") sessionId: Int,
        @Path("session_discussion_post_id") sessionDiscussionPostId: Int
    ): Single<SessionDiscussionPostRatingResponse>

    /**
     * GET on the same route that submitAgendaSessionRatings posts to. The parameter name
     * agenda_session_id matches the placeholder only through the annotation.
     */
    @GET("events/{event_id}/components/{agenda_component_id}/agenda_sessions/{agenda_session_id}/rating")
    fun getAgendaSessionRating(
        @Path("event_id") eventId: Int,
        @Path("agenda_component_id") agendaComponentId: Int,
        @Path("agenda_session_id") agenda_session_id: Int
    ): Single<SessionRatingResponse>

    /**
     * Returns Response<Any>, where the other write calls here use Response<Unit>.
     */
    @POST("events/{event_id}/components/{agenda_component_id}/agenda_sessions/{agenda_session_id}/rating")
    fun submitAgendaSessionRatings(
        @Path("event_id") eventId: Int,
        @Path("agenda_component_id") agendaComponentId: Int,
        @Path("agenda_session_id") agendaSessionId: Int,
        @Body responses: AgendaSessionRatingsRequestBody
    ): Single<Response<Any>>

    /**
     * Lead lists use the plural lead_scans segment; single lead writes below use the singular
     * lead_scan route.
     */
    @GET("events/{event_id}/components/{component_id}/lead_scans")
    fun getLeadScans(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int
    ): Single<List<LeadScanResponse>>

    /**
     * Creating a form returns the whole form list, not only the new form, so callers can replace
     * their list in one step.
     */
    @POST("events/{event_id}/components/{component_id}/lead_scans/forms")
    fun createLeadScanForm(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int,
        @Body requestBody: LeadScanFormRequestBody
    ): Single<List<LeadScanFormResponse>>

    /**
     * Deletes one form; success is read from the status code.
     */
    @DELETE("events/{event_id}/components/{component_id}/lead_scans/forms/{lead_scan_form_id}")
    fun deleteLeadScanForm(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int,
        @Path("lead_scan_form_id") leadScanFormId: Int
    ): Single<Response<Unit>>

    /**
     * PATCH with the full form body; like create, it answers with the whole list.
     */
    @PATCH("events/{event_id}/components/{component_id}/lead_scans/forms/{lead_scan_form_id}")
    fun updateLeadScanForm(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int,
        @Path("lead_scan_form_id") leadScanFormId: Int,
        @Body requestBody: LeadScanFormRequestBody
    ): Single<List<LeadScanFormResponse>>

    /**
     * Reads the same list that create and update return.
     */
    @GET("events/{event_id}/components/{component_id}/lead_scans/forms")
    fun getLeadScanFormsList(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int
    ): Single<List<LeadScanFormResponse>>

    /**
     * PATCH with no body on the /default sub-route. Unlike create and update, it returns a single
     * form.
     */
    @PATCH("events/{event_id}/components/{component_id}/lead_scans/forms/{lead_scan_form_id}/default")
    fun resetLeadScanFormDefault(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int,
        @Path("lead_scan_form_id") leadScanFormId: Int
    ): Single<LeadScanFormResponse>

    @GET("events/{event_id}/components/{component_id}/partner/categories")
    fun getPartnerCategories(
        @Path("event_id") eventId: Int,
        @Path(value = "component_id") partnersComponentId: Int
    ): Single<List<PartnersCategoryResponse>>

    /**
     * Returns the business matching sessions for the component.
     */
    @GET("events/{event_id}/components/{component_id}/business_matching")
    fun getBusinessMatchingSessions(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int
    ): Single<List<MeetingSessionResponse>>

    /**
     * The meeting details go in a JSON body; the created meeting comes back.
     */
    @POST("events/{event_id}/components/{component_id}/business_matching/meeting")
    fun createBusinessMatchingMeeting(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int,
        @Body createMeetingRequestBody: BusinessMatchingCreateMeetingRequestBody
    ): Single<BusinessMatchingMeetingResponse>

    /**
     * Deletes a meeting; the result is read from the status code only.
     */
    @DELETE("events/{event_id}/components/{component_id}/business_matching/meeting/{meeting_id}")
    fun deleteBusinessMatchingMeeting(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int,
        @Path("meeting_id") meetingId: Int
    ): Single<Response<Unit>>

    /**
     * A reschedule is a POST to a /reschedule sub-route with its own body type, not a PATCH of the
     * meeting. It returns the updated meeting.
     */
    @POST("events/{event_id}/components/{component_id}/business_matching/meeting/{meeting_id}/reschedule")
    fun rescheduleBusinessMatchingMeeting(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int,
        @Path("meeting_id") meetingId: Int,
        @Body rescheduleMeetingRequestBody: BusinessMatchingRescheduleMeetingRequestBody
    ): Single<BusinessMatchingMeetingResponse>

    /**
     * All three query values are required strings sent as given. Nothing here formats time_start
     * and time_end, so the caller must produce the format the server expects.
     */
    @GET("events/{event_id}/components/{component_id}/business_matching/free_places")
    fun getBusinessMatchingFreePlaces(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int,
        @Query("to_user") toUserId: String,
        @Query("time_start") timeStart: String,
        @Query("time_end") timeEnd: String
    ): Single<BusinessMatchingMeetingSuggestionsResponse>

    /**
     * Same response type as getBusinessMatchingFreePlaces but without a time window, so only
     * to_user is sent.
     */
    @GET("events/{event_id}/components/{component_id}/business_matching/suggested_availability")
    fun getBusinessMatchingSuggestedAvailability(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int,
        @Query("to_user") toUserId: String
    ): Single<BusinessMatchingMeetingSuggestionsResponse>

    /**
     * Returns the invitations wrapper for the component.
     */
    @GET("events/{event_id}/components/{component_id}/business_matching/invitations")
    fun getBusinessMatchingInvitations(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int
    ): Single<BusinessMatchingInvitationsResponse>

    /**
     * Component-scoped counterpart of joinVideo, with the same query parameter and status-only
     * result.
     */
    @POST("events/{event_id}/components/{component_id}/business_matching/joined_video")
    fun startBusinessMatchingVideo(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int,
        @Query("user_identity_token") toUserUuid: String
    ): Single<Response<Unit>>

    /**
     * Decline sends no body; accept below needs a body, and both return the updated meeting.
     */
    @POST("events/{event_id}/components/{component_id}/business_matching/meeting/{meeting_id}/decline")
    fun declineBusinessMatchingMeeting(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int,
        @Path("meeting_id") meetingId: Int
    ): Single<BusinessMatchingMeetingResponse>

    /**
     * Accepts a meeting with a body that goes alongside the meeting id in the path.
     */
    @POST("events/{event_id}/components/{component_id}/business_matching/meeting/{meeting_id}/accept")
    fun acceptBusinessMatchingMeeting(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int,
        @Path("meeting_id") meetingId: Int,
        @Body acceptMeetingRequestBody: BusinessMatchingAcceptMeetingRequestBody
    ): Single<BusinessMatchingMeetingResponse>

    @GET("events/{event_id}/components/{component_id}/lead_scans/export/csv")
    @Streaming
    fun exportLeadScansCsv(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int
    ): Single<ResponseBody>

    /**
     * Although the path contains components, there is no component id; the user is chosen by the
     * token query parameter.
     */
    @GET("events/{event_id}/components/users_similar_filter_tags")
    fun getSimilarFilterTagUsers(
        @Path("event_id") eventId: Int,
        @Query("user_identity_token") userUuid: String
    ): Single<List<BusinessMatchingFilterTagResponse>>

    /**
     * Returns component models for the given user token; it shares its element type with
     * getEventComponents.
     */
    @GET("events/{event_id}/components/users_similar_components")
    fun getSimilarComponents(
        @Path("event_id") eventId: Int,
        @Query("user_identity_token") userUuid: String
    ): Single<List<RestComponent>>

    /**
     * Returns the banners configured for the component.
     */
    @GET("events/{event_id}/components/{component_id}/banners")
    fun getBanners(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int
    ): Single<List<BannerResponse>>

    /**
     * Shares its route with getAgendaSessionTicketReservations; the query set decides search or
     * sorted listing. search_by[] is marked encoded, so its values are sent as-is and must already
     * be URL-safe. ["name", "email"] becomes two search_by[] pairs.
     */
    @GET("events/{event_id}/checkin/agenda_session_ticket_reservations")
    fun searchAgendaSessionTicketReservations(
        @Path("event_id") eventId: Int,
        @Query("component_id") componentId: Int,
        @Query("agenda_session_id") agendaSessionId: Int,
        @Query("search_query") searchQuery: String,
        @Query("per_page") perPage: Int,
        @Query("page") page: Int,
        @Query(value = "search_by[]", encoded = true) searchFilters: List<String>
    ): Single<CheckInAgendaTicketsPaginatedResponse>

    /**
     * Sorted, paged listing on the same route. component_id and agenda_session_id travel as query
     * parameters here, not as path segments.
     */
    @GET("events/{event_id}/checkin/agenda_session_ticket_reservations")
    fun getAgendaSessionTicketReservations(
        @Path("event_id") eventId: Int,
        @Query("component_id") componentId: Int,
        @Query("agenda_session_id") agendaSessionId: Int,
        @Query("sort_by") sortBy: String,
        @Query("sort_direction") sortDirection: String,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int
    ): Single<CheckInAgendaTicketsPaginatedResponse>

    /**
     * Event-wide version of the ticket search, with no component or session filter. The same raw
     * encoding applies to search_by[].
     */
    @GET("events/{event_id}/checkin/event_ticket_reservations")
    fun getEventTicketReservationsSearch(
        @Path("event_id") eventId: Int,
        @Query("search_query") searchQuery: String,
        @Query("per_page") perPage: Int,
        @Query("page") page: Int,
        @Query(value = "search_by[]", encoded = true) searchFilters: List<String>
    ): Single<CheckInEventTicketsPaginatedResponse>

    /**
     * Event-wide sorted listing; sort_by and sort_direction are free strings passed through
     * unchanged.
     */
    @GET("events/{event_id}/checkin/event_ticket_reservations")
    fun getEventTicketReservations(
        @Path("event_id") eventId: Int,
        @Query("sort_by") sortBy: String,
        @Query("sort_direction") sortDirection: String,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int
    ): Single<CheckInEventTicketsPaginatedResponse>

    /**
     * GET reads a ticket. checkInAgendaTicket POSTs to the same route to check it in. The UUID is
     * percent-encoded into the path, and Retrofit refuses "." or ".." as a path value.
     */
    @GET("events/{event_id}/checkin/components/{component_id}/agenda_sessions/{agenda_session_id}/tickets/{ticket_uuid}")
    fun getAgendaSessionTicket(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int,
        @Path("agenda_session_id") agendaSessionId: Int,
        @Path("ticket_uuid") ticketUuid: String
    ): Single<CheckInAgendaTicketResponse>

    /**
     * Lists all of one user's tickets for a session, keyed by user token instead of ticket UUID.
     */
    @GET("events/{event_id}/checkin/components/{component_id}/agenda_sessions/{agenda_session_id}/users/{user_identity_token}")
    fun getAgendaSessionUserTickets(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int,
        @Path("agenda_session_id") agendaSessionId: Int,
        @Path("user_identity_token") userUuid: String
    ): Single<List<CheckInAgendaTicketResponse>>

    /**
     * A POST used as a lookup: the request body carries the user criteria, and one event user
     * comes back.
     */
    @POST("events/{event_id}/user")
    fun getEventUser(
        @Path("event_id") eventId: Int,
        @Body requestBody: GetEventUserRequestBody
    ): Single<EventUserResponse>

    /**
     * Same route as getAgendaSessionTicket, but POST performs the check-in and returns the updated
     * ticket.
     */
    @POST("events/{event_id}/checkin/components/{component_id}/agenda_sessions/{agenda_session_id}/tickets/{ticket_uuid}")
    fun checkInAgendaTicket(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int,
        @Path("agenda_session_id") agendaSessionId: Int,
        @Path("ticket_uuid") ticketUuid: String
    ): Single<CheckInAgendaTicketResponse>

    /**
     * Checkout swaps the checkin path segment for checkout and otherwise mirrors
     * checkInAgendaTicket.
     */
    @POST("events/{event_id}/checkout/components/{component_id}/agenda_sessions/{agenda_session_id}/tickets/{ticket_uuid}")
    fun checkoutAgendaSessionTicket(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int,
        @Path("agenda_session_id") agendaSessionId: Int,
        @Path("ticket_uuid") ticketUuid: String
    ): Single<CheckInAgendaTicketResponse>

    /**
     * Lists speakers on the plural speakers route of the same component that getSpeaker uses.
     */
    @GET("events/{event_id}/components/{speakers_component_id}/speakers")
    fun getSpeakers(
        @Path("event_id") eventId: Int,
        @Path("speakers_component_id") speakersComponentId: Int
    ): Single<List<SpeakerResponse>>

    /**
     * Returning a ticket is a DELETE on return_ticket with a status-only result; buying is a POST
     * that returns the reservation.
     */
    @DELETE("events/{event_id}/components/{agenda_component_id}/agenda_sessions/{session_id}/return_ticket/{ticket_id}")
    fun returnAgendaSessionTicket(
        @Path("event_id") eventId: Int,
        @Path("agenda_component_id") agendaComponentId: Int,
        @Path("session_id") sessionId: Int,
        @Path("ticket_id") ticketId: Int
    ): Single<Response<Unit>>

    /**
     * Buys a ticket on the buy_ticket route and returns the reservation.
     */
    @POST("events/{event_id}/components/{agenda_component_id}/agenda_sessions/{session_id}/buy_ticket/{ticket_id}")
    fun buyAgendaSessionTicket(
        @Path("event_id") eventId: Int,
        @Path("agenda_component_id") agendaComponentId: Int,
        @Path("session_id") sessionId: Int,
        @Path("ticket_id") ticketId: Int
    ): Single<AgendaSessionTicketReservationResponse>

    /**
     * Checks in one reservation by id. checkInReservation uses the same body type on a different
     * route.
     */
    @POST("events/{event_id}/checkin/user/ticket/{reservation_id}")
    fun checkInUserTicket(
        @Path("event_id") eventId: Int,
        @Path("reservation_id") reservationId: Int,
        @Body domainBody: CheckInUserTicketRequestBody
    ): Single<CheckInEventTicketResponse>

    /**
     * Same body type and response as checkInUserTicket, but on the checkin/reservation route.
     */
    @POST("events/{event_id}/checkin/reservation/{reservation_id}")
    fun checkInReservation(
        @Path("event_id") eventId: Int,
        @Path("reservation_id") reservationId: Int,
        @Body ticketReservationUuid: CheckInUserTicketRequestBody
    ): Single<CheckInEventTicketResponse>

    /**
     * Checking in by user returns a list, because one user can hold several event tickets.
     */
    @POST("events/{event_id}/checkin/user/{user_uuid}")
    fun checkInUser(
        @Path("event_id") eventId: Int,
        @Path("user_uuid") userUuid: String,
        @Body userHash: CheckInUserRequestBody
    ): Single<List<CheckInEventTicketResponse>>

    /**
     * Checks out one event ticket by UUID with no body.
     */
    @POST("events/{event_id}/checkout/event_ticket/{ticket_uuid}")
    fun checkoutEventTicket(
        @Path("event_id") eventId: Int,
        @Path("ticket_uuid") ticketUuid: String
    ): Single<CheckInEventTicketResponse>

    /**
     * Joining requires a consents body; requestJoinToEvent below sends none. Both report only by
     * status.
     */
    @POST("events/{event_id}/join")
    fun joinEvent(
        @Path("event_id") eventId: Int,
        @Body body: SubmitConsentsRequestBody
    ): Single<Response<Unit>>

    /**
     * POST with no body; success is read from the status code.
     */
    @POST("events/{event_id}/user/request_join_to_event")
    fun requestJoinToEvent(
        @Path("event_id") eventId: Int
    ): Single<Response<Unit>>

    /**
     * Leaving is a DELETE with a status-only result.
     */
    @DELETE("events/{event_id}/leave")
    fun leaveEvent(
        @Path("event_id") eventId: Int
    ): Single<Response<Unit>>

    /**
     * The token is percent-encoded into the path; a blank token is still sent as an empty segment.
     */
    @GET("user/{user_identity_token}")
    fun getUserById(
        @Path(value = "user_identity_token") userId: String
    ): Single<UserResponse>

    /**
     * Form-encoded like sendFriendInvitation; the registration token goes as the firebase_token
     * field.
     */
    @POST("user/add_firebase_token")
    @FormUrlEncoded
    fun registerFirebaseToken(
        @Field(value = "firebase_token") registrationToken: String
    ): Single<IsSuccessResponse>

    /**
     * Fetches one event by id.
     */
    @GET("events/{event_id}")
    fun getEvent(
        @Path("event_id") eventId: Int
    ): Single<EventResponse>

    /**
     * Returns the badge configuration for the event.
     */
    @GET("events/{event_id}/badge/config")
    fun getEventBadgeConfig(
        @Path("event_id") eventId: Int
    ): Single<EventBadgeConfigResponse>

    /**
     * Shares the events route with getNearbyEvents. type_id is always sent and max_id only when
     * non-null: getEvents(3, null) requests events?type_id=3.
     */
    @GET("events")
    fun getEvents(
        @Query("type_id") typeId: Int,
        @Query("max_id") nextPageEventId: Int?
    ): Single<EventListResponse>

    /**
     * Coordinates use Kotlin's Double toString, and the query order follows the parameters:
     * getNearbyEvents(21.01, 52.23, null) requests events?lon=21.01&lat=52.23.
     */
    @GET("events")
    fun getNearbyEvents(
        @Query("lon") lon: Double,
        @Query("lat") lat: Double,
        @Query("max_id") nextPageEventId: Int?
    ): Single<EventListResponse>

    /**
     * A null typeId drops type_id, so the search covers all types the server allows.
     */
    @GET("events/text")
    fun searchEvents(
        @Query("text") phrase: String,
        @Query("type_id") typeId: Int?
    ): Single<SearchEventsResponse>

    /**
     * Takes no arguments and returns a list of init entries.
     */
    @GET("init")
    fun getInit(): Single<List<InitResponse>>

    /**
     * GET and PUT share current_user; the PUT returns the updated user, so no re-read is needed.
     */
    @GET("current_user")
    fun getCurrentUser(): Single<UserResponse>

    /**
     * Sends the update as a JSON body.
     */
    @PUT("current_user")
    fun updateCurrentUser(@Body user: UpdateUserBody): Single<UserResponse>

    /**
     * Returns the current user's coupons.
     */
    @GET("current_user/coupons")
    fun getCurrentUserCoupons(): Single<List<EventCouponResponse>>

    /**
     * Returns a wrapper object rather than a bare list.
     */
    @GET("current_user/tickets")
    fun getCurrentUserTickets(): Single<UserTicketReservationsResponse>

    /**
     * Coupon UUIDs are path segments, percent-encoded like ticket UUIDs.
     */
    @GET("events/{event_id}/event_coupon/{event_coupon_uuid}")
    fun getEventCoupon(
        @Path("event_id") eventId: Int,
        @Path("event_coupon_uuid") eventCouponUuid: String
    ): Single<EventCouponResponse>

    /**
     * The code is sent in an AccessCode header, not the URL or body. The verdict is read from the
     * status in Response<Unit>.
     */
    @POST("events/{event_id}/check_access_code")
    fun checkAccessCode(
        @Path("event_id") eventId: Int,
        @Header(value = "AccessCode") accessCode: String
    ): Single<Response<Unit>>

    /**
     * Coupon categories are scoped to one exhibitor of the event.
     */
    @GET("events/{event_id}/event_coupon_categories/exhibitor/{exhibitor_id}")
    fun getEventCouponCategories(
        @Path("event_id") eventId: Int,
        @Path("exhibitor_id") exhibitorId: Int
    ): Single<List<EventCouponCategoryResponse>>

    /**
     * Redeeming is a POST with no body on the exhibitor and coupon UUID path; success comes from
     * the status.
     */
    @POST("events/{event_id}/event_coupon/exhibitor/{exhibitor_id}/{event_coupon_uuid}/redeem")
    fun redeemEventCoupon(
        @Path("event_id") eventId: Int,
        @Path("exhibitor_id") exhibitorId: Int,
        @Path("event_coupon_uuid") eventCouponUuid: String
    ): Single<Response<Unit>>

    /**
     * Lists the quizzes of a survey quiz component.
     */
    @GET("events/{event_id}/components/{component_id}/survey_quizzes")
    fun getSurveyQuizzes(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int
    ): Single<List<QuizResponse>>

    /**
     * Submit and getSurveyQuizResults share one route; POST sends answers and both return the same
     * result type.
     */
    @POST("events/{event_id}/components/{component_id}/survey_quiz/{survey_quiz_id}/responses")
    fun submitSurveyQuiz(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int,
        @Path("survey_quiz_id") quizId: Int,
        @Body submitQuizRequestBody: SubmitQuizRequestBody
    ): Single<QuizResultResponse>

    /**
     * Reads results for one quiz on the route that submitSurveyQuiz posts to.
     */
    @GET("events/{event_id}/components/{component_id}/survey_quiz/{survey_quiz_id}/responses")
    fun getSurveyQuizResults(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int,
        @Path("survey_quiz_id") quizId: Int
    ): Single<QuizResultResponse>

    /**
     * The placeholder is forms_component_id, bound from a parameter named componentId.
     */
    @GET("events/{event_id}/components/{forms_component_id}/forms")
    fun getForms(
        @Path("event_id") eventId: Int,
        @Path("forms_component_id") componentId: Int
    ): Single<List<FormResponse>>

    /**
     * Submits one form with a JSON body; the form comes back.
     */
    @POST("events/{event_id}/components/{forms_component_id}/form/{form_id}")
    fun submitForm(
        @Path("event_id") eventId: Int,
        @Path("forms_component_id") componentId: Int,
        @Path("form_id") formId: Int,
        @Body body: SubmitFormRequestBody
    ): Single<FormResponse>

    /**
     * Returns leaderboard entries for the component.
     */
    @GET("events/{event_id}/components/{component_id}/nasz_sklep")
    fun getNaszSklepLeaderboard(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int
    ): Single<List<NaszSklepLeaderBoardEntryResponse>>

    /**
     * Returns leaderboard entries for the component.
     */
    @GET("events/{event_id}/components/{component_id}/targi_specjal")
    fun getTargiSpecjalLeaderboard(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int
    ): Single<List<TargiSpecjalLeaderBoardEntryResponse>>

    /**
     * Returns a list of treasure entries, not a single point total.
     */
    @GET("events/{event_id}/components/{component_id}/treasure_hunt/my_points")
    fun getTreasureHuntPoints(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int
    ): Single<List<TreasureHuntTreasureResponse>>

    /**
     * Returns users with their points for the component.
     */
    @GET("events/{event_id}/components/{component_id}/treasure_hunt/leaderboard")
    fun getTreasureHuntLeaderboard(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int
    ): Single<List<TreasureHuntUserWithPointsResponse>>

    /**
     * A scan is a POST with the QR UUID as the last path segment, which returns the treasure it
     * matched.
     */
    @POST("events/{event_id}/components/{component_id}/treasure_hunt/{qr_uuid}")
    fun scanTreasure(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int,
        @Path("qr_uuid") qrUuid: String
    ): Single<TreasureHuntTreasureResponse>

    /**
     * Returns the booking slots for the component.
     */
    @GET("events/{event_id}/components/{component_id}/booking/slots")
    fun getBookingSlots(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int
    ): Single<List<BookingSlotResponse>>

    /**
     * Returns the current user's booking orders.
     */
    @GET("events/{event_id}/components/{component_id}/booking/my_orders")
    fun getBookingOrders(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int
    ): Single<List<BookingReservationResponse>>

    /**
     * Orders are created under a booking session, so the session id from the slot data is needed
     * first.
     */
    @POST("events/{event_id}/components/{component_id}/booking/sessions/{booking_session_id}/orders")
    fun createBookingOrder(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int,
        @Path("booking_session_id") bookingSessionId: Int,
        @Body requestBody: CreateBookingReservationRequestBody
    ): Single<BookingReservationResponse>

    /**
     * Cancelling is a POST on an /orders/{id}/cancel sub-route, not a DELETE, with a status-only
     * result.
     */
    @POST("events/{event_id}/components/{component_id}/booking/sessions/{booking_session_id}/orders/{booking_order_id}/cancel")
    fun cancelBookingOrder(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int,
        @Path("booking_session_id") bookingSessionId: Int,
        @Path("booking_order_id") bookingOrderId: Int
    ): Single<Response<Unit>>

    /**
     * An absolute URL in the annotation overrides the base URL, so this one call goes to the
     * Google Geocoding API. latlng follows that API's "lat,lng" string form, and the key is a
     * query parameter.
     */
    @GET("https://maps.googleapis.com/maps/api/geocode/json")
    fun geocodeLatLng(
        @Query("latlng") latLng: String,
        @Query("key") key: String
    ): Single<GeocodingResponse>

    /**
     * The order details go in a JSON body; the created order comes back.
     */
    @POST("events/{event_id}/components/{component_id}/taxis/order")
    fun orderTaxi(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int,
        @Body taxiOrderRequestBody: TaxiOrderRequestBody
    ): Single<TaxiOrderResponse>

    /**
     * Cancel is a PATCH with no body that returns the updated order, unlike the status-only
     * cancels elsewhere.
     */
    @PATCH("events/{event_id}/components/{component_id}/taxis/order/{order_id}/cancel")
    fun cancelTaxiOrder(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int,
        @Path("order_id") orderId: Int
    ): Single<TaxiOrderResponse>

    /**
     * Returns the user's taxi orders for the component.
     */
    @GET("events/{event_id}/components/{component_id}/taxis/user")
    fun getTaxiUserOrders(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int
    ): Single<List<TaxiOrderResponse>>

    /**
     * Returns the destinations offered by the taxi component.
     */
    @GET("events/{event_id}/components/{component_id}/taxis/destinations")
    fun getTaxiDestinations(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int
    ): Single<List<TaxiDestinationResponse>>

    /**
     * Returns the moderator access data for the event.
     */
    @GET("events/{event_id}/moderator/accesses")
    fun getModeratorAccesses(
        @Path("event_id") eventId: Int
    ): Single<ModeratorAccessesResponse>

    /**
     * The sold-out flag goes in a JSON body, and the updated exhibitor is returned.
     */
    @POST("events/{event_id}/moderator/exhibitor/{exhibitor_id}/sold_out")
    fun setExhibitorSoldOut(
        @Path("event_id") eventId: Int,
        @Path("exhibitor_id") exhibitorId: Int,
        @Body body: ExhibitorSoldOutStatusRequestBody
    ): Single<ExhibitorResponse>

    /**
     * Returns the interactive maps of the component.
     */
    @GET("events/{event_id}/components/{component_id}/interactive_maps")
    fun getInteractiveMaps(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int
    ): Single<List<InteractiveMapResponse>>

    /**
     * Returns audio-visual items grouped by category.
     */
    @GET("events/{event_id}/components/{component_id}/audio_visuals")
    fun getAudioVisuals(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int
    ): Single<List<AudioVisualsCategoryResponse>>

    /**
     * Single-lead writes use the singular lead_scan route; getLeadScans reads the plural
     * lead_scans list.
     */
    @POST("events/{event_id}/components/{component_id}/lead_scan")
    fun saveLead(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int,
        @Body requestBody: SaveLeadRequestBody
    ): Single<LeadScanResponse>

    /**
     * PATCH with an edit body that has its own type, separate from SaveLeadRequestBody.
     */
    @PATCH("events/{event_id}/components/{component_id}/lead_scan/{lead_id}")
    fun editLeadScan(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int,
        @Path("lead_id") leadId: Int,
        @Body requestBody: EditLeadRequestBody
    ): Single<LeadScanResponse>

    /**
     * Deletes a lead; the result is read from the status code only.
     */
    @DELETE("events/{event_id}/components/{component_id}/lead_scan/{lead_id}")
    fun deleteLeadScan(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int,
        @Path("lead_id") leadId: Int
    ): Single<Response<Unit>>

    /**
     * Not event-scoped: the inbox routes sit at the API root.
     */
    @POST("inbox/create")
    fun createInboxThread(@Body createInboxThreadBody: CreateInboxThreadBody): Single<InboxThreadResponse>

    /**
     * Both query values are nullable and omitted when null, so a call can send neither.
     */
    @GET("notifications/update")
    fun getNotificationUpdates(
        @Query("limit") limit: Int?,
        @Query("timestamp") firstNotificationTimestamp: Long?
    ): Single<NotificationsResponse>

    /**
     * The timestamp is required and always sent; the result is status-only.
     */
    @POST("inbox/threads/{thread_id}/mark_as_read")
    fun markInboxThreadAsRead(
        @Path("thread_id") threadId: Int,
        @Query("timestamp") timestamp: Long
    ): Single<Response<Unit>>

    /**
     * Same shape as getInboxMessages but on the /messages/update route.
     */
    @GET("inbox/threads/{thread_id}/messages/update")
    fun getInboxMessagesUpdate(
        @Path("thread_id") threadId: Int,
        @Query("limit") limit: Int?,
        @Query("timestamp") timestamp: Long?
    ): Single<InboxMessagesResponse>

    /**
     * PATCH on the whole notifications collection, with the ids to mark carried in the body.
     */
    @PATCH("notifications")
    fun markNotificationsRead(@Body notificationIds: PatchNotificationsIsReadRequestBody): Single<PatchNotificationsResponse>

    /**
     * Fetches one thread by id.
     */
    @GET("inbox/threads/{thread_id}")
    fun getInboxThread(@Path("thread_id") threadId: Int): Single<InboxThreadResponse>

    /**
     * Reads the user's filter groups; saveBusinessMatchingFilters returns the same type.
     */
    @GET("events/{event_id}/filters/user")
    fun getUserBusinessMatchingFilters(
        @Path("event_id") eventId: Int
    ): Single<List<BusinessMatchingFilterGroupResponse>>

    /**
     * Posting the filter answers returns the refreshed groups, so no separate read is needed.
     */
    @POST("events/{event_id}/filters/responses")
    fun saveBusinessMatchingFilters(
        @Path("event_id") eventId: Int,
        @Body requestBody: SaveBusinessMatchingFiltersRequestBody
    ): Single<List<BusinessMatchingFilterGroupResponse>>

    /**
     * Pages by an Int thread id cursor; null omits max_id for the first page.
     */
    @GET("inbox/my_threads")
    fun getMyInboxThreads(
        @Query("limit") limit: Int,
        @Query("max_id") lastThreadId: Int?
    ): Single<InboxThreadsResponse>

    /**
     * Same paging as getMyInboxThreads on the archived list.
     */
    @GET("inbox/my_archived_threads")
    fun getArchivedInboxThreads(
        @Query("limit") limit: Int,
        @Query("max_id") lastThreadId: Int?
    ): Single<InboxThreadsResponse>

    /**
     * users[] is marked encoded, so ids are sent without percent-encoding and must already be
     * URL-safe. Each id becomes a separate users[] pair. This method returns Call, where every
     * other method here returns Single.
     */
    @GET("inbox/check_threads")
    fun checkInboxThreads(@Query(value = "users[]", encoded = true) usersIds: List<String>): Call<InboxThreadResponse>

    /**
     * Both limit and timestamp are nullable; null values drop out of the URL.
     */
    @GET("inbox/threads/{thread_id}/messages")
    fun getInboxMessages(
        @Path("thread_id") threadId: Int,
        @Query("limit") limit: Int?,
        @Query("timestamp") timestamp: Long?
    ): Single<InboxMessagesResponse>

    /**
     * Archive and unarchive are bodyless PATCHes with status-only results.
     */
    @PATCH("inbox/threads/{thread_id}/archive")
    fun archiveInboxThread(@Path("thread_id") threadId: Int): Single<Response<Unit>>

    /**
     * The mirror of archiveInboxThread.
     */
    @PATCH("inbox/threads/{thread_id}/unarchive")
    fun unarchiveInboxThread(@Path("thread_id") threadId: Int): Single<Response<Unit>>

    /**
     * The reply text and temp_id both travel as percent-encoded query parameters on a POST with no
     * body.
     */
    @POST("inbox/threads/{thread_id}/response")
    fun replyInboxThread(
        @Path("thread_id") threadId: Int,
        @Query("message") message: String,
        @Query("temp_id") tempId: String
    ): Single<InboxMessageResponse>

    /**
     * Unlike getNotificationUpdates, limit is a required Int and is always sent.
     */
    @GET("notifications")
    fun getNotifications(
        @Query("limit") limit: Int,
        @Query("timestamp") lastNotificationTimestamp: Long?
    ): Single<NotificationsResponse>

    /**
     * Deletes one notification and returns a typed response, so an error status fails the Single.
     */
    @DELETE("notifications/{notification_id}")
    fun deleteNotification(
        @Path("notification_id") notificationId: Int
    ): Single<DeleteNotificationResponse>

    /**
     * Returns the same wrapper that the invite, accept and decline calls return.
     */
    @GET("friends/pending")
    fun getPendingFriends(): Single<PendingInvitationsResponse>

    /**
     * Accept and decline are bodyless PATCHes keyed by the other user's token in the path.
     */
    @PATCH("friends/accept/{user_identity_token}")
    fun acceptFriendInvitation(
        @Path("user_identity_token") userUUID: String
    ): Single<PendingInvitationsResponse>

    /**
     * The mirror of acceptFriendInvitation.
     */
    @PATCH("friends/decline/{user_identity_token}")
    fun declineFriendInvitation(
        @Path("user_identity_token") userUUID: String
    ): Single<PendingInvitationsResponse>

    /**
     * Removing returns a list of user summaries instead of the pending wrapper.
     */
    @PATCH("friends/remove/{user_identity_token}")
    fun removeFriend(
        @Path("user_identity_token") userUUID: String
    ): Single<List<UserSummaryResponse>>

    /**
     * lastFriendId is non-null, so max_id is always sent.
     */
    @GET("friends")
    fun getFriends(
        @Query("limit") limit: Int,
        @Query("max_id") lastFriendId: String
    ): Single<PaginatedUsersResponse>

    /**
     * Nullable limit and cursor drop out when null.
     */
    @GET("friends/search")
    fun searchFriends(
        @Query("search") searchQuery: String,
        @Query("limit") limit: Int?,
        @Query("max_id") lastFriendId: String?
    ): Single<PaginatedUsersResponse>

    /**
     * A null timestamp sends the request with no query parameters at all.
     */
    @GET("friends/update")
    fun getFriendsUpdates(
        @Query("timestamp") lastUpdateTimestamp: Long?
    ): Single<PaginatedUsersResponse>

    /**
     * Returns all components configured for the event.
     */
    @GET("events/{event_id}/components")
    fun getEventComponents(
        @Path("event_id") eventId: Int
    ): Single<List<RestComponent>>

    /**
     * Deletes an uploaded attachment by id.
     */
    @DELETE("attachments/{attachment_id}")
    fun deleteAttachment(
        @Path("attachment_id") attachmentId: Int
    ): Single<IsSuccessResponse>

    @Multipart
    @POST("attachments")
    fun uploadAttachment(
        @Part filePart: MultipartBody.Part
    ): Single<AttachmentResponse>

    /**
     * Scanning is a GET keyed by the QR code UUID path segment.
     */
    @GET("events/{event_id}/components/{component_id}/qr_code/scan/{qr_code_uuid}")
    fun scanQrCode(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int,
        @Path("qr_code_uuid") qrCodeUuid: String
    ): Single<QrCodeResponse>

    /**
     * Returns the component's photos as a list.
     */
    @GET("events/{event_id}/components/{component_id}/photo_booth")
    fun getPhotoBooth(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int
    ): Single<List<PhotoBoothResponse>>

    /**
     * The image is referenced by an attachment id query value, not uploaded here; file bytes go
     * through uploadAttachment.
     */
    @POST("events/{event_id}/components/{component_id}/photo_booth")
    fun uploadPhotoBooth(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int,
        @Query("image") attachmentId: Int
    ): Single<PhotoBoothResponse>

    /**
     * Like and unlike are separate bodyless POSTs, as with feed wall threads.
     */
    @POST("events/{event_id}/components/{component_id}/photo_booth/{photo_id}/like")
    fun likePhotoBooth(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int,
        @Path("photo_id") photoId: Int
    ): Single<PhotoBoothLikeResponse>

    /**
     * The mirror of likePhotoBooth.
     */
    @POST("events/{event_id}/components/{component_id}/photo_booth/{photo_id}/unlike")
    fun unlikePhotoBooth(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int,
        @Path("photo_id") photoId: Int
    ): Single<PhotoBoothLikeResponse>

    /**
     * Deletes a photo; the result is read from the status code.
     */
    @DELETE("events/{event_id}/components/{component_id}/photo_booth/{photo_id}")
    fun deletePhotoBooth(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int,
        @Path("photo_id") photoId: Int
    ): Single<Response<Unit>>

    /**
     * Reporting a photo is a POST with no body and a status-only result.
     */
    @POST("events/{event_id}/components/{component_id}/photo_booth/{photo_id}/report_photo")
    fun reportPhotoBooth(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int,
        @Path("photo_id") photoId: Int
    ): Single<Response<Unit>>

    /**
     * Channels and posts share the news_social_media base route.
     */
    @GET("events/{event_id}/components/{component_id}/news_social_media")
    fun getSocialMediaChannels(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int
    ): Single<List<SocialMediaChannelResponse>>

    /**
     * Pages posts by timestamp; limit is always sent and a null timestamp is dropped.
     */
    @GET("events/{event_id}/components/{component_id}/news_social_media/get_list")
    fun getSocialMediaPosts(
        @Path("event_id") eventId: Int,
        @Path("component_id") componentId: Int,
        @Query("limit") limit: Int,
        @Query("timestamp") timestamp: Long?
    ): Single<SocialMediaResponse>

    /**
     * Returns the event's user-specific fields wrapper.
     */
    @GET("events/{event_id}/specific_fields_for_user")
    fun getUserSpecificFields(
        @Path("event_id") eventId: Int
    ): Single<UserSpecificFieldsRootResponse>

    /**
     * Four methods share the events/{event_id}/users route and differ only in query parameters.
     * Here component_id may be null and omitted, max_id is always sent, and filter tags repeat per
     * element.
     */
    @GET("events/{event_id}/users")
    fun getFilteredEventUsers(
        @Path("event_id") eventId: Int,
        @Query("component_id") componentId: Int?,
        @Query("limit") limit: Int,
        @Query("max_id") lastAttendeeId: String,
        @Query("filter_tag_ids[]") filterTagIds: List<Int>
    ): Single<PaginatedUsersResponse>

    /**
     * Search variant with an optional component id and filter tags. Query order follows the
     * parameter order, with search first.
     */
    @GET("events/{event_id}/users")
    fun searchEventUsers(
        @Path("event_id") eventId: Int,
        @Query("search") searchQuery: String,
        @Query("limit") limit: Int?,
        @Query("max_id") lastId: String?,
        @Query("component_id") componentId: Int?,
        @Query("filter_tag_ids[]") filterTagIds: List<Int>
    ): Single<PaginatedUsersResponse>

    /**
     * Same route but with a required component_id and no filter tags, so no filter_tag_ids[] pair
     * is ever sent.
     */
    @GET("events/{event_id}/users")
    fun searchEventUsers2(
        @Path("event_id") eventId: Int,
        @Query("component_id") componentId: Int,
        @Query("search") searchQuery: String,
        @Query("limit") limit: Int?,
        @Query("max_id") lastId: String?
    ): Single<PaginatedUsersResponse>

    /**
     * Like getFilteredEventUsers, but component_id is required and therefore always present in the
     * query.
     */
    @GET("events/{event_id}/users")
    fun getComponentEventUsers(
        @Path("event_id") eventId: Int,
        @Query("component_id") componentId: Int,
        @Query("limit") limit: Int,
        @Query("max_id") lastAttendeeId: String,
        @Query("filter_tag_ids[]") filterTagIds: List<Int>
    ): Single<PaginatedUsersResponse>
}
