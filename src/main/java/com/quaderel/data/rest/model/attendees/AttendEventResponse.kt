/*
 * Gson-mapped reply to attending an event, where the JSON id field fills eventId.
 */
package com.quaderel.data.rest.model.attendees

import com.google.gson.annotations.SerializedName

data class AttendEventResponse(
    @SerializedName("id") val eventId: Int,
    @SerializedName("status") val status: String,
)
