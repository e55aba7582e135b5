/*
 * A user profile with its profile tags, in the IPerson and Serializable form that the person
 * navigation actions can carry.
 */
package com.quaderel.domain.user

import com.quaderel.domain.common.IPerson
import com.quaderel.domain.common.ITag
import java.io.Serializable

/**
 * Only id, names, company, position and avatar are required. Twitter, Instagram and YouTube are
 * not overridden, so IPerson gives null for them.
 */
data class UserDomainModel(
    @JvmField val id: String,
    override val firstName: String?,
    override val lastName: String?,
    @JvmField val company: String?,
    @JvmField val position: String?,
    override val avatarUrl: String?,
    @JvmField val tags: List<ProfileTagDomainModel>? = null,
    @JvmField val externalUuid: String? = null,
    override val email: String? = null,
    override val phone: String? = null,
    override val biography: String? = null,
    override val countries: String? = null,
    val need: String? = null,
    val offer: String? = null,
    val showContactDetails: Boolean? = null,
    override val facebookUrl: String? = null,
    override val linkedinUrl: String? = null,
) : IPerson, Serializable {
    override fun getPosition() = position
    override fun getCompany() = company
    /**
     * Returns the tags typed as profile tags, where IPerson declares only List<Any>?.
     */
    override fun getTags() = tags
}

/**
 * eventId is nullable, as in TagResponse.
 */
data class ProfileTagDomainModel(@JvmField val id: Int, override val name: String, val eventId: Int?) : ITag, Serializable
