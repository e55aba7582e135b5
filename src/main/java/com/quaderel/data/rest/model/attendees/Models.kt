package com.quaderel.data.rest.model.attendees

// Gson models of MeetingApi; fields only where a job reads them.

class PaginatedUsersResponse
