package com.quaderel.data.rest.model.checkin

import com.google.gson.annotations.SerializedName

import com.quaderel.data.rest.model.user.UserResponse

// Gson models of MeetingApi; fields only where a job reads them.

class CheckInAgendaTicketResponse(
    val id: Int,
    val uuid: String,
    @SerializedName("user_id") val userId: String?,
    val name: String?,
    val badge: String?,
    @SerializedName("checked_in") val checkedIn: Boolean,
    val user: UserResponse?,
)
class CheckInAgendaTicketsPaginatedResponse
class CheckInEventTicketResponse(
    val id: Int,
    val uuid: String,
    @SerializedName("user_id") val userId: String?,
    val name: String?,
    val badge: String?,
    @SerializedName("checked_in") val checkedIn: Boolean,
    val user: UserResponse?,
    val addons: List<String>?,
)
/**
 * The page body read by getUserForCheckInByTicket, which scans data for the requested uuid.
 */
class CheckInEventTicketsPaginatedResponse(val data: List<CheckInEventTicketResponse>)
