/*
 * Domain forms of the partner models. Unlike the response, contactPersons is non-null, so an
 * absent list has to be passed as an empty one.
 */
package com.quaderel.domain.partners.model

import com.quaderel.domain.attachment.AttachmentDomainModel
import com.quaderel.domain.common.IPerson
import java.io.Serializable

/**
 * Only ContactPersonDomainModel is Serializable, which the person navigation actions need because
 * they cast the person to Serializable.
 */
data class PartnerDomainModel(
    val id: Int,
    val name: String,
    val subname: String?,
    val description: String?,
    val logo: AttachmentDomainModel?,
    val website: String?,
    val email: String?,
    val phoneNumber: String?,
    val isContactDetailsEnabled: Boolean,
    val isSocialMediaEnabled: Boolean,
    val facebook: String?,
    val linkedIn: String?,
    val twitter: String?,
    val instagram: String?,
    val youtube: String?,
    val contactPersons: List<ContactPersonDomainModel>,
)

/** One of a partner's contact persons. */
data class ContactPersonDomainModel(
    override val firstName: String?,
    override val lastName: String?,
    override val avatarUrl: String?,
    override val email: String?,
    override val phone: String?,
    private val position: String?,
    private val company: String?,
) : IPerson, Serializable {
    /**
     * Position and company stay private and reach IPerson only through these getters.
     */
    override fun getPosition() = position
    override fun getCompany() = company
}
