package com.quaderel.data.rest.model.agenda.rating

// Gson models of MeetingApi; fields only where a job reads them.

class AgendaSessionMyRatingResponse
class AgendaSessionRatingsRequestBody
