/*
 * Keeps text the validator accepts; otherwise removes the last character one at a time until the
 * text is accepted or empty.
 */
package com.quaderel.domain.settings.editprofile

import tags.TagValidationResult
import tags.TruncatedTag
import tags.ValidTag

internal class TruncateToValidTag(
    private val validator: TagValidator
) : (String) -> TagValidationResult {
    override fun invoke(it: String): TagValidationResult {
        var text = it
        if (validator.isValid(text)) return ValidTag(text)
        while (!validator.isValid(text) && text.isNotEmpty()) {
            text = text.substring(0, text.length - 1)
        }
        // Empty when no non-empty prefix passes the validator.
        return TruncatedTag(text)
    }
}
