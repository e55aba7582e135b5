/*
 * Predicate that ignores its validation result argument and returns true.
 */
package com.quaderel.domain.tag.usecase

import tags.TagValidationResult

internal object AlwaysTrue : (TagValidationResult) -> Boolean {
    override fun invoke(it: TagValidationResult): Boolean {
        return true
    }
}
