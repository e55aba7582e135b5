package com.quaderel.app.ui.main

import kotlin.jvm.internal.Lambda

import common.VoidResult

import callback.AgendaHourClickListener

/**
 * Arity 1 matches the single Throwable argument.
 */
internal class ValidateDatabaseErrorHandler : Lambda<VoidResult>(1), AgendaHourClickListener<Throwable, VoidResult> {

    override fun invoke(error: Throwable): VoidResult {
        // the error is ignored
        return VoidResult.INSTANCE
    }

    companion object {

        /**
         * Holds no state, so one static instance serves every caller.
         */
        @JvmField
        val instance = ValidateDatabaseErrorHandler()
    }
}
