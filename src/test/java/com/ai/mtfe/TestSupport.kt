package com.ai.mtfe

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.rules.ActivityScenarioRule
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stub.backend.BackendServer
import java.io.File

/** The backend stand-in for the tests, on one free port for the test JVM; the app is pointed at it. */
object TestBackend {
    private var current: BackendServer? = null

    val server: BackendServer get() = current ?: fresh()

    /** Restarts the stand-in in its seed state, on the same port. */
    fun fresh(): BackendServer {
        val port = current?.port ?: 0
        current?.stop()
        return BackendServer(port).start().also {
            current = it
            System.setProperty("mtfe.api.url", "http://127.0.0.1:${it.port}/")
        }
    }
}

typealias AppRule = AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity>

fun AndroidComposeTestRule<*, *>.hasText(text: String, substring: Boolean = false) =
    onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()

/** Waits, letting the app's clock and the network run, until the text shows. */
fun AndroidComposeTestRule<*, *>.waitForText(text: String, substring: Boolean = false, timeoutMs: Long = 15_000) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!hasText(text, substring)) {
        check(System.currentTimeMillis() < end) {
            "\"$text\" not shown; last toast: ${ShadowToast.getTextOfLatestToast()}; on screen:\n${screenTexts()}"
        }
        mainClock.advanceTimeBy(100)
        Thread.sleep(20)
    }
}

/** Closes the notification-permission dialog the way a user does, with Allow. */
fun AndroidComposeTestRule<*, *>.allowNotifications() {
    if (hasText("Allow")) onNodeWithText("Allow").performClick()
}

/** Welcome → Login → e-mail and password → Login button. */
fun AppRule.login(email: String, password: String, remember: Boolean = false) {
    waitForText("Register")
    allowNotifications()
    onNodeWithText("Login").performClick()
    waitForText("Remember password")
    val fields = onAllNodes(hasSetTextAction())
    fields[0].performTextReplacement(email)
    fields[1].performTextReplacement(password)
    if (remember) onNodeWithText("Remember password").performClick()
    onNode(androidx.compose.ui.test.hasText("Login") and hasClickAction()).performClick()
}

/** Every text on screen, one per line. */
fun AndroidComposeTestRule<*, *>.screenTexts(): String =
    onAllNodes(androidx.compose.ui.test.hasText("", substring = true), useUnmergedTree = true)
        .fetchSemanticsNodes()
        .flatMap { node -> node.config.getOrElse(androidx.compose.ui.semantics.SemanticsProperties.Text) { emptyList() } }
        .joinToString("\n") { it.text }

/** A PixelCopy screenshot of the activity's window, saved as PNG. */
fun saveScreenshot(activity: ComponentActivity, name: String): File {
    val window = activity.window
    val view = window.decorView
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    var result = -1
    PixelCopy.request(window, bitmap, { result = it }, Handler(Looper.getMainLooper()))
    ShadowLooper.idleMainLooper()
    check(result == PixelCopy.SUCCESS) { "PixelCopy result $result" }
    val out = File(System.getProperty("screenshot.dir") ?: "target", name)
    out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return out
}
