package com.quaderel.data.rest.model.notification

import com.google.gson.annotations.SerializedName

// Gson models of MeetingApi; fields only where a job reads them.

class DeleteNotificationResponse
class NotificationsResponse(val notifications: List<NotificationResponse>?)

class NotificationResponse(@SerializedName("is_read") val isRead: Boolean)
class PatchNotificationsIsReadRequestBody
class PatchNotificationsResponse
