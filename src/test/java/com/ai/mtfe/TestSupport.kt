package com.ai.mtfe

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.security.keystore.KeyGenParameterSpec
import android.view.PixelCopy
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.core.content.FileProvider
import androidx.test.ext.junit.rules.ActivityScenarioRule
import kotlinx.coroutines.test.StandardTestDispatcher
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stub.backend.BackendServer
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext

/** The backend stand-in for the tests, on one free port for the test JVM; the app is pointed at it. */
object TestBackend {
    private var current: BackendServer? = null
    private var port = 0

    val server: BackendServer get() = current ?: fresh()

    /** Restarts the stand-in in its seed state, on the same port (also after a test stopped it). */
    fun fresh(): BackendServer {
        current?.stop()
        return BackendServer(port).start().also {
            current = it
            port = it.port
            System.setProperty("mtfe.api.url", "http://127.0.0.1:${it.port}/")
        }
    }
}

/**
 * The device's Android Keystore, which Robolectric lacks: AES keys are made by the JVM and held in
 * memory under their alias, and the app's cipher uses them as the JVM's own AES keys.
 */
class TestKeyStoreProvider : Provider("AndroidKeyStore", "1.0", "Android Keystore of the tests") {
    init {
        put("KeyStore.AndroidKeyStore", Store::class.java.name)
        put("KeyGenerator.AES", Generator::class.java.name)
    }

    class Store : KeyStoreSpi() {
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineContainsAlias(alias: String) = keys.containsKey(alias)
        override fun engineIsKeyEntry(alias: String) = keys.containsKey(alias)
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys)
        override fun engineSize() = keys.size
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineGetCreationDate(alias: String): Date? = null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<Certificate>?) = unsupported()
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<Certificate>?) = unsupported()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = unsupported()
        override fun engineStore(stream: OutputStream?, password: CharArray?) = unsupported()
    }

    class Generator : KeyGeneratorSpi() {
        private var alias = ""
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            alias = (params as KeyGenParameterSpec).keystoreAlias
        }
        override fun engineInit(random: SecureRandom?) = unsupported()
        override fun engineInit(keysize: Int, random: SecureRandom?) = unsupported()
        override fun engineGenerateKey(): SecretKey = KeyGenerator.getInstance("AES").generateKey().also { keys[alias] = it }
    }

    private companion object {
        val keys = ConcurrentHashMap<String, Key>()
        fun unsupported(): Nothing = throw UnsupportedOperationException()
    }
}

typealias AppRule = AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity>

/**
 * MainActivity under test. The app's coroutines resume on the main thread, as on a device (the
 * rule's default dispatcher would resume them on the network thread, where a Toast throws).
 */
@OptIn(ExperimentalTestApi::class)
fun appRule(): AppRule {
    restartUiDispatcher()
    return createAndroidComposeRule<MainActivity>(StandardTestDispatcher())
}

/**
 * Robolectric empties the main looper between tests. A test that ends while Compose's
 * AndroidUiDispatcher (one for the whole JVM) has a post pending loses that post, and the
 * dispatcher never runs again: snapshot changes are no longer applied and the next test never
 * gets idle. This clears its "post pending" flag and posts again, which runs what it holds.
 */
private fun restartUiDispatcher() {
    val main = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
    AndroidUiDispatcher::class.java.getDeclaredField("scheduledTrampolineDispatch").apply { isAccessible = true }.setBoolean(main, false)
    main.dispatch(EmptyCoroutineContext, Runnable {})
}

/**
 * Each test starts from the stand-in's seed state, with the test Android Keystore of this
 * sandbox. FileProvider keeps its roots in a static map, while every test gets a data folder of
 * its own, so that map is cleared too.
 */
fun freshApp() {
    TestBackend.fresh()
    Security.removeProvider("AndroidKeyStore")
    Security.addProvider(TestKeyStoreProvider())
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
}

fun AndroidComposeTestRule<*, *>.hasText(text: String, substring: Boolean = false) =
    onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()

/** Waits, letting the app's clock and the network run, until cond holds; else fails naming what. */
fun AndroidComposeTestRule<*, *>.await(what: String, timeoutMs: Long = 15_000, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!cond()) {
        check(System.currentTimeMillis() < end) {
            "$what: not reached; last toast: ${ShadowToast.getTextOfLatestToast()}; on screen:\n${screenTexts()}"
        }
        mainClock.advanceTimeBy(100)
        Thread.sleep(20)
    }
}

fun AndroidComposeTestRule<*, *>.waitForText(text: String, substring: Boolean = false, timeoutMs: Long = 15_000) =
    await("\"$text\" shown", timeoutMs) { hasText(text, substring) }

fun AndroidComposeTestRule<*, *>.awaitToast(text: String) =
    await("toast \"$text\"") { ShadowToast.showedToast(text) }

/** The system back button. */
fun AppRule.back() {
    runOnUiThread { activity.onBackPressedDispatcher.onBackPressed() }
    waitForIdle()
}

/** The last URL loaded into each WebView on screen. */
fun AppRule.pageUrls(): List<String> {
    val urls = mutableListOf<String>()
    fun walk(v: View) {
        if (v is WebView) Shadows.shadowOf(v).lastLoadedUrl?.let { urls += it }
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(activity.window.decorView)
    return urls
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
    if (remember) onAllNodes(isToggleable())[0].performClick()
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
