package com.quaderel.data.rest.model.user

// Gson models of MeetingApi; fields only where a job reads them.

class EventUserResponse
class UpdateUserBody
class UserResponse
class UserSpecificFieldsRootResponse
class UserSummaryResponse
