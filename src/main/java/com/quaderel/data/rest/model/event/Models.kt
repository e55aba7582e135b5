package com.quaderel.data.rest.model.event

// Gson models of MeetingApi; fields only where a job reads them.

class EventListResponse
class EventResponse
class InitResponse
class SearchEventsResponse
