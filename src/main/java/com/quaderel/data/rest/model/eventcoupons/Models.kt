package com.quaderel.data.rest.model.eventcoupons

// Gson models of MeetingApi; fields only where a job reads them.

class EventCouponCategoryResponse
class EventCouponResponse(
    val title: String?,
    val description: String?,
    val image: com.quaderel.data.rest.model.attachment.AttachmentResponse?,
)
