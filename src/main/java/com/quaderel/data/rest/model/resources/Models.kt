package com.quaderel.data.rest.model.resources

// Gson models of MeetingApi; fields only where a job reads them.

class ResourcesCategoryResponse
