package com.quaderel.data.rest.model.moderator

// Gson models of MeetingApi; fields only where a job reads them.

class ExhibitorSoldOutStatusRequestBody
class ModeratorAccessesResponse
