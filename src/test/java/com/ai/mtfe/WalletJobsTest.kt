package com.ai.mtfe

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onSiblings
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.state.ToggleableState
import androidx.test.core.app.ApplicationProvider
import com.google.zxing.client.android.Intents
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

/** The wallet screens, logged in through the app against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class WalletJobsTest {
    /**
     * Built by appRule, so coroutines resume on the main thread, where the toasts these tests
     * check can be shown.
     */
    @get:Rule
    val rule = appRule()

    /**
     * Runs before each test, so balances changed by one test never carry over into the next.
     */
    @Before
    fun seed() {
        freshApp()
    }

    @Test
    fun rechargeShowsTheDepositAddressAndItsQrCodeAndCopiesTheAddress() {
        openFromProfile(DEMO, "Demo1234", "Wallet", "Recharge")
        rule.waitForText("Wallet Address")
        rule.await("deposit address") { !rule.hasText("Loading..") }
        // Finds the address without knowing it in advance: the node whose first text is exactly 34
        // characters long and contains a "T".
        val address = rule.onNode(hasText("T", substring = true) and SemanticsMatcher("34 chars") {
            it.config.getOrElse(SemanticsProperties.Text) { emptyList() }.firstOrNull()?.text?.length == 34
        }).fetchSemanticsNode().config[SemanticsProperties.Text].first().text
        rule.onNodeWithContentDescription("Image").assertIsDisplayed()
        // The copy button sits below the fold; its click action is run directly.
        rule.onNodeWithText(address).onSiblings().filterToOne(hasClickAction() and !hasText("", substring = true))
            .performSemanticsAction(SemanticsActions.OnClick)
        assertEquals(address, clipboardText())
    }

    @Test
    fun withdrawSendsTheAmountScannedAddressEmailedCodeAndPin() {
        openFromProfile(DEMO, "Demo1234", "Wallet", "Withdraw")
        rule.waitForText("Withdraw USDT")
        field(0).performTextReplacement("100")
        rule.onNodeWithContentDescription("Scan").performClick()
        // The Scan button starts the scanner for a result; Robolectric records that intent, and
        // its request code lets the test answer as if a scan had returned PAYEE.
        val scan = shadowOf(rule.activity).nextStartedActivityForResult
        rule.runOnUiThread {
            // The registry must be called on the UI thread, and it delivers the result to the
            // screen's own launcher callback.
            rule.activity.activityResultRegistry.dispatchResult(
                scan.requestCode, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, PAYEE)
            )
        }
        rule.waitForText(PAYEE)
        rule.onNodeWithText("Get verification code").performClick()
        rule.await("e-mailed code") { TestBackend.server.lastCode(DEMO) != null }
        // Field 0 is the amount, field 1 the address and field 2 the code, as the typing into them
        // in the next test shows.
        field(2).performTextReplacement(TestBackend.server.lastCode(DEMO)!!)
        rule.onNodeWithText("Withdraw USDT").performClick()
        confirmPin("123456")
        // Worked example: 1250.5 minus the 100 withdrawn leaves 1150.5.
        rule.await("withdraw") { TestBackend.server.user(DEMO)!!.walletBalance == 1150.5f }
        // The exact match on "100" fails only once the amount field itself is empty, so this
        // proves the form was reset.
        rule.await("form cleared") { !rule.hasText(PAYEE) && !rule.hasText("100") }
        assertTrue(ShadowToast.showedToast("Your request is being processed."))
        // The Wallet tab is reopened to check that the new balance is fetched again.
        rule.back()
        rule.onNodeWithText("Wallet").performClick()
        rule.waitForText("USDT 1150.5")
    }

    @Test
    fun withdrawRefusesAnEmptyOrZeroAmountAndShowsTheServersMessageForAWrongPin() {
        openFromProfile(DEMO, "Demo1234", "Wallet", "Withdraw")
        rule.waitForText("Withdraw USDT")
        rule.onNodeWithText("Withdraw USDT").performClick()
        // An empty amount is refused before any request or dialog, so the toast can be read right
        // away without waiting.
        assertEquals("Amount is required.", ShadowToast.getTextOfLatestToast())
        // Without the reset, the next assertion would also pass on the first toast alone.
        ShadowToast.reset()
        field(0).performTextReplacement("0")
        rule.onNodeWithText("Withdraw USDT").performClick()
        assertEquals("Amount is required.", ShadowToast.getTextOfLatestToast())
        assertFalse(rule.hasText("Enter your PIN to confirm this transaction."))

        field(0).performTextReplacement("10")
        field(1).performTextReplacement(PAYEE)
        field(2).performTextReplacement("111111")
        rule.onNodeWithText("Withdraw USDT").performClick()
        // Cancelling first shows that the button can open the dialog again afterwards.
        cancelPin()
        rule.onNodeWithText("Withdraw USDT").performClick()
        confirmPin("654321")
        rule.awaitToast("The PIN is wrong.")
        // A wrong PIN leaves the seed balance unchanged.
        assertEquals(1250.5f, TestBackend.server.user(DEMO)!!.walletBalance)

        // Offline, the failure closes the dialog and the button works again.
        TestBackend.server.stop()
        rule.onNodeWithText("Withdraw USDT").performClick()
        confirmPin("123456")
        rule.await("dialog closed") { !rule.hasText("Enter your PIN to confirm this transaction.") }
        rule.onNodeWithText("Withdraw USDT").performClick()
        rule.waitForText("Enter your PIN to confirm this transaction.")
    }

    @Test
    fun transferMovesWalletToAssetsAndBackWithMaxCodeAndPin() {
        // Invest is tapped on Profile itself, so no tab is opened first.
        openFromProfile(DEMO, "Demo1234", null, "Invest")
        rule.waitForText("Available balance: $ 1250.5")
        field(1).performTextReplacement("250")
        rule.onNodeWithText("Confirm").performClick()
        confirmPin("123456")
        rule.awaitToast("Please request a verification code first.")
        assertEquals(1250.5f, TestBackend.server.user(DEMO)!!.walletBalance)
        requestTransferCode()
        // Max fills in the whole wallet balance; it is then overwritten to 250.
        rule.onNodeWithText("Max").performClick()
        rule.waitForText("1250.5")
        field(1).performTextReplacement("250")
        rule.onNodeWithText("Confirm").performClick()
        confirmPin("123456")
        rule.awaitToast("Transaction successful")
        TestBackend.server.user(DEMO)!!.let {
            assertEquals(1000.5f, it.walletBalance)
            // Wallet 1250.5 − 250 = 1000.5; assets grow by the same 250 to 3248.75.
            assertEquals(3248.75f, it.assetsBalance)
        }
        rule.waitForText("Available balance: $ 1000.5")

        // The arrow reverses the direction, so the available balance now shown is the assets
        // balance.
        rule.onNode(hasContentDescription("Arrow") and hasClickAction()).performClick()
        rule.waitForText("Available balance: $ 3248.75")
        rule.onNodeWithText("Max").performClick()
        rule.waitForText("3248.75")
        field(1).performTextReplacement("100")
        // Clears the earlier "Transaction successful" toast, which would otherwise satisfy the
        // awaitToast below at once.
        ShadowToast.reset()
        requestTransferCode()
        rule.onNodeWithText("Confirm").performClick()
        confirmPin("123456")
        rule.awaitToast("Transaction successful")
        TestBackend.server.user(DEMO)!!.let {
            assertEquals(1100.0f, it.walletBalance)
            // Worked example: wallet 1000.5 + 100 = 1100.0, and assets 3248.75 − 100 = 3148.75.
            assertEquals(3148.75f, it.assetsBalance)
        }
        rule.waitForText("Available balance: $ 3148.75")
        rule.back()
        // The dashboard shows the assets balance after going back.
        rule.waitForText("USDT 3148.75")
    }

    @Test
    fun transferRefusesAnEmptyAmountAndShowsTheServersRefusal() {
        openFromProfile(BOB, "Bob12345", null, "Invest")
        rule.waitForText("Available balance: $ 40.0")
        rule.onNodeWithText("Confirm").performClick()
        // An empty amount is refused at once, without the PIN dialog.
        assertEquals("Enter A  Valid Amount", ShadowToast.getTextOfLatestToast())

        field(1).performTextReplacement("100")
        rule.onNodeWithText("Confirm").performClick()
        cancelPin()
        rule.onNodeWithText("Confirm").performClick()
        confirmPin("0000")
        rule.awaitToast("Insufficient balance: USDT 40.0 available.")
        assertEquals(40f, TestBackend.server.user(BOB)!!.walletBalance)

        // Confirm works again after a refusal, and an amount that is no number is refused.
        ShadowToast.reset()
        // "." passes the first check and opens the PIN dialog; it is refused only after the PIN is
        // confirmed.
        field(1).performTextReplacement(".")
        rule.onNodeWithText("Confirm").performClick()
        confirmPin("0000")
        rule.awaitToast("Enter A  Valid Amount")
    }

    @Test
    fun historyTabsListRechargesWithdrawsTransfersAndReturns() {
        openFromProfile(DEMO, "Demo1234", "Wallet", "History")
        // The recharge list is the tab shown first; the tabs below each replace the list shown
        // before them.
        rule.waitForText("USDT 2000.0")
        rule.onNodeWithText("USDT 3000.0").assertIsDisplayed()
        rule.onNodeWithText("Withdraw").performClick()
        // The withdraw list shows the payee address used elsewhere in this class.
        rule.waitForText("TQn9Y2khEsLJW1ChVWFMSMeRDow5KcbLSE")
        assertFalse(rule.hasText("USDT 2000.0"))
        rule.onNodeWithText("Transfer").performClick()
        rule.waitForText("Wallet -> My Assets")
        rule.onNodeWithText("Returns").performClick()
        rule.waitForText("USDT 150.2")
        rule.onNodeWithText("USDT 160.2").assertIsDisplayed()
        assertFalse(rule.hasText("Wallet -> My Assets"))
    }

    @Test
    fun refundMovesTheBalanceToTheWalletWithPinThenRefusesUnderTen() {
        openFromProfile(DEMO, "Demo1234", null, "Request Refund")
        rule.waitForText("refund")
        // The refund balance of 42.0 is shown in two places on this screen.
        rule.onAllNodesWithText("$ 42.0").assertCountEquals(2)
        rule.onNodeWithText("Transfer to wallet balance").performClick()
        confirmPin("123456")
        rule.waitForText("$ 0.0")
        TestBackend.server.user(DEMO)!!.let {
            assertEquals(0f, it.refundBalance)
            // Worked example: 1250.5 + 42 = 1292.5.
            assertEquals(1292.5f, it.walletBalance)
        }

        rule.onNodeWithText("Transfer to wallet balance").performClick()
        // A balance of 0 is under the minimum of 10, so the toast appears at once and the PIN
        // dialog never opens.
        assertEquals("Refund balance must be greater than USDT 10 to transfer.", ShadowToast.getTextOfLatestToast())
        assertFalse(rule.hasText("Enter your PIN to confirm this transaction."))
    }

    @Test
    fun inviteFriendsCopiesTheCodeAndMovesCommissionToTheWalletThenRefusesWithNone() {
        openFromProfile(DEMO, "Demo1234", null, "Invite")
        rule.waitForText("$ 85.25")
        // Tapping the invitation text copies only the code, not the label.
        rule.onNodeWithText("Invitation code: 100001").performClick()
        assertEquals("100001", clipboardText())
        rule.onNodeWithText("Transfer to wallet balance").performClick()
        confirmPin("123456")
        rule.waitForText("$ 0.0")
        TestBackend.server.user(DEMO)!!.let {
            assertEquals(0f, it.commissionBalance)
            // Worked example: 1250.5 + 85.25 commission = 1335.75.
            assertEquals(1335.75f, it.walletBalance)
        }

        rule.onNodeWithText("Transfer to wallet balance").performClick()
        assertEquals("You don't have enough commission balance.", ShadowToast.getTextOfLatestToast())
        assertFalse(rule.hasText("Enter your PIN to confirm this transaction."))
    }

    @Test
    fun inviteFriendsPagesFoldCardsAndListReferralsByLevelAndCommissions() {
        openFromProfile(DEMO, "Demo1234", null, "Invite")
        rule.waitForText("Beginner level")
        expandAndFold("Beginner level", "Less than USDT 501 in My Assets.")

        // The Register tab lists referrals by level, with the count shown in each level's title.
        rule.onNodeWithText("Register").performClick()
        rule.waitForText("First level (2)")
        rule.waitForText("alice@example.com")
        rule.onNodeWithText("bob@example.com").assertIsDisplayed()
        rule.onNodeWithText("Second level (1)").performClick()
        rule.waitForText("carol@example.com")
        rule.onNodeWithText("Third level (1)").performClick()
        rule.waitForText("dave@example.com")
        // Opening the third level replaces the first level's list instead of adding to it.
        assertFalse(rule.hasText("alice@example.com"))

        // The Activate tab lists the commissions earned.
        rule.onNodeWithText("Activate").performClick()
        rule.waitForText("$ 50.0")
        rule.onNodeWithText("$ 25.0").assertIsDisplayed()
        rule.onNodeWithText("$ 10.25").assertIsDisplayed()
    }

    @Test
    fun transactionModeOpensTradeAndSmartTransactionWhoseSwitchStartsTheBot() {
        openFromProfile(DEMO, "Demo1234", null, "Mode")
        rule.waitForText("Autonomous transaction")
        rule.onNodeWithText("Autonomous transaction").performClick()
        // The trade page is a WebView whose URL loads asynchronously, so pageUrls is polled until
        // it holds the chart host.
        rule.await("trade page") { rule.pageUrls().any { "charts.example" in it } }
        rule.back()
        rule.waitForText("AI smart transaction")
        rule.onNodeWithText("AI smart transaction").performClick()
        rule.waitForText("ON/OFF")
        rule.onNode(isToggleable()).performClick()
        rule.awaitToast("Smart transaction robot started.")
        val started = TestBackend.server.user(DEMO)!!
        assertEquals(1, started.robotOn)
        rule.waitForText(started.robotCreated!!)
        expandAndFold("G1 level", "From USDT 501 to less than USDT 3,500 in My Assets.")

        // Offline, the switch goes back to the bot state of the user.
        TestBackend.server.stop()
        rule.onNode(isToggleable()).performClick()
        rule.await("switch back on") { rule.onNode(isToggleable()).fetchSemanticsNode().config[SemanticsProperties.ToggleableState] == ToggleableState.On }
    }

    // ------------------------------------------------------------ helpers

    /** Logs in, then on Profile (optionally on one of its tabs) taps the button with this text. */
    private fun openFromProfile(email: String, password: String, tab: String?, button: String) {
        // Login ends on the dashboard, which shows "My Assets".
        rule.login(email, password)
        rule.waitForText("My Assets")
        if (tab != null) rule.onNodeWithText(tab).performClick()
        // Scrolling first brings the button into view in case it lies below the fold.
        rule.onNodeWithText(button).performScrollTo().performClick()
    }

    /** The screen's text fields (not the dialog's), in order. */
    private fun field(index: Int): SemanticsNodeInteraction =
        rule.onAllNodes(hasSetTextAction() and !hasAnyAncestor(isDialog()))[index]

    /** Transfer: requests an e-mailed code and types it into the code field. */
    private fun requestTransferCode() {
        // Refresh Icon is the transfer screen's request-code button; the code always goes to the
        // demo user, whatever the login.
        rule.onNodeWithContentDescription("Refresh Icon").performClick()
        rule.awaitToast("A verification code was sent to $DEMO.")
        // On the transfer screen the code is field 0 and the amount field 1.
        field(0).performTextReplacement(TestBackend.server.lastCode(DEMO)!!)
    }

    /** Types the PIN into the confirm dialog and presses its Confirm. */
    private fun confirmPin(pin: String) {
        rule.waitForText("Enter your PIN to confirm this transaction.")
        // The dialog's only text field is the PIN field.
        rule.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextReplacement(pin)
        rule.onNode(hasText("Confirm") and hasAnyAncestor(isDialog())).performClick()
    }

    /** Closes the confirm dialog with its Cancel. */
    private fun cancelPin() {
        rule.waitForText("Enter your PIN to confirm this transaction.")
        rule.onNode(hasText("Cancel") and hasAnyAncestor(isDialog())).performClick()
        // Waiting for the dialog to close keeps later queries from matching its Confirm or its
        // text.
        rule.await("dialog closed") { !rule.hasText("Enter your PIN to confirm this transaction.") }
    }

    /** Expands a card with its arrow (content shows), then folds it (content gone). */
    private fun expandAndFold(title: String, content: String) {
        rule.onNodeWithContentDescription("Expand $title").performClick()
        // The arrow's description changes from Expand to Fold, which shows the new state has been
        // applied.
        rule.await("$title expanded") { rule.onAllNodes(hasContentDescription("Fold $title")).fetchSemanticsNodes().isNotEmpty() }
        rule.waitForText(content, substring = true)
        rule.onNodeWithContentDescription("Fold $title").performClick()
        rule.await("$title folded") { rule.onAllNodes(hasContentDescription("Expand $title")).fetchSemanticsNodes().isNotEmpty() }
        rule.await("$title content gone") { !rule.hasText(content, substring = true) }
    }

    /**
     * The first clip item is read; the !! makes the test fail if nothing was copied.
     */
    private fun clipboardText(): String =
        ApplicationProvider.getApplicationContext<Context>().getSystemService(ClipboardManager::class.java)!!
            .primaryClip!!.getItemAt(0).text.toString()

    private companion object {
        const val DEMO = "demo@example.com"
        const val BOB = "bob@example.com"
        const val PAYEE = "TQn9Y2khEsLJW1ChVWFMSMeRDow5KcbLSE"
    }
}
