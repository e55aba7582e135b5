package com.quaderel.domain.speakers

import com.quaderel.domain.common.IPerson

/** A speaker (the speakers' screens are not in this app). */
data class SpeakerDomainModel(
    override val firstName: String?,
    override val lastName: String?,
    override val avatarUrl: String?,
    override val email: String?,
    override val phone: String?,
    private val position: String?,
    private val company: String?,
    val showContactDetails: Boolean?,
) : IPerson {
    override fun getPosition() = position
    override fun getCompany() = company
}
