package com.quaderel.domain.event.model

import com.quaderel.domain.attachment.AttachmentDomainModel
import java.io.Serializable

data class EventDomainModel(
    val id: Int,
    val title: String,
    val date: String? = null,
    val description: String? = null,
    val location: String = "",
    val logo: AttachmentDomainModel? = null,
    val banner: AttachmentDomainModel? = null,
    val backgroundImage: AttachmentDomainModel? = null,
    val colors: EventColorsDomainModel? = null,
    val joinType: String = "open",
    val hasAccessCode: Boolean = false,
    val timezone: String? = null,
    val facebookUrl: String? = null,
    val twitterUrl: String? = null,
    val linkedinUrl: String? = null,
    val instagramUrl: String? = null,
    val youtubeUrl: String? = null,
    val websiteUrl: String? = null,
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
) : Serializable

data class EventColorsDomainModel(
    val primaryColor: String,
    val textColor: String,
    val menuBackgroundColor: String,
    val menuItemTextColor: String,
) : Serializable
