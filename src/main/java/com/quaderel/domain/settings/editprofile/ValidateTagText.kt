/*
 * Emits a single validation result for the text, which is trimmed first, then checked and, if
 * needed, truncated by the validator.
 */
package com.quaderel.domain.settings.editprofile

import io.reactivex.Observable
import tags.TagValidationResult

internal class ValidateTagText(
    private val validator: TagValidator
) : (String) -> Observable<TagValidationResult> {
    override fun invoke(it: String): Observable<TagValidationResult> {
        return Observable.just(it)
            .map(TrimTagText::invoke)
            .map(TruncateToValidTag(validator)::invoke)
    }
}
