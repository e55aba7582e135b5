/*
 * Provides one shared error callback that accepts any Throwable and discards it without side
 * effects.
 */
package com.quaderel.app.ui.main

import kotlin.jvm.internal.Lambda

internal class ValidateDatabaseErrorHandler : Lambda<Unit>(1), (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        // the error is ignored
    }

    companion object {

        /**
         * Exposed as a static field, so Java callers reuse one instance instead of creating new
         * handlers.
         */
        @JvmField
        val instance = ValidateDatabaseErrorHandler()
    }
}
