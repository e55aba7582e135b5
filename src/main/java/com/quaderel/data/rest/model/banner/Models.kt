package com.quaderel.data.rest.model.banner

// Gson models of MeetingApi; fields only where a job reads them.

class BannerResponse
