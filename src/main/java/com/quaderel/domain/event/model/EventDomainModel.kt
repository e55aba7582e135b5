/*
 * An event as the app keeps it, with its images, colours, social links and location. Both classes
 * are Serializable and expose plain fields to Java through @JvmField.
 */
package com.quaderel.domain.event.model

import com.quaderel.domain.attachment.AttachmentDomainModel
import java.io.Serializable

/**
 * Only id and title are required. The location defaults to empty, joinType to "open",
 * hasAccessCode to false and the coordinates to 0.0, so an event built without them still has
 * values.
 */
data class EventDomainModel(
    @JvmField val id: Int,
    @JvmField val title: String,
    @JvmField val date: String? = null,
    @JvmField val description: String? = null,
    @JvmField val location: String = "",
    @JvmField val logo: AttachmentDomainModel? = null,
    @JvmField val banner: AttachmentDomainModel? = null,
    @JvmField val backgroundImage: AttachmentDomainModel? = null,
    @JvmField val colors: EventColorsDomainModel? = null,
    @JvmField val joinType: String = "open",
    @JvmField val hasAccessCode: Boolean = false,
    @JvmField val timezone: String? = null,
    @JvmField val facebookUrl: String? = null,
    @JvmField val twitterUrl: String? = null,
    @JvmField val linkedinUrl: String? = null,
    @JvmField val instagramUrl: String? = null,
    @JvmField val youtubeUrl: String? = null,
    @JvmField val websiteUrl: String? = null,
    @JvmField val latitude: Double = 0.0,
    @JvmField val longitude: Double = 0.0,
) : Serializable

/**
 * Colours are kept as unparsed strings, and all four are required.
 */
data class EventColorsDomainModel(
    @JvmField val primaryColor: String,
    @JvmField val textColor: String,
    @JvmField val menuBackgroundColor: String,
    @JvmField val menuItemTextColor: String,
) : Serializable
