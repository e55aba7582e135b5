package analytics

import com.google.firebase.analytics.FirebaseAnalytics

/** The app's analytics instance, set when the app starts. */
object FirebaseAnalyticsHolder {
    lateinit var _firebaseAnalytics: FirebaseAnalytics
}
