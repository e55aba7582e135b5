package com.quaderel.data.rest.model.component

import com.google.gson.annotations.SerializedName

// Gson models of MeetingApi; fields only where a job reads them.

class RestComponent(
    val id: Int,
    @SerializedName("event_id") val eventId: Int,
    val type: String,
    val name: String?,
    @SerializedName("is_default") val isDefault: Boolean,
    val visible: Boolean,
    val order: Int,
    val info: Map<String, String>?,
)
