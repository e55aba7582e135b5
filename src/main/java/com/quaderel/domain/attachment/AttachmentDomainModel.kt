package com.quaderel.domain.attachment

import java.io.Serializable

data class AttachmentDomainModel(val url: String?, val path: String? = null) : Serializable
