package com.quaderel.domain.user

import java.io.Serializable

data class UserDomainModel(
    val id: String,
    val firstName: String?,
    val lastName: String?,
    val company: String?,
    val position: String?,
    val avatarUrl: String?,
) : Serializable
