package com.quaderel.data.rest.model.event

import com.google.gson.annotations.SerializedName

import com.quaderel.data.rest.model.attachment.AttachmentResponse

// Gson models of MeetingApi; fields only where a job reads them.

class EventListResponse
class EventResponse(
    val id: Int,
    val title: String,
    val date: String?,
    val description: String?,
    val location: String?,
    val logo: AttachmentResponse?,
    val banner: AttachmentResponse?,
    @SerializedName("background_image") val backgroundImage: AttachmentResponse?,
    val colors: EventColorsResponse?,
    @SerializedName("join_type") val joinType: String?,
    @SerializedName("has_access_code") val hasAccessCode: Boolean,
    val timezone: String?,
    @SerializedName("facebook_url") val facebookUrl: String?,
    @SerializedName("twitter_url") val twitterUrl: String?,
    @SerializedName("linkedin_url") val linkedinUrl: String?,
    @SerializedName("instagram_url") val instagramUrl: String?,
    @SerializedName("youtube_url") val youtubeUrl: String?,
    @SerializedName("website_url") val websiteUrl: String?,
    val latitude: Double,
    val longitude: Double,
)

class EventColorsResponse(
    @SerializedName("primary") val primaryColor: String,
    @SerializedName("text") val textColor: String,
    @SerializedName("menu_background") val menuBackgroundColor: String,
    @SerializedName("menu_item_text") val menuItemTextColor: String,
)
/**
 * No fields of this response are read.
 */
class InitResponse
class SearchEventsResponse
