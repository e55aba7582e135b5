package utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import analytics.FirebaseAnalyticsHolder
import com.quaderel.app.firebase.analytics.ViewTag

object Utils {
    fun <T> observe(liveData: LiveData<T>, owner: LifecycleOwner, observer: (T) -> Unit) = liveData.observe(owner) { observer(it) }

    fun openTwitter(context: Context, url: String) = open(context, url)
    fun openLinkedIn(context: Context, url: String) = open(context, url)
    fun openFacebook(context: Context, url: String) = open(context, url)

    private fun open(context: Context, url: String) = context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

/** Analytics: what the user looked at. */
object Tracker {
    fun track(viewTag: ViewTag, id: Int, value: String) =
        FirebaseAnalyticsHolder._firebaseAnalytics.logEvent("track", Bundle().apply { putString("tag", viewTag.tag); putInt("id", id); putString("value", value) })
}
