/*
 * Gson models of the user endpoints. Only UserResponse and TagResponse carry fields; the other
 * classes are empty, so Gson fills nothing in them.
 */
package com.quaderel.data.rest.model.user

import com.google.gson.annotations.SerializedName

// Gson models of MeetingApi; fields only where a job reads them.

class EventUserResponse
class UpdateUserBody
/**
 * The user id is a String, unlike the Int ids of tags.
 */
class UserResponse(
    val id: String,
    @SerializedName("first_name") val firstName: String?,
    @SerializedName("last_name") val lastName: String?,
    val company: String?,
    val position: String?,
    @SerializedName("avatar_url") val avatarUrl: String?,
    val tags: List<TagResponse>?,
    val email: String?,
    val phone: String?,
    val biography: String?,
    val need: String?,
    val offer: String?,
)

/**
 * eventId is nullable, so a tag may arrive without an event.
 */
class TagResponse(val id: Int, val name: String, @SerializedName("event_id") val eventId: Int?)
class UserSpecificFieldsRootResponse
class UserSummaryResponse
class DeleteUserResponse
