package com.quaderel.data.rest.model.auth

// Gson models of MeetingApi; fields only where a job reads them.

class IsSuccessResponse
