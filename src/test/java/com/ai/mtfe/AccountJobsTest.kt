/*
 * Drives the account flows end to end through the running activity under Robolectric, with
 * TestBackend.server answering the app's requests. Tests find Compose nodes by text, content
 * description or text-field position and act on them. They then check screen text, toasts, posted
 * notifications, requested permissions and what the server stored: users, mailed codes, captcha
 * answers, the outbox. freshApp runs before each test. The application locales are cleared after
 * each test, because one test changes them for the whole app.
 */
package com.ai.mtfe

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.core.os.LocaleListCompat
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/** Start, language, register, log in, forgot password, privacy policy, chat and back, through MainActivity, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    /**
     * The rule exposes the activity, its scenario and the waiting helpers every test below relies
     * on: waitForText, await, awaitToast, login and back.
     */
    @get:Rule
    val rule = appRule()

    @Before
    fun seed() {
        // Runs before each test, so every test starts from the state freshApp sets up.
        freshApp()
    }

    @After
    fun resetLocale() {
        // setApplicationLocales is app-wide, so the "es" chosen in the language test would
        // otherwise carry into later tests. An empty list returns to the system locales.
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
    }

    @Test
    fun startShowsSplashThenWelcomeAndAllowAsksForNotifications() {
        // The logo is checked first, while the splash is still showing, and only then does the
        // test wait for the welcome screen.
        rule.onNodeWithContentDescription("Logo").assertExists()
        rule.waitForText("Register")
        // Each string doubles as the assertion message, so a failure names the missing text.
        listOf("Your trading bots, working around the clock.", "Login", "Customer", "7x24 full", "Notification Permission")
            .forEach { assertTrue(it, rule.hasText(it)) }
        rule.onNodeWithContentDescription("Language").assertExists()
        // Allow must trigger a system request for exactly POST_NOTIFICATIONS, read back from the
        // activity shadow's last requested permission.
        rule.onNodeWithText("Allow").performClick()
        rule.waitForIdle()
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS),
            shadowOf(rule.activity).lastRequestedPermission.requestedPermissions.toList())
        // The dialog is gone right after the request, although no grant was given.
        assertFalse(rule.hasText("Notification Permission"))
    }

    @Test
    fun notificationDialogIsNotShownOnceGranted() {
        // The grant is made on the application shadow, and recreating the activity makes the app
        // start again with it in place. The notification dialog must then stay hidden.
        shadowOf(rule.activity.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        rule.activityRule.scenario.recreate()
        rule.waitForText("Register")
        assertFalse(rule.hasText("Notification Permission"))
    }

    @Test
    fun languageMenuListsTheConfiguredLocalesAndAppliesTheChosenOne() {
        rule.waitForText("Register")
        rule.allowNotifications()
        // The menu is opened and the test waits for one entry before checking the others are
        // listed.
        rule.onNodeWithContentDescription("Language").performClick()
        rule.waitForText("español")
        listOf("English", "中文", "français", "العربية").forEach { assertTrue(it, rule.hasText(it)) }
        rule.onNodeWithText("español").performClick()
        rule.waitForIdle()
        // Choosing "español" must set the application locales, whose tag list then reads "es".
        assertEquals("es", AppCompatDelegate.getApplicationLocales().toLanguageTags())
    }

    @Test
    fun registerThreeStepsThenLogInWithTheNewPassword() {
        // Step two is reached with the up-line code verified and the captcha answered, so Register
        // leads on to step three.
        openRegisterTwoVerified("new@example.com")
        button("Register").performClick()
        rule.waitForText("Send e-mail verification code")
        rule.onNodeWithText("Send e-mail verification code").performClick()
        // The code is read back from the server's record for this address, not typed as a
        // constant.
        rule.awaitToast("A verification code was sent to new@example.com.")
        field(0).performTextReplacement(TestBackend.server.lastCode("new@example.com")!!)
        field(1).performTextReplacement("Secret123")
        field(2).performTextReplacement("Secret123")
        button("Register").performClick()
        rule.awaitToast("Your password is set. You can log in now.")
        // The verified up-line code 100001 ends up as the new user's referrer on the server.
        assertEquals("100001", TestBackend.server.user("new@example.com")!!.referrer)
        rule.login("new@example.com", "Secret123")
        rule.waitForText("Update details")
    }

    @Test
    fun registerRefusesBlankEmailUnknownUplineWrongCaptchaAndDifferentPasswords() {
        rule.waitForText("Register")
        rule.allowNotifications()
        rule.onNodeWithText("Register").performClick()
        rule.waitForText("Continue")
        // Whitespace alone counts as empty: Continue stays disabled until a real address is typed.
        field(0).performTextReplacement("   ")
        button("Continue").assertIsNotEnabled()
        field(0).performTextReplacement("new@example.com")
        rule.onNodeWithText("Continue").performClick()
        rule.waitForText("Verify")
        field(1).performTextReplacement("100001")
        rule.onNodeWithText("Verify").performClick()
        rule.waitForText("Up-line : Demo User")
        // An edited code is no longer the verified one.
        field(1).performTextReplacement("999999")
        button("Register").assertIsNotEnabled()
        // Verifying the edited code 999999 shows Invalid Up-line, and Register stays disabled.
        rule.onNodeWithText("Verify").performClick()
        rule.waitForText("Invalid Up-line")
        button("Register").assertIsNotEnabled()
        field(1).performTextReplacement("100001")
        rule.onNodeWithText("Verify").performClick()
        rule.waitForText("Up-line : Demo User")
        // A wrong captcha is refused with a toast and the user stays on step two, so the right
        // answer can go into the same field.
        field(0).performTextReplacement("WRONG")
        button("Register").performClick()
        rule.awaitToast("The captcha is wrong.")
        field(0).performTextReplacement(captchaAnswer())
        button("Register").performClick()
        rule.waitForText("Send e-mail verification code")
        // Mismatched passwords are stopped by the app itself: the toast shows and the server user
        // still has no password.
        field(0).performTextReplacement("123456")
        field(1).performTextReplacement("Secret123")
        field(2).performTextReplacement("Secret124")
        button("Register").performClick()
        rule.waitForIdle()
        assertEquals("Passwords do not match.", ShadowToast.getTextOfLatestToast())
        // The !! shows the user exists after the earlier steps. The null password shows step three
        // never reached the server.
        assertEquals(null, TestBackend.server.user("new@example.com")!!.password)
    }

    @Test
    fun registerStepTwoOfflineShowsTheFailureAndCanBeTriedAgain() {
        openRegisterTwoVerified("new@example.com")
        // With the server stopped before Register, step two's request fails. The wait checks that
        // the button comes back enabled.
        TestBackend.server.stop()
        button("Register").performClick()
        rule.await("Register enabled again") { enabled("Register") }
        // Verify also fails while offline and falls back to Invalid Up-line.
        rule.onNodeWithText("Verify").performClick()
        rule.waitForText("Invalid Up-line")
    }

    @Test
    fun registerStepThreeOfflineOrWithAnUnreadableCodeShowsTheFailureAndCanBeTriedAgain() {
        openRegisterTwoVerified("new@example.com")
        button("Register").performClick()
        rule.waitForText("Send e-mail verification code")
        // Stopping the server after step three opens makes sending the code fail with the generic
        // error toast.
        TestBackend.server.stop()
        button("Send e-mail verification code").performClick()
        rule.awaitToast("An error occurred.")
        rule.await("send-code enabled again") { enabled("Send e-mail verification code") }
        field(0).performTextReplacement("12a")
        field(1).performTextReplacement("Secret123")
        field(2).performTextReplacement("Secret123")
        // The toast count is reset, so counts after this click refer only to this attempt.
        ShadowToast.reset()
        button("Register").performClick()
        // Only the code's parse error is shown: no request is sent with it.
        rule.await("Register enabled again") { enabled("Register") }
        // Exactly one toast appears, and it is the number-parse message for "12a".
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals("For input string: \"12a\"", ShadowToast.getTextOfLatestToast())
        field(0).performTextReplacement("123456")
        button("Register").performClick()
        // With a numeric code but no server, the request fails. That adds a second toast, and
        // Register is enabled again.
        rule.await("Register enabled after the failed request") { ShadowToast.shownToastCount() == 2 && enabled("Register") }
    }

    @Test
    fun logInReachesTheDashboard() {
        rule.login("demo@example.com", "Demo1234")
        rule.waitForText("My Assets")
    }

    @Test
    fun logInWithAWrongPasswordShowsTheServersMessage() {
        // The toast text is the server's message. The dashboard must not appear.
        rule.login("demo@example.com", "Wrong123")
        rule.awaitToast("Wrong e-mail or password.")
        assertFalse(rule.hasText("My Assets"))
    }

    @Test
    fun rememberedPasswordFillsLoginOnTheNextStart() {
        // remember = true stores the login so the next start can fill it in.
        rule.login("demo@example.com", "Demo1234", remember = true)
        rule.waitForText("My Assets")
        // Stored, but not in plain text.
        val stored = runBlocking { rule.activity.dataStore.data.first() }
        assertEquals("demo@example.com", stored[USER_EMAIL])
        // This checks only that the plain password text is absent from the stored value, not how
        // it was encoded.
        assertFalse("Demo1234" in stored[USER_PASSWORD]!!)
        // Recreating the activity stands for the next start. Login shows the email prefilled and
        // succeeds without the password being typed again.
        rule.activityRule.scenario.recreate()
        rule.waitForText("Register")
        rule.allowNotifications()
        rule.onNodeWithText("Login").performClick()
        rule.waitForText("demo@example.com")
        button("Login").performClick()
        rule.waitForText("My Assets")
    }

    @Test
    fun forgotPasswordMailsACodeAndSetsTheNewPassword() {
        openForgotReset("demo@example.com")
        field(0).performTextReplacement(captchaAnswer())
        rule.onNodeWithText("Send").performClick()
        // The send step reports through a notification titled Success with empty text, not a
        // toast.
        waitForNotification("Success", "")
        field(1).performTextReplacement(TestBackend.server.lastCode("demo@example.com")!!)
        field(2).performTextReplacement("NewPass99")
        field(3).performTextReplacement("NewPass99")
        // The button sits below the fold of the test screen: a semantics click, like TalkBack's.
        rule.onNodeWithText("Reset Password").performSemanticsAction(SemanticsActions.OnClick)
        // Success here carries the server's confirmation text.
        waitForNotification("Success", "Your password was changed. You can log in now.")
        // Two back presses leave the reset page and the forgot page and land on Login.
        rule.back()
        rule.back()
        rule.waitForText("Remember password")
        fillLoginAndSubmit("demo@example.com", "NewPass99")
        rule.waitForText("My Assets")
    }

    @Test
    fun forgotPasswordWithAWrongCaptchaNotifiesFailed() {
        openForgotReset("demo@example.com")
        // The test waits for the captcha image so the wrong answer is typed against a loaded
        // captcha.
        waitFor(hasContentDescription("Captcha"))
        field(0).performTextReplacement("WRONG")
        rule.onNodeWithText("Send").performClick()
        waitForNotification("Failed", "The captcha is wrong.")
        // An empty outbox shows no mail went out after the refused captcha.
        assertTrue(TestBackend.server.outbox.isEmpty())
    }

    @Test
    fun privacyPolicyAndChatOpenAndGoBack() {
        rule.waitForText("Register")
        rule.allowNotifications()
        // Customer opens the chat page, and its Back icon returns to the welcome screen.
        rule.onNodeWithText("Customer").performClick()
        rule.waitForText("Chat")
        rule.onNodeWithContentDescription("Back").performClick()
        rule.waitForText("Register")
        rule.onNodeWithText("Login").performClick()
        rule.waitForText("Remember password")
        rule.onNodeWithText("Privacy policy").performClick()
        // A substring match, since the policy text is one long block.
        rule.waitForText("We do not sell your personal data", substring = true)
        assertTrue(rule.hasText("Privacy policy"))
        rule.onNodeWithContentDescription("Back").performClick()
        rule.waitForText("Remember password")
    }

    @Test
    fun backPopsTheOuterStackThenTheDashboardStackThenClosesTheApp() {
        rule.waitForText("Register")
        rule.allowNotifications()
        rule.onNodeWithText("Login").performClick()
        rule.waitForText("Remember password")
        // Back on Login pops the outer stack to Welcome, not out of the app.
        rule.back()
        rule.waitForText("Register")
        assertFalse(rule.hasText("Remember password"))
        rule.login("demo@example.com", "Demo1234")
        rule.waitForText("My Assets")
        // News replaces Profile inside the dashboard. The next back returns to Profile without
        // finishing the activity.
        button("News").performClick()
        rule.waitForIdle()
        assertFalse(rule.hasText("My Assets"))
        rule.back()
        rule.waitForText("My Assets")
        assertFalse(rule.activity.isFinishing)
        // The instance is kept before the last back press, so isFinishing is read on that same
        // activity.
        val activity = rule.activity
        rule.back()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backOnWelcomeClosesTheApp() {
        rule.waitForText("Register")
        // On the first screen, back has nothing to pop and finishes the activity.
        val activity = rule.activity
        rule.back()
        assertTrue(activity.isFinishing)
    }

    // ---------------------------------------------------------------- helpers

    private fun field(i: Int) = rule.onAllNodes(hasSetTextAction())[i]

    /**
     * Text and click action must both match, so the same words shown as a title or plain label are
     * not picked.
     */
    private fun button(text: String) = rule.onNode(androidx.compose.ui.test.hasText(text) and hasClickAction())

    /**
     * A button counts as enabled when its semantics config has no Disabled entry. Tests poll this
     * through await.
     */
    private fun enabled(text: String) = SemanticsProperties.Disabled !in button(text).fetchSemanticsNode().config

    /** The answer of the captcha the app showed last (waits until its image shows). */
    private fun captchaAnswer(): String {
        waitFor(hasContentDescription("Captcha"))
        // lastCaptchaKey is the latest captcha the server issued. Either !! fails the test if the
        // server has none.
        return TestBackend.server.captchaAnswer(TestBackend.server.lastCaptchaKey()!!)!!
    }

    /**
     * Polls until at least one node matches. The matcher's own description names the wait in the
     * failure message.
     */
    private fun waitFor(matcher: SemanticsMatcher) =
        rule.await("$matcher shown") { rule.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    /** Waits until a notification with this title and text is posted. */
    private fun waitForNotification(title: String, text: String) {
        val manager = rule.activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Each notification becomes "title: text". A missing extra prints as "null", so waiting
        // for "Success: " needs the text extra present and empty.
        fun posted() = shadowOf(manager).allNotifications.map {
            it.extras.getCharSequence(Notification.EXTRA_TITLE).toString() + ": " + it.extras.getCharSequence(Notification.EXTRA_TEXT)
        }
        // The listing in the message is built once, before waiting. A failure therefore shows what
        // had been posted when the wait began.
        rule.await("notification \"$title: $text\"; posted: ${posted()}") { "$title: $text" in posted() }
    }

    /**
     * Welcome, then Register, then the email on step one, then Continue to step two, where Verify
     * appears.
     */
    private fun openRegisterTwo(email: String) {
        rule.waitForText("Register")
        rule.allowNotifications()
        rule.onNodeWithText("Register").performClick()
        rule.waitForText("Continue")
        field(0).performTextReplacement(email)
        rule.onNodeWithText("Continue").performClick()
        rule.waitForText("Verify")
    }

    /** Step two with the demo user's up-line code verified and the captcha answered. */
    private fun openRegisterTwoVerified(email: String) {
        openRegisterTwo(email)
        // On step two, the up-line code is the second field and the first field takes the captcha
        // answer.
        field(1).performTextReplacement("100001")
        rule.onNodeWithText("Verify").performClick()
        rule.waitForText("Up-line : Demo User")
        field(0).performTextReplacement(captchaAnswer())
    }

    private fun openForgotReset(email: String) {
        // Notifications are granted up front, because this flow reports its results as
        // notifications.
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
            .grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        rule.waitForText("Register")
        rule.allowNotifications()
        rule.onNodeWithText("Login").performClick()
        rule.waitForText("Reset password")
        rule.onNodeWithText("Reset password").performClick()
        rule.waitForText("Forgot password")
        field(0).performTextReplacement(email)
        // The click target is the button, not the page heading with the same words.
        button("Reset password").performClick()
        rule.waitForText("Reset Password")
    }

    private fun fillLoginAndSubmit(email: String, password: String) {
        // Login fields by position: email first, password second.
        field(0).performTextReplacement(email)
        field(1).performTextReplacement(password)
        button("Login").performClick()
    }
}
