/*
 * Exercises the logged-in part of the app through the activity under Robolectric. Tests log in,
 * move with the bottom bar and taps, and check screen text, toasts, started intents, WebView URLs,
 * text colour and what TestBackend.server recorded. Before each test a Coil image loader is
 * installed that records the data of every image request, so reloads after uploads can be
 * observed. It is reset after each test. Permission prompts and the camera are never real: both
 * are taken from the activity shadow's started activities and answered with receiveResult.
 */
package com.ai.mtfe

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.text.TextLayoutResult
import androidx.test.espresso.Espresso
import coil.Coil
import coil.EventListener
import coil.ImageLoader
import coil.request.ImageRequest
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Collections

/** The dashboard, update details, profile, personal settings, news and market pages, through MainActivity. */
@RunWith(RobolectricTestRunner::class)
class DashboardJobsTest {
    @get:Rule
    val rule = appRule()

    /**
     * A getter, so each use reads TestBackend.server at that moment.
     */
    private val server get() = TestBackend.server
    /**
     * Synchronized, since the loader's callback writes to it while the test's waits read it.
     */
    private val imageRequests: MutableList<String> = Collections.synchronizedList(mutableListOf())

    @Before
    fun seed() {
        freshApp()
        // The loader is built on this test's activity and logs each request's data as it starts. A
        // photo upload then shows up as an entry ending in /photo/<name>.
        Coil.setImageLoader(ImageLoader.Builder(rule.activity).eventListener(object : EventListener {
            override fun onStart(request: ImageRequest) { imageRequests += request.data.toString() }
        }).build())
    }

    /** The image loader above holds this test's activity: the next test builds its own. */
    @After
    fun resetImageLoader() = Coil.reset()

    @Test
    fun dashboardBottomBarMovesBetweenScreensShowsRankAndSendsThePushToken() {
        enter("demo@example.com", "Demo1234")
        rule.waitForText("Bronze Leader")
        // The token the server holds for this user must equal Firebase's current token. await
        // keeps polling until it has been sent.
        rule.await("push token") { server.pushToken("demo@example.com") == Firebase.messaging.token.result }
        // Each bar item is clicked, and the test waits for the page URL or text that item shows.
        barItem("Trade"); waitForPage("https://charts.example/")
        barItem("News"); rule.waitForText("Monthly returns", substring = true)
        barItem("Profile"); rule.waitForText("My Assets")
        // Invite leaves the bottom-bar screens: News disappears until back is pressed.
        tap("Invite")
        rule.waitForText("My commission")
        assertFalse(rule.hasText("News"))
        rule.back(); rule.waitForText("News")
        // 7x24 full opens the chat page in a WebView, again outside the bar.
        tap("7x24 full")
        waitForPage("https://trade-portal.example/chat")
        assertFalse(rule.hasText("News"))
    }

    @Test
    fun profileBackIconPopsTheDashboardStackAndCustomerServiceOpensTheSupportPage() {
        enter("demo@example.com", "Demo1234")
        barItem("News"); rule.waitForText("Monthly returns", substring = true)
        barItem("Profile"); rule.waitForText("My Assets")
        // The back icon on Profile pops the dashboard stack, returning to News.
        rule.onNodeWithContentDescription("Back").performClick()
        rule.await("News again") { rule.hasText("Monthly returns", substring = true) && !rule.hasText("My Assets") }
        barItem("Profile")
        // The button sits below the fold; its click action is run directly.
        rule.onNode(hasText("Customer service") and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        // The support page leaves the app as an ACTION_VIEW intent, read from the activity shadow.
        val page = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals("https://support.example/", page.dataString)
    }

    @Test
    fun userWithoutPhoneNumberIsSentToUpdateDetailsFirstOnce() {
        // This user has no phone number, so login lands on Update details instead of the
        // dashboard.
        rule.login("erin@example.com", "Erin1234")
        rule.waitForText("Update details")
        rule.back()
        waitForProfile()
        // A new picture reloads the user, who still has no phone number: Profile stays.
        answerPermissionPrompt(granted = true) // notifications, asked at the start
        profilePicture().performClick()
        answerPermissionPrompt(granted = true)
        takePhoto()
        // Waits until the server has stored a picture name for this user.
        rule.await("upload") { server.user("erin@example.com")!!.profileImage != null }
        val name = server.user("erin@example.com")!!.profileImage!!
        // Waits until either the app is back on Update details or a request for the new picture is
        // seen, so the next assert is not checked too early.
        rule.await("user reloaded") { rule.waitForIdle(); rule.hasText("Update details") || imageRequests.any { it.endsWith("/photo/$name") } }
        assertFalse(rule.hasText("Update details"))
        tap("Personal")
        rule.waitForText("Update details")
        // The phone number is the second text field. Typing a +254 number makes that dial code
        // show.
        rule.onAllNodes(hasSetTextAction())[1].performTextReplacement("+254712345678")
        rule.waitForText("+254")
        tap("Update details")
        waitForProfile()
        assertEquals("+254712345678", server.user("erin@example.com")!!.phoneNumber)
    }

    @Test
    fun updateDetailsIsPrefilledShowsTheDialCodeAndSavesThroughTheServer() {
        enter("demo@example.com", "Demo1234")
        tap("Personal")
        rule.waitForText("Update details")
        // Every prefilled value is checked, along with the +1 dial code of the stored number.
        listOf("Demo User", "D1234567", "000123456789", "Demo Bank", "Main Street", "+1").forEach { assertTrue(it, rule.hasText(it)) }
        val fields = rule.onAllNodes(hasSetTextAction())
        fields[0].performTextReplacement("Demo Renamed")
        // A new number switches the shown dial code to +44, and +1 disappears.
        fields[1].performTextReplacement("+447700900999")
        rule.waitForText("+44")
        assertFalse(rule.hasText("+1"))
        tap("Update details")
        waitForProfile()
        assertTrue(rule.hasText("Demo Renamed"))
        assertEquals("Your details are saved.", ShadowToast.getTextOfLatestToast())
        assertEquals("+447700900999", server.user("demo@example.com")!!.phoneNumber)
    }

    @Test
    fun refusedDetailsShowTheServerMessageAndLeaveTheUserAsItWas() {
        enter("demo@example.com", "Demo1234")
        tap("Personal")
        rule.waitForText("Update details")
        val fields = rule.onAllNodes(hasSetTextAction())
        fields[0].performTextReplacement("Nobody")
        // The server refuses a two-digit number. Its message is toasted and Profile keeps the old
        // name.
        fields[1].performTextReplacement("12")
        tap("Update details")
        rule.await("refusal") { ShadowToast.getTextOfLatestToast() == "Please enter a valid phone number." }
        waitForProfile()
        assertTrue(rule.hasText("Demo User"))
        assertFalse(rule.hasText("Nobody"))
    }

    @Test
    fun profileShowsTheUserAndUploadsAPhotoTakenAfterTheCameraPermission() {
        enter("demo@example.com", "Demo1234")
        // Each value is waited for in turn, since they load after login.
        listOf("Demo User", "Level I", "Bronze Leader", "USDT 3000.0").forEach { rule.waitForText(it) }
        // Red at this point; the settings test below checks it turns Green after a PIN is created
        // and the user logs in again.
        assertEquals(Color.Red, textColor("Security authentication"))
        rule.onNodeWithText("Wallet").performClick()
        rule.waitForText("USDT 1250.5")
        answerPermissionPrompt(granted = true) // notifications, asked at the start
        profilePicture().performClick()
        // The picture asks for the camera permission alone, and granting it opens the camera.
        assertEquals(listOf(Manifest.permission.CAMERA), answerPermissionPrompt(granted = true))
        takePhoto()
        rule.await("upload") { server.user("demo@example.com")!!.profileImage != null }
        rule.awaitToast("Profile Picture Updated")
        val name = server.user("demo@example.com")!!.profileImage!!
        // The image loader starts its requests on the main looper, which waitForIdle runs.
        rule.await("reloaded picture") { rule.waitForIdle(); imageRequests.any { it.endsWith("/photo/$name") } }
    }

    @Test
    fun deniedCameraPermissionTakesNoPhoto() {
        enter("demo@example.com", "Demo1234")
        answerPermissionPrompt(granted = true) // notifications, asked at the start
        profilePicture().performClick()
        // Denying shows the Permission Denied toast, and no camera activity is started.
        assertEquals(listOf(Manifest.permission.CAMERA), answerPermissionPrompt(granted = false))
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(rule.activity).nextStartedActivityForResult)
    }

    @Test
    fun levelFollowsTheAssetsThresholds() {
        enter("alice@example.com", "Alice1234")
        rule.waitForText("Level Basal")
        assertFalse(rule.hasText("Level I"))
    }

    /** At 340dp and wider, Robolectric lays out the reset-PIN dialog's text fields in an endless loop. */
    @Test
    @Config(qualifiers = "w320dp-h891dp")
    fun personalSettingsUploadsImagesHandlesThePinAndLogsOut() {
        enter("demo@example.com", "Demo1234")
        rule.onNodeWithContentDescription("Settings").performClick()
        rule.waitForText("Personal settings")
        // View stays disabled until an ID image exists.
        rule.onNode(hasText("View") and hasClickAction()).assertIsNotEnabled()
        // The camera is granted beforehand, so Upload goes straight to the camera without a
        // prompt.
        shadowOf(rule.activity.application).grantPermissions(Manifest.permission.CAMERA)
        // The first Upload is the ID image. The second, scrolled into view below, is the profile
        // picture.
        rule.onAllNodes(hasText("Upload") and hasClickAction())[0].performClick()
        takePhoto()
        // View becoming enabled shows the app reloaded the user with the new ID image.
        rule.await("ID image reloaded") { SemanticsProperties.Disabled !in rule.onNode(hasText("View") and hasClickAction()).fetchSemanticsNode().config }
        assertTrue(server.user("demo@example.com")!!.idImage != null)
        rule.onNode(hasText("View") and hasClickAction()).performClick()
        // View opens a dialog that OK closes.
        rule.waitForText("OK")
        rule.onNodeWithText("OK").performClick()
        rule.await("dialog closed") { !rule.hasText("OK") }
        rule.onAllNodes(hasText("Upload") and hasClickAction())[1].performScrollTo().performClick()
        takePhoto()
        rule.await("picture upload") { server.user("demo@example.com")!!.profileImage != null }

        tap("Create PIN")
        rule.waitForText("Enter a 6-digit PIN to protect your transactions.")
        // Six digits send the PIN with no further tap, and the server then stores it.
        rule.onNode(hasSetTextAction()).performTextReplacement("654321")
        rule.await("set-pin reply") { ShadowToast.getTextOfLatestToast() == "Your PIN is saved." }
        assertEquals("654321", server.user("demo@example.com")!!.pin)
        tap("Reset PIN")
        // The reset dialog's Login first mails a code. A second Login, with the code and new PIN
        // filled in, resets the PIN.
        rule.onNode(hasText("Login") and hasClickAction()).performClick()
        rule.await("code sent") { ShadowToast.getTextOfLatestToast() == "A verification code was sent to demo@example.com." }
        // Only fields inside the dialog match, so page fields behind it are left alone.
        val resetFields = rule.onAllNodes(hasSetTextAction() and hasAnyAncestor(isDialog()))
        resetFields[0].performTextReplacement(server.lastCode("demo@example.com")!!)
        resetFields[1].performTextReplacement("246810")
        rule.onNode(hasText("Login") and hasClickAction()).performClick()
        rule.await("PIN reset") { server.user("demo@example.com")!!.pin == "246810" }
        // A system back press closes the reset dialog.
        Espresso.pressBack()
        rule.await("reset dialog closed") { !rule.hasText("Login") }

        tap("Log out")
        rule.login("demo@example.com", "Demo1234")
        rule.waitForText("My Assets")
        // Green after logging in again, now that this test has set a PIN.
        assertEquals(Color.Green, textColor("Security authentication"))
    }

    @Test
    fun pinOfFewerThanSixDigitsIsNotSentAndSixDigitsCreateIt() {
        enter("alice@example.com", "Alice1234")
        rule.onNodeWithContentDescription("Settings").performClick()
        tap("Create PIN")
        rule.waitForText("Enter a 6-digit PIN to protect your transactions.")
        // Five digits send nothing: the prompt stays and the server's PIN stays null.
        rule.onNode(hasSetTextAction()).performTextReplacement("12345")
        rule.waitForIdle()
        assertTrue(rule.hasText("Enter a 6-digit PIN to protect your transactions."))
        assertNull(server.user("alice@example.com")!!.pin)
        rule.onNode(hasSetTextAction()).performTextReplacement("123456")
        rule.await("set-pin reply") { ShadowToast.getTextOfLatestToast() == "Your PIN is saved." }
        assertEquals("123456", server.user("alice@example.com")!!.pin)
    }

    @Test
    fun newsListsTheServerItemsAndMarketPagesLoadInTheWebView() {
        enter("demo@example.com", "Demo1234")
        barItem("News")
        rule.waitForText("Monthly returns for May have been credited to My Assets holders.")
        rule.waitForText("2024-06-01 08:00:00")
        // The news picture is confirmed through the recorded request ending in /news/returns.png.
        rule.await("news image") { imageRequests.any { it.endsWith("/news/returns.png") } }
        barItem("Trade"); waitForPage("https://charts.example/"); assertPageBelowTheTopBar("https://charts.example/")
        barItem("Chart"); waitForPage("https://tvc.example/"); assertPageBelowTheTopBar("https://tvc.example/")
        // Position and Contract pages are matched only by their pair_ID query part.
        barItem("Position"); waitForPage("pair_ID=8849&")
        barItem("Contract"); waitForPage("pair_ID=945629&")
    }

    // ---------------------------------------------------------------- helpers

    private fun enter(email: String, password: String) {
        rule.login(email, password)
        rule.waitForText("My Assets")
    }

    /** Scrolls the clickable node with this text into view and clicks it. */
    private fun tap(text: String) = rule.onNode(hasText(text) and hasClickAction()).performScrollTo().performClick()

    /**
     * Profile counts as shown only when My Assets is present and Update details is gone.
     */
    private fun waitForProfile() = rule.await("Profile") { rule.hasText("My Assets") && !rule.hasText("Update details") }

    /**
     * Unlike tap, no scroll is done before the click.
     */
    private fun barItem(label: String) = rule.onNode(hasText(label) and hasClickAction()).performClick()

    /**
     * pageUrls is polled until one URL contains the given part.
     */
    private fun waitForPage(part: String) = rule.await("page $part") { rule.pageUrls().any { part in it } }

    /** The WebView showing this page starts below the screen's top bar, not at the top of the content. */
    private fun assertPageBelowTheTopBar(part: String) {
        // The y position of a view's top edge in window coordinates.
        fun top(v: View) = IntArray(2).also { v.getLocationInWindow(it) }[1]
        var page: WebView? = null
        fun walk(v: View) {
            // Walks the whole view tree from the decor view, keeping the last WebView whose last
            // loaded URL contains the part.
            if (v is WebView && part in shadowOf(v).lastLoadedUrl.orEmpty()) page = v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(rule.activity.window.decorView)
        // The page must start strictly below the content root's top, leaving room for the screen's
        // top bar.
        assertTrue(top(page!!) > top(rule.activity.requireViewById(android.R.id.content)))
    }

    /** The profile picture: the clickable image without text. */
    private fun profilePicture() =
        rule.onNode(hasContentDescription("") and hasClickAction() and !hasText("Security authentication"))

    private fun textColor(text: String): Color {
        val layouts = mutableListOf<TextLayoutResult>()
        // The unmerged tree is searched so the node is the Text itself. GetTextLayoutResult fills
        // the list, and the first layout's style gives the colour.
        rule.onNode(hasText(text), useUnmergedTree = true).fetchSemanticsNode()
            .config[SemanticsActions.GetTextLayoutResult].action!!.invoke(layouts)
        return layouts.first().layoutInput.style.color
    }

    /** Answers the next system permission prompt the app raised, as the user would; returns what it asked for. */
    private fun answerPermissionPrompt(granted: Boolean): List<String> {
        val shadow = shadowOf(rule.activity)
        var prompt: Intent? = null
        // Each poll takes the next started activity from the shadow, so anything started before
        // the permission request is consumed.
        rule.await("permission prompt") {
            prompt = shadow.nextStartedActivityForResult?.intent
            prompt?.action == "android.content.pm.action.REQUEST_PERMISSIONS"
        }
        val names = prompt!!.getStringArrayExtra(PERMISSION_NAMES)!!
        // On grant, the same names are granted on the application shadow, so later checks of the
        // permission pass too.
        if (granted) shadowOf(rule.activity.application).grantPermissions(*names)
        // One entry per name. For example, one name with granted = false gives a single
        // PERMISSION_DENIED.
        val results = IntArray(names.size) { if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        rule.runOnUiThread {
            // The result is delivered on the UI thread, carrying the names and codes under the
            // same keys the request used.
            shadow.receiveResult(prompt, Activity.RESULT_OK, Intent().putExtra(PERMISSION_NAMES, names).putExtra(PERMISSION_RESULTS, results))
        }
        rule.waitForIdle()
        return names.toList()
    }

    private companion object {
        /**
         * Extra keys of the system permission request intent. Results are handed back under the
         * same keys.
         */
        const val PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"
        const val PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS"
    }

    /** The camera: writes a photo into the app's output Uri and returns RESULT_OK through the launcher. */
    private fun takePhoto() {
        val shadow = shadowOf(rule.activity)
        var started: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        // Polls until the next started activity is the image-capture intent, consuming any before
        // it.
        rule.await("camera started") {
            started = shadow.nextStartedActivityForResult
            started?.intent?.action == MediaStore.ACTION_IMAGE_CAPTURE
        }
        val intent = started!!.intent
        // The output Uri the app passed is where it expects the photo.
        @Suppress("DEPRECATION")
        val output = intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The provider's external_cache root is externalCacheDir itself.
        File(rule.activity.externalCacheDir, output.lastPathSegment!!).writeBytes(byteArrayOf(-1, -40, -1, -32, 0, 16, 74, 70, 73, 70))
        // RESULT_OK with an empty intent is all the app receives, so it reads the photo from the
        // file just written.
        rule.runOnUiThread { shadow.receiveResult(intent, Activity.RESULT_OK, Intent()) }
    }
}
