/*
 * Identity mapping for a tag validation result, returning its input unchanged.
 */
package com.quaderel.domain.settings.editprofile

import tags.TagValidationResult

internal object PassThroughValidation : (TagValidationResult) -> TagValidationResult {
    override fun invoke(
        it: TagValidationResult
    ): TagValidationResult {
        return it
    }
}
