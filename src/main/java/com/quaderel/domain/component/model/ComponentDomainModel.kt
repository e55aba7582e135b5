package com.quaderel.domain.component.model

import java.io.Serializable

/** A part of an event (agenda, partners, banners, ...); [info] holds its type's settings. */
data class ComponentDomainModel(
    val id: Int,
    val eventId: Int,
    val componentType: String,
    val name: String,
    val isDefault: Boolean,
    val visible: Boolean,
    val order: Int,
    val info: Map<String, String> = emptyMap(),
) : Serializable
