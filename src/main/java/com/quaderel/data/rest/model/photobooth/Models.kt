package com.quaderel.data.rest.model.photobooth

// Gson models of MeetingApi; fields only where a job reads them.

class PhotoBoothLikeResponse
class PhotoBoothResponse
