package com.ai.mtfe

import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stub.backend.BackendServer

/**
 * The app's start (README): the backend stand-in, then MainActivity under Robolectric. Prints the
 * Welcome screen's texts and saves its screenshot, then logs in with the demo account and does the
 * same for the dashboard. Not part of the test suite (run with -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    init {
        val port = System.getProperty("mtfe.stub.port", "8089").toInt()
        System.setProperty("mtfe.api.url", "http://127.0.0.1:$port/")
        backend = backend ?: BackendServer(port).start()
    }

    @get:Rule
    val rule = appRule()

    @Test
    fun start() {
        rule.waitForText("Register")
        rule.allowNotifications()
        rule.waitForIdle()
        println("=== Welcome ===\n" + rule.screenTexts())
        println("screenshot: " + saveScreenshot(rule.activity, "start-welcome.png"))
        rule.login("demo@example.com", "Demo1234")
        rule.waitForText("My Assets")
        rule.waitForIdle()
        println("=== Dashboard (demo@example.com) ===\n" + rule.screenTexts())
        println("screenshot: " + saveScreenshot(rule.activity, "start-dashboard.png"))
    }

    private companion object {
        var backend: BackendServer? = null
    }
}
