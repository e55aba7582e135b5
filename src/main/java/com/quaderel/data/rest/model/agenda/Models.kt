package com.quaderel.data.rest.model.agenda

// Gson models of MeetingApi; fields only where a job reads them.

class AgendaSessionDayResponse
class AgendaSessionResponse
class AttendancesResponse
class SendDiscussionQuestionBody
class SessionDiscussionPostRatingResponse
class SessionDiscussionPostResponse
class SessionRatingResponse
