package com.quaderel.data.rest.model.inbox

// Gson models of MeetingApi; fields only where a job reads them.

class CreateInboxThreadBody
class InboxMessageResponse
class InboxMessagesResponse
class InboxThreadResponse
class InboxThreadsResponse
