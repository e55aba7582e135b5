package com.quaderel.data.rest.model.interactivemaps

// Gson models of MeetingApi; fields only where a job reads them.

class InteractiveMapResponse
