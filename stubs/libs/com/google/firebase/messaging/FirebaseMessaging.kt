// Stand-in for Firebase Cloud Messaging (a Google service not served here): hands out a registration token, deletes
// it, and keeps the topics the app subscribes to, in memory.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {
    private var currentToken: String? = null
    val topics: MutableSet<String> = java.util.Collections.synchronizedSet(mutableSetOf())

    val token: Task<String> get() = Tasks.call { synchronized(this) { currentToken ?: UUID.randomUUID().toString().also { currentToken = it } } }

    fun deleteToken(): Task<Unit> = Tasks.call { synchronized(this) { currentToken = null } }

    fun subscribeToTopic(topic: String): Task<Unit> = Tasks.call { topics.add(topic); Unit }

    fun unsubscribeFromTopic(topic: String): Task<Unit> = Tasks.call { topics.remove(topic); Unit }

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance() = instance
    }
}
