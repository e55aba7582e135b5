package com.quaderel.data.rest.model.component

// Gson models of MeetingApi; fields only where a job reads them.

class RestComponent
