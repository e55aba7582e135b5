package com.quaderel.domain.common

/** A result that may be absent. */
data class Optional<T>(val value: T?)
