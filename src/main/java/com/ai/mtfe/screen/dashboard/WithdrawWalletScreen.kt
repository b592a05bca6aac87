/*
 * Builds the wallet withdrawal screen: fields for the amount, the destination address and an
 * emailed code, a PIN confirmation dialog and a withdraw button, all inside a scaffold whose
 * top-bar icon slots receive the dashboard route stack. The field text lives in saveable state and
 * the send flags live in plain remembered state. These states are passed down to the click,
 * code-request and PIN handlers rather than owned by them. A send goes from the button to the PIN
 * dialog to WithdrawPinHandler. The button stays disabled while hasClickedSend or openProgress is
 * set, and closing the dialog clears both.
 */
package com.ai.mtfe.screen.dashboard

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ai.mtfe.R
import com.ai.mtfe.component.ConfirmSendDialog
import com.ai.mtfe.model.User
import com.ai.mtfe.navigation.Route
import com.ai.mtfe.navigation.Screen
import com.ai.mtfe.ui.theme.MTFETheme
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.CompoundBarcodeView
import com.journeyapps.barcodescanner.ScanContract

/**
 * All three parameters are caller-owned state: the route stack goes to the top-bar icon slots,
 * while userData and token go only to the handlers built below.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WithdrawWalletScreen(
    dashboardRouterMutableState: SnapshotStateList<Route>,
    userData: MutableState<User>,
    token: MutableState<String>
) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // The three field values use rememberSaveable, so typed text survives rotation and activity
    // recreation; the flags below use plain remember and start false again after recreation.
    val withdrawAmountTfv = rememberSaveable { mutableStateOf("") }
    val withdrawToAddressTfv = rememberSaveable { mutableStateOf("") }
    val emailCodeTfv = rememberSaveable { mutableStateOf("") }
    // Only handed to SendOtpSlot; this screen never reads it itself.
    val progressLoadingVeri = remember { mutableStateOf(false) }
    // Set and cleared by the handlers it is passed to; together with openProgress it gates the
    // withdraw button.
    var hasClickedSend = remember { mutableStateOf(false) }
    // Drives both the spinner between the amount and address fields and the button's enabled
    // state.
    val openProgress = remember { mutableStateOf(false) }
    val scanBlocked = remember { mutableStateOf(false) }
    val openSendPinDialog = remember { mutableStateOf(false) }
    // A PIN dialog closed without a request (Cancel or a tap outside) ends the pending send, so the
    // button works again.
    LaunchedEffect(openSendPinDialog.value) {
        // The effect also runs on first composition, when the dialog starts closed, so both flags
        // are reset to false then as well.
        if (!openSendPinDialog.value) {
            hasClickedSend.value = false
            openProgress.value = false
        }
    }

    val compoundBarcodeView = remember {
        CompoundBarcodeView(ctx).apply {
            val capture = CaptureManager(ctx as Activity, this)
            capture.initializeFromIntent(ctx.intent, null)
            this.setStatusText("")
            capture.decode()

            this.decodeContinuous(object : BarcodeCallback {
                override fun barcodeResult(result: BarcodeResult?) {
                    // scanBlocked is set before the text is checked and cleared again only when
                    // the result carries text.
                    if (scanBlocked.value) return
                    scanBlocked.value = true
                    result?.text?.let {
                        scanBlocked.value = false
                        withdrawToAddressTfv.value = it
                    }
                }
            })
        }
    }

    // Launcher for the scanner
    val barcodeLauncher = rememberLauncherForActivityResult(
        contract = ScanContract(),
        onResult = { result ->
            result.contents?.let {
                // A scan replaces whatever address was typed rather than appending to it.
                withdrawToAddressTfv.value = it
            }
        }
    )

    // Main composable content
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            CenterAlignedTopAppBar(
                title = ComposableSingletonsWithdrawWalletScreenKt.title,
                navigationIcon = { ProfileNavigationIcon(dashboardRouterMutableState)() },
                actions = { TransactionsActionIcon(dashboardRouterMutableState)() },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primary
                )
            )
        }
    ) { paddingValue ->
        // Main content
        Column(
            modifier = Modifier
                .padding(
                    start = 20.dp,
                    top = paddingValue.calculateTopPadding() + 20.dp,
                    end = 20.dp
                )
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The decimal keyboard only shapes the input method; the value stays a free String
            // that nothing here parses, and it reaches WithdrawAmountCheck and WithdrawPinHandler
            // as state.
            OutlinedTextField(
                value = withdrawAmountTfv.value,
                onValueChange = { withdrawAmountTfv.value = it },
                modifier = Modifier.fillMaxWidth(),
                placeholder = ComposableSingletonsWithdrawWalletScreenKt.amountPlaceholder,
                leadingIcon = ComposableSingletonsWithdrawWalletScreenKt.amountIcon,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
            )
            Spacer(modifier = Modifier.height(10.dp))
            // While openProgress is true the spinner and its spacer add 50dp of height, pushing
            // the address and code fields down.
            if (openProgress.value) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(30.dp)
                        .align(Alignment.CenterHorizontally),
                    strokeWidth = 5.dp
                )
                Spacer(modifier = Modifier.height(20.dp))
            }
            // The trailing slot receives the launcher so its icon can start a scan, and the result
            // comes back through onResult above.
            OutlinedTextField(
                value = withdrawToAddressTfv.value,
                onValueChange = { withdrawToAddressTfv.value = it },
                modifier = Modifier.fillMaxWidth(),
                placeholder = ComposableSingletonsWithdrawWalletScreenKt.addressPlaceholder,
                trailingIcon = { ScanIconSlot(barcodeLauncher)() }
            )
            Spacer(modifier = Modifier.height(10.dp))
            // The code-request slot gets the token and its own loading flag; the typed code
            // reaches the send only through emailCodeTfv passed to WithdrawPinHandler.
            OutlinedTextField(
                value = emailCodeTfv.value,
                onValueChange = { emailCodeTfv.value = it },
                modifier = Modifier.fillMaxWidth(),
                placeholder = ComposableSingletonsWithdrawWalletScreenKt.codePlaceholder,
                trailingIcon = {
                    SendOtpSlot(progressLoadingVeri, scope, ctx, token)()
                }
            )
            Spacer(modifier = Modifier.height(10.dp))

            // The dialog is shown through openSendPinDialog; confirming passes every field and
            // flag to WithdrawPinHandler, which does the actual send.
            ConfirmSendDialog(openSendPinDialog) {
                // The value ConfirmSendDialog hands its callback is passed on unchanged to the
                // handler that WithdrawPinHandler builds, which is invoked at once.
                WithdrawPinHandler(scope, userData, ctx, hasClickedSend, openProgress, openSendPinDialog, withdrawAmountTfv, withdrawToAddressTfv, emailCodeTfv, token)(it)
            }

            // Worked case: right after a click sets hasClickedSend to true while openProgress is
            // still false, this is false and the button is disabled; it is enabled again only when
            // both flags are false, for example after the dialog closes and the effect above
            // clears them.
            val buttonIsEnabled = !hasClickedSend.value && !openProgress.value
            // onClick is the function WithdrawAmountCheck returns, rebuilt on each recomposition
            // from the current states; the button itself never touches the dialog flag.
            Button(
                onClick = WithdrawAmountCheck(ctx, hasClickedSend, openProgress, openSendPinDialog, withdrawAmountTfv),
                modifier = Modifier.fillMaxWidth(),
                enabled = buttonIsEnabled,
                shape = RoundedCornerShape(4.dp)
            ) {
                ComposableSingletonsWithdrawWalletScreenKt.withdrawLabel(this)
            }

            // Both lines are fixed labels: the 3.5% and 1 USDT figures are written into the text
            // and are not computed from the entered amount.
            Text(text = "${stringResource(R.string.fees)}: 3.5% USDT", modifier = Modifier.fillMaxWidth(), style = TextStyle(textAlign = TextAlign.End))
            Text(text = "${stringResource(R.string.service_charge)}: 1 USDT", modifier = Modifier.fillMaxWidth(), style = TextStyle(textAlign = TextAlign.End))
        }
    }
}

/**
 * Renders the screen inside the app theme with the preview route stack, the preview user and an
 * empty token.
 */
@Preview
@Composable
fun WithdrawWalletScreenPreview() {
    MTFETheme {
        // The empty token is wrapped in state only because the screen takes MutableState<String>.
        WithdrawWalletScreen(createPreviewDashboardRouter(), createPreviewUserInfo(), rememberSaveable { mutableStateOf("")})
    }
}

/**
 * The preview's dashboard stack, rooted at Profile like the dashboard's own.
 */
@Composable
internal fun createPreviewDashboardRouter(): SnapshotStateList<Route> =
    remember { mutableStateListOf(Route(Screen.Profile)) }

/**
 * The preview's user: a default User, whose id is 0, as before anyone has logged in.
 */
@Composable
internal fun createPreviewUserInfo(): MutableState<User> = remember { mutableStateOf(User()) }
