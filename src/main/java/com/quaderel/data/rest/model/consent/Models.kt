package com.quaderel.data.rest.model.consent

// Gson models of MeetingApi; fields only where a job reads them.

class SubmitConsentsRequestBody
