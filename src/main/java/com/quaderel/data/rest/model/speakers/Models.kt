package com.quaderel.data.rest.model.speakers

// Gson models of MeetingApi; fields only where a job reads them.

class SpeakerResponse
