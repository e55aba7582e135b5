package com.quaderel.data.rest.model.admin.body

// Gson models of MeetingApi; fields only where a job reads them.

class CheckInUserRequestBody
class CheckInUserTicketRequestBody
