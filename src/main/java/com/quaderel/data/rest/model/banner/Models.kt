package com.quaderel.data.rest.model.banner

import com.quaderel.data.rest.model.attachment.AttachmentResponse

// Gson models of MeetingApi; fields only where a job reads them.

class BannerResponse(val id: Int, val image: AttachmentResponse?)
