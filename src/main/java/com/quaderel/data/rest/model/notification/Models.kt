package com.quaderel.data.rest.model.notification

// Gson models of MeetingApi; fields only where a job reads them.

class DeleteNotificationResponse
class NotificationsResponse
class PatchNotificationsIsReadRequestBody
class PatchNotificationsResponse
