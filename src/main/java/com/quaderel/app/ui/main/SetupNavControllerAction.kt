/*
 * Zero-argument callable that, when invoked, calls backToDashboard on the activity's main view
 * model.
 */
package com.quaderel.app.ui.main

internal class SetupNavControllerAction(val activity: MainActivity): () -> Unit {
    override fun invoke() {
        activity.mainViewModel().backToDashboard()
    }
}
