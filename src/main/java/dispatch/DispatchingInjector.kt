package dispatch

import com.quaderel.app.QuaderelApp

/** Injects a screen's fragments from the application's object graph. */
class DispatchingInjector(private val app: QuaderelApp) {
    fun inject(fragment: Any) = app.inject(fragment)
}
