package com.quaderel.data.rest.model.eventbadges

// Gson models of MeetingApi; fields only where a job reads them.

class EventBadgeConfigResponse
