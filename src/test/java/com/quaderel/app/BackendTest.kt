package com.quaderel.app

import com.quaderel.stub.StubBackend
import org.junit.After
import org.junit.Before

/** Starts the stub backend in-process on a free port for each test, and points the app at it. */
abstract class BackendTest {
    lateinit var backend: StubBackend

    @Before
    fun startBackend() {
        backend = StubBackend().start()
        System.setProperty("api.url", backend.url)
    }

    @After
    fun stopBackend() = backend.stop()
}
