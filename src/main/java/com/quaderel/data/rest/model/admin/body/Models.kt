package com.quaderel.data.rest.model.admin.body

import com.google.gson.annotations.SerializedName

// Gson models of MeetingApi; fields only where a job reads them.

class CheckInUserRequestBody(@SerializedName("hash") val userHash: String)
class CheckInUserTicketRequestBody(val uuid: String)
