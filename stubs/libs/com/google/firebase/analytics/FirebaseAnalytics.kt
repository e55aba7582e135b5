// Stand-in for Firebase Analytics (a Google service not served here): keeps the user properties and logged events
// in memory, with the members the app calls.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

class FirebaseAnalytics private constructor() {
    val userProperties = HashMap<String, String?>()
    val events = ArrayList<Pair<String, Bundle?>>()

    fun setUserProperty(name: String, value: String?) {
        userProperties[name] = value
    }

    fun logEvent(name: String, params: Bundle?) {
        events.add(name to params)
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = FirebaseAnalytics()
    }
}
