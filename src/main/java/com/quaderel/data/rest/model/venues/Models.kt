package com.quaderel.data.rest.model.venues

// Gson models of MeetingApi; fields only where a job reads them.

class VenuesCategoryResponse
