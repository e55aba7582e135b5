/*
 * Logs a screen_view analytics event naming the screen by its view tag and activity class, adding
 * id and value only when they are non-null.
 */
package tracking

import android.app.Activity
import android.os.Bundle
import analytics.FirebaseAnalyticsHolder
import com.quaderel.app.firebase.analytics.ViewTag

/** A screen view sent to analytics. */
class ScreenViewEvent(private val viewTag: ViewTag, private val id: Int?, private val value: String?) {
    fun log(activity: Activity) = FirebaseAnalyticsHolder._firebaseAnalytics.logEvent("screen_view", Bundle().apply {
        putString("screen_name", viewTag.tag)
        putString("screen_class", activity.javaClass.simpleName)
        id?.let { putInt("id", it) }
        value?.let { putString("value", it) }
    })
}
