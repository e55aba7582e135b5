package com.quaderel.data.rest.model.unavailability

// Gson models of MeetingApi; fields only where a job reads them.

class UnavailabilityListRequestBody
class UnavailabilityResponse
