package com.quaderel.domain.user

import com.quaderel.domain.common.ITag
import java.io.Serializable

data class UserDomainModel(
    @JvmField val id: String,
    @JvmField val firstName: String?,
    @JvmField val lastName: String?,
    @JvmField val company: String?,
    @JvmField val position: String?,
    @JvmField val avatarUrl: String?,
    @JvmField val tags: List<ProfileTagDomainModel>? = null,
    @JvmField val externalUuid: String? = null,
) : Serializable

data class ProfileTagDomainModel(@JvmField val id: Int, override val name: String, val eventId: Int?) : ITag, Serializable
