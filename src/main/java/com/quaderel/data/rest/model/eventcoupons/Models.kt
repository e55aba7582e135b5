package com.quaderel.data.rest.model.eventcoupons

// Gson models of MeetingApi; fields only where a job reads them.

class EventCouponCategoryResponse
class EventCouponResponse
