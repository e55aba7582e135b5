package com.quaderel.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.quaderel.stub.StubBackend
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Starts the stub backend in-process on a free port for each test, and points the app at it. */
abstract class BackendTest {
    lateinit var backend: StubBackend
    val app: QuaderelApp get() = ApplicationProvider.getApplicationContext()

    @Before
    fun startBackend() {
        // The join screen's hand-back flags are static: one test's join must not reach the next test's MainActivity.
        com.quaderel.app.ui.main.MainActivity.eventJoined = false
        com.quaderel.app.ui.main.MainActivity.eventJoinCompleted = false
        backend = StubBackend().start()
        System.setProperty("api.url", backend.url)
    }

    private val started = ArrayList<ActivityController<*>>()

    /** Starts an activity as the system does; it is closed after the test, so none of it reaches the next test. */
    fun <A : Activity> start(type: Class<A>, intent: Intent? = null): ActivityController<A> =
        Robolectric.buildActivity(type, intent).setup().also { started += it }

    @After
    fun stopBackend() {
        started.forEach { it.close() }
        backend.stop()
    }

    /** Runs the main looper until [condition] holds (requests and the camera answer from other threads). */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Signs the seeded user in, as the sign-in screen leaves it: tokens, the user id and the user. */
    fun signIn(token: String, userId: String) {
        app.authorization.saveTokens(token, "refresh-$token")
        app.storage.setCurrentUserId(userId)
        app.restRepository.loadCurrentUser().blockingGet()
    }
}
