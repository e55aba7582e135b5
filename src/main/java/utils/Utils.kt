/*
 * Opens links in whichever app handles a view intent for the URL, and logs a generic track
 * analytics event carrying a tag, id and value.
 */
package utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import analytics.FirebaseAnalyticsHolder
import com.quaderel.app.firebase.analytics.ViewTag

object Utils {
    fun openTwitter(context: Context, url: String) = open(context, url)
    fun openLinkedIn(context: Context, url: String) = open(context, url)
    fun openFacebook(context: Context, url: String) = open(context, url)

    /**
     * The three social helpers differ only in name; each goes straight to this one.
     */
    fun open(context: Context, url: String) = context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

/** Analytics: what the user looked at. */
object Tracker {
    fun track(viewTag: ViewTag, id: Int, value: String) =
        FirebaseAnalyticsHolder._firebaseAnalytics.logEvent("track", Bundle().apply { putString("tag", viewTag.tag); putInt("id", id); putString("value", value) })
}
