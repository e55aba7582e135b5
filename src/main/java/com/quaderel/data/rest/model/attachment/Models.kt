package com.quaderel.data.rest.model.attachment

// Gson models of MeetingApi; fields only where a job reads them.

class AttachmentResponse(val url: String?)
