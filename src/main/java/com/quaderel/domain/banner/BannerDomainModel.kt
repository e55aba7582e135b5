/*
 * A banner with its id and its image attachment.
 */
package com.quaderel.domain.banner

import com.quaderel.domain.attachment.AttachmentDomainModel

data class BannerDomainModel(val id: Int, val image: AttachmentDomainModel)
