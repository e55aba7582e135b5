package com.quaderel.domain.component.model

import java.io.Serializable

/** A part of an event (agenda, partners, banners, ...); [info] holds its type's settings. */
data class ComponentDomainModel(
    @JvmField val id: Int,
    @JvmField val eventId: Int,
    @JvmField val componentType: String,
    @JvmField val name: String,
    @JvmField val isDefault: Boolean,
    @JvmField val visible: Boolean,
    @JvmField val order: Int,
    @JvmField val info: Map<String, String> = emptyMap(),
) : Serializable
