package com.quaderel.domain.user

import com.quaderel.domain.common.ITag
import java.io.Serializable

data class UserDomainModel(
    val id: String,
    val firstName: String?,
    val lastName: String?,
    val company: String?,
    val position: String?,
    val avatarUrl: String?,
    val tags: List<ProfileTagDomainModel>? = null,
) : Serializable

data class ProfileTagDomainModel(val id: Int, override val name: String, val eventId: Int?) : ITag, Serializable
