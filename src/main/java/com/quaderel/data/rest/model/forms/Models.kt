package com.quaderel.data.rest.model.forms

// Gson models of MeetingApi; fields only where a job reads them.

class FormResponse
class SubmitFormRequestBody
