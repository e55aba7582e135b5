package com.quaderel.data.rest.model.consent

// Gson models of MeetingApi; fields only where a job reads them.

class SubmitConsentsRequestBody(val consents: List<ConsentRequestModel>)

class ConsentRequestModel(val id: Int, val value: Boolean, val type: String?)

class ConsentResponse(val id: Int, val type: String?, val text: String, val required: Boolean)
