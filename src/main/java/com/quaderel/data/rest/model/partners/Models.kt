/*
 * Gson turns the partners endpoint's JSON into these classes: a category holds its partners, and
 * each partner holds its contact persons. Snake_case keys reach camelCase fields through
 * @SerializedName.
 */
package com.quaderel.data.rest.model.partners

import com.google.gson.annotations.SerializedName
import com.quaderel.data.rest.model.attachment.AttachmentResponse

// Gson models of MeetingApi; fields only where a job reads them.

class PartnersCategoryResponse(val partners: List<PartnerResponse>?)

/**
 * Gson does not enforce Kotlin nullability. A missing id, name or enabled flag leaves the JVM
 * default (0, null or false) rather than failing the parse.
 */
class PartnerResponse(
    val id: Int,
    val name: String,
    val subname: String?,
    val description: String?,
    val logo: AttachmentResponse?,
    val website: String?,
    val email: String?,
    @SerializedName("phone_number") val phoneNumber: String?,
    @SerializedName("contact_details_enabled") val isContactDetailsEnabled: Boolean,
    @SerializedName("social_media_enabled") val isSocialMediaEnabled: Boolean,
    val facebook: String?,
    @SerializedName("linkedin") val linkedIn: String?,
    val twitter: String?,
    val instagram: String?,
    val youtube: String?,
    @SerializedName("contact_persons") val contactPersons: List<ContactPersonResponse>?,
)

/**
 * Every field is nullable, so a contact person with only some details still parses.
 */
class ContactPersonResponse(
    @SerializedName("first_name") val firstName: String?,
    @SerializedName("last_name") val lastName: String?,
    @SerializedName("avatar_url") val avatarUrl: String?,
    val email: String?,
    val phone: String?,
    val position: String?,
    val company: String?,
)
