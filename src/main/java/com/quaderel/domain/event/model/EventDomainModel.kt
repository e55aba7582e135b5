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
) : Serializable

data class EventColorsDomainModel(
    val primaryColor: String,
    val textColor: String,
    val menuBackgroundColor: String,
    val menuItemTextColor: String,
) : Serializable
