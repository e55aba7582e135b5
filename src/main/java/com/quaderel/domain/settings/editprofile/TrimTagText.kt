/*
 * Strips leading and trailing whitespace from tag text.
 */
package com.quaderel.domain.settings.editprofile

internal object TrimTagText : (String) -> String {
    override fun invoke(it: String): String {
        return it.trim()
    }
}
