package com.quaderel.data.rest.model.agenda

import com.google.gson.annotations.SerializedName

// Gson models of MeetingApi; fields only where a job reads them.

class AgendaSessionDayResponse
class AgendaSessionResponse
class AttendancesResponse(@SerializedName("agenda_session_ids") val agendaSessionIds: List<Int>)
class SendDiscussionQuestionBody
class SessionDiscussionPostRatingResponse
class SessionDiscussionPostResponse
class SessionRatingResponse
