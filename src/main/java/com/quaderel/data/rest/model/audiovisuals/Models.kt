package com.quaderel.data.rest.model.audiovisuals

// Gson models of MeetingApi; fields only where a job reads them.

class AudioVisualsCategoryResponse
