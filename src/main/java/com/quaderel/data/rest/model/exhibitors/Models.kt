package com.quaderel.data.rest.model.exhibitors

// Gson models of MeetingApi; fields only where a job reads them.

class ExhibitorResponse
