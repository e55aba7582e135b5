package com.quaderel.data.rest.model.inbox

import com.google.gson.annotations.SerializedName

// Gson models of MeetingApi; fields only where a job reads them.

class CreateInboxThreadBody
class InboxMessageResponse
class InboxMessagesResponse
class InboxThreadResponse(@SerializedName("has_unread") val hasUnread: Boolean)
class InboxThreadsResponse(val threads: List<InboxThreadResponse>?)
