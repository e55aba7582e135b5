package com.quaderel.data.rest.model.friends

// Gson models of MeetingApi; fields only where a job reads them.

class PendingInvitationsResponse(val invitations: List<Any>?)
