package com.quaderel.domain.leadscan.model

import com.quaderel.domain.common.IPerson

/** A scanned lead with the answers of the lead form (the lead screens are not in this app). */
data class LeadScanDomainModel(
    override val firstName: String?,
    override val lastName: String?,
    override val avatarUrl: String?,
    override val email: String?,
    override val phone: String?,
    private val position: String?,
    private val company: String?,
    val responses: Map<String, String?>,
    val need: String?,
    val offer: String?,
) : IPerson {
    override fun getPosition() = position
    override fun getCompany() = company
}
