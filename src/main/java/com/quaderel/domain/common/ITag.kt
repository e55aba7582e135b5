package com.quaderel.domain.common

/** A tag shown as a chip. */
interface ITag {
    val name: String
}
