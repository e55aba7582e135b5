/*
 * A file reference by url, with an optional local path.
 */
package com.quaderel.domain.attachment

import java.io.Serializable

data class AttachmentDomainModel(@JvmField val url: String?, @JvmField val path: String? = null) : Serializable
