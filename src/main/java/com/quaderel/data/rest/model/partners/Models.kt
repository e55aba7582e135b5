package com.quaderel.data.rest.model.partners

// Gson models of MeetingApi; fields only where a job reads them.

class PartnersCategoryResponse
