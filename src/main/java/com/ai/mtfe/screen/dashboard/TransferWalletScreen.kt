/*
 * Renders a dashboard screen that moves an amount, labelled USDT, between the user's wallet and
 * assets balances and sends the move as an authenticated network request. The composable keeps the
 * direction, amount and code in saveable state, reads balances from the shared userData holder,
 * and puts the shared token into a Bearer header on every call. Pressing Confirm opens
 * ConfirmSendDialog. Its confirmSend callback receives the PIN, picks the wallet or assets
 * endpoint from the direction, and reloads the user on success. The flags requestSent,
 * progressLoading and openSendPinDialog together keep the button disabled from the press until the
 * dialog closes.
 */
package com.ai.mtfe.screen.dashboard

import android.app.Activity
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Sync
import androidx.compose.material3.Button
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.ai.mtfe.R
import com.ai.mtfe.component.ConfirmSendDialog
import com.ai.mtfe.component.rememberReviewTask
import com.ai.mtfe.model.AssistantTransferPayload
import com.ai.mtfe.model.User
import com.ai.mtfe.model.UserVerification
import com.ai.mtfe.model.WalletToAssetsPayload
import com.ai.mtfe.navigation.Route
import com.ai.mtfe.network.GetIdsApi
import com.ai.mtfe.service.loadUser
import com.ai.mtfe.ui.theme.MTFETheme
import com.ai.mtfe.ui.theme.fontFamily
import com.ai.mtfe.utils.toast
import com.google.android.play.core.review.ReviewManagerFactory
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.IOException
import kotlinx.serialization.json.Json
import retrofit2.HttpException
import com.ai.mtfe.model.response.GeneralResponse

/**
 * Takes the dashboard route stack, whose last entry is popped to leave the screen, and two shared
 * holders. userData supplies the id and both balances and is replaced after a successful transfer.
 * token is read fresh each time a request builds its header.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TransferWalletScreen(dashboardRouterMutableState: SnapshotStateList<Route>, userData: MutableState<User>, token: MutableState<String>) {

    // The context shows toasts and creates the review manager. It is also cast to Activity for the
    // review flow, so LocalContext needs to be an Activity wherever this screen is hosted.
    val context = LocalContext.current
    // Both the verification call and the transfer run in this scope. It is cancelled when the
    // screen leaves composition, so a request still running then is abandoned along with its
    // toasts.
    val coroutineScope = rememberCoroutineScope()
    // amount, code, from and to use rememberSaveable, so a configuration change keeps the amount
    // paired with its direction.
    var amount by rememberSaveable { mutableStateOf("") }
    // Holds the code the user types. It goes unchanged into the code field of either transfer
    // payload and is cleared only after a successful transfer.
    var code by rememberSaveable { mutableStateOf("") }
    // True while the verification request runs. It swaps the refresh image for a spinner, so the
    // image cannot be tapped again until the request ends. As plain remember state, it starts
    // false again if the activity is recreated.
    val progressLoadingVeri = remember { mutableStateOf(false) }
    // from and to only ever hold the labels "Wallet" and "My Assets", always opposite each other.
    // The string comparisons below pick the shown balance, the Max value and the endpoint by these
    // exact texts, so changing a label means changing every comparison.
    val from = rememberSaveable { mutableStateOf("Wallet") }
    val to = rememberSaveable { mutableStateOf("My Assets") }
    // requestSent together with progressLoading gates the Confirm button, and both are cleared when
    // the PIN dialog closes, after the transfer request or without one.
    val requestSent = remember { mutableStateOf(false) }
    // Set by Confirm and again when the send begins. While it is true, a spinner shows above the
    // button and the button stays disabled.
    val progressLoading = remember { mutableStateOf(false) }

    //Google Review In App
    val manager = remember {
        // Created once and reused twice: rememberReviewTask prepares the review info with it, and
        // it launches the review flow after a transfer.
        ReviewManagerFactory.create(context)
    }

    // Pin
    val openSendPinDialog = remember { mutableStateOf(false) }
    // A closed PIN dialog, once the request ended or with Cancel or a tap outside, ends the pending
    // send, so the button works again.
    LaunchedEffect(openSendPinDialog.value) {
        // The effect also runs on first composition, when the dialog starts closed, and clearing
        // the two already-false flags then changes nothing.
        if (!openSendPinDialog.value) {
            requestSent.value = false
            progressLoading.value = false
        }
    }
    // info is nullable. While it is null, the review step after a transfer is skipped.
    val info = rememberReviewTask(manager = manager)


    // The content lambda's padding values push the scrolling column below the top bar and above
    // any bottom inset, with 20dp extra at the top.
    Scaffold(
        modifier =  Modifier.fillMaxSize(),
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    Text(text = "Transfer")
                },
                navigationIcon = {
                    IconButton(onClick = { dashboardRouterMutableState.removeLastOrNull() }) {
                        // Back pops only the top route. On an empty stack removeLastOrNull returns
                        // null and the list stays unchanged.
                        Icon(
                            imageVector = Icons.Default.ArrowBack,
                            contentDescription = "Back"
                        )
                    }
                },
                actions = {
                    IconButton(onClick = { dashboardRouterMutableState.removeLastOrNull() }) {
                        // Close does exactly what Back does, so both leave the screen the same
                        // way.
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = "Close"
                        )
                    }
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primary
                )
            )
        },
        content = {
            Column(
                modifier = Modifier
                    .padding(start = 20.dp, top = it.calculateTopPadding() + 20.dp, end = 20.dp, bottom = it.calculateBottomPadding())
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                //Wallet to My Assets
                Column(
                    modifier = Modifier.fillMaxWidth().background(Color.LightGray),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The row gives 80% of its width to the From and To labels and the rest to the
                    // swap button.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Column(
                            modifier = Modifier.fillMaxWidth(0.8f),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(10.dp),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.Top
                            ) {
                                Text(
                                    text = stringResource(id = R.string.from),
                                    fontFamily = fontFamily
                                )
                                // Shows from.value as stored, so the text changes as soon as the
                                // swap button updates the state.
                                Text(
                                    text = from.value,
                                    style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold, fontFamily = fontFamily)
                                )
                                Icon(
                                    imageVector = Icons.Default.KeyboardArrowRight,
                                    contentDescription = "Arrow",
                                    tint = Color.Gray
                                )
                            }
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(10.dp),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.Top
                            ) {
                                // Unlike the From row, the To label and value set no fontFamily,
                                // so they use the default text style's font.
                                Text(text = stringResource(id = R.string.to))
                                Text(
                                    text = to.value,
                                    style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold)
                                )
                                Icon(
                                    imageVector = Icons.Default.KeyboardArrowRight,
                                    contentDescription = "Arrow",
                                    tint = Color.Gray
                                )
                            }
                        }
                        // Holds only the swap button, which the row's SpaceBetween pushes to the
                        // right end.
                        Column(
                            modifier = Modifier.padding(10.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Swaps the transfer direction
                            IconButton(onClick = {
                                if (from.value == "Wallet") {
                                    // Example: from "Wallet" and to "My Assets" become from "My
                                    // Assets" and to "Wallet", and a second tap restores them. The
                                    // amount is then cleared, so a Max value taken from one
                                    // balance is not sent against the other.
                                    from.value = "My Assets"
                                    to.value = "Wallet"
                                } else {
                                    // Any from value other than "Wallet" resets to the default
                                    // direction, so the two sides can never end up equal.
                                    from.value = "Wallet"
                                    to.value = "My Assets"
                                }
                                amount = ""
                            }) {
                                Icon(
                                    imageVector = Icons.Filled.Sync,
                                    contentDescription = "Arrow",
                                    tint = Color.Gray
                                )
                            }
                        }
                    }
                }
                Spacer(modifier = Modifier.height(20.dp))

                //Coin
                Column(
                    modifier = Modifier.fillMaxWidth().background(Color.LightGray),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(10.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The coin is fixed text. Neither transfer payload built below sets a
                        // coin, and this row has no click handler.
                        Text(text = "USDT", style = TextStyle(fontSize = 16.sp))

                        Icon(
                            imageVector = Icons.Default.KeyboardArrowRight,
                            contentDescription = "Arrow",
                            tint = Color.Gray
                        )
                    }
                }
                Spacer(modifier = Modifier.height(10.dp))

                //Code
                OutlinedTextField(
                    value = code,
                    onValueChange = {
                        code = it
                    },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = {
                        Text(
                            text = stringResource(id = R.string.code)
                        )
                    },
                    trailingIcon = {
                        if (progressLoadingVeri.value) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(20.dp),
                                strokeWidth = 5.dp
                            )
                        } else {
                            // Tapping the refresh image starts the verification request. The image
                            // is composed only while progressLoadingVeri is false, so it cannot be
                            // tapped while a request is running.
                            AsyncImage(
                                modifier = Modifier
                                    .size(50.dp)
                                    .clickable {
                                        // The flag is set before the launch, so the spinner
                                        // replaces the image on the next frame, before the network
                                        // call starts.
                                        progressLoadingVeri.value = true
                                        coroutineScope.launch {
                                            try {
                                                // The payload's first field is a fixed string and
                                                // the other two are null. Nothing typed on this
                                                // screen goes into it.
                                                val userVerificationPayload = UserVerification(
                                                    "pwed",
                                                    null,
                                                    null
                                                )
                                                // Uses the same Bearer header form as the transfer
                                                // calls, built from the current token value.
                                                val userVerify = GetIdsApi.retrofitService.userVerification(
                                                    "Bearer ${token.value}",
                                                    userVerificationPayload
                                                )
                                                // The one-second pause after the reply keeps the
                                                // spinner visible a little longer. The IOException
                                                // path skips the pause and hides the spinner at
                                                // once.
                                                delay(1000)
                                                progressLoadingVeri.value = false
                                                // The response object is passed to the toast helper
                                                // as it is.
                                                context.toast(userVerify)
                                            } catch (_: IOException) {
                                                progressLoadingVeri.value = false
                                                // On an IOException the spinner is cleared the same
                                                // way, but toast gets null instead of a response.
                                                context.toast(null)
                                            }
                                        }
                                    },
                                model = R.drawable.refreshicon,
                                contentDescription = "Refresh Icon"
                            )
                        }

                    }
                )
                Spacer(modifier = Modifier.height(20.dp))

                //Amount
                Text(text = stringResource(id = R.string.quantity))
                Spacer(modifier = Modifier.height(5.dp))
                TextField(
                    value = amount,
                    onValueChange = {
                        amount = it
                    },
                    modifier = Modifier.fillMaxWidth(),
                    trailingIcon = {
                        Row {
                            IconButton(onClick = {
                                if (from.value == "Wallet") {
                                    amount = userData.value.walletBalance.toString()
                                } else if (from.value == "My Assets") {
                                    // The explicit "My Assets" check means a from value matching
                                    // neither label leaves the amount unchanged.
                                    amount = userData.value.assetsBalance.toString()
                                }
                            }) {
                                Text(
                                    text = stringResource(id = R.string.max),
                                    fontWeight = FontWeight.Bold,
                                    fontSize = 16.sp,
                                    color = colorResource(id = R.color.dark_blue)
                                )
                            }
                        }
                    },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
                )
                Spacer(modifier = Modifier.height(5.dp))
                // The shown balance follows the same rule as Max: the wallet balance when sending
                // from "Wallet", otherwise the assets balance, written after "$" and a space.
                Text(
                    text = stringResource(id = R.string.available_balance) + ": $" + " " + (
                            if (from.value == "Wallet") userData.value.walletBalance
                            else userData.value.assetsBalance),
                    modifier = Modifier.fillMaxWidth(),
                    style = TextStyle(textAlign = TextAlign.Start)
                )

                // Fee
                Text(
                    text = stringResource(id = R.string.fees) + ": 0.5% USDT",
                    modifier = Modifier.fillMaxWidth(),
                    style = TextStyle(textAlign = TextAlign.End)
                )
                // The fee text above is fixed. This screen computes no fee and sends the typed
                // quantity unchanged.
                Spacer(modifier = Modifier.height(10.dp))
                // The spinner shows from the Confirm press until the dialog closes.
                // progressLoading is set by the press and cleared when the request ends or the
                // dialog is dismissed.
                if (progressLoading.value) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .size(30.dp)
                            .align(Alignment.CenterHorizontally),
                        strokeWidth = 5.dp
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                }

                //Confirm Send Popup
                ConfirmSendDialog(
                    openDialog = openSendPinDialog,
                    confirmSend = { pin ->
                        coroutineScope.launch {
                            // Setting the flag inside the coroutine keeps the spinner tied to this
                            // request, including the user reload that follows a success.
                            progressLoading.value = true
                            try {
                                // from picks the endpoint. "Wallet" goes to transferFromWallet
                                // with a WalletToAssetsPayload, otherwise to is "Wallet" and the
                                // assets endpoint is used. Once either branch returns, with a
                                // reply or with null, the review flow below starts if info is
                                // non-null. Any caught exception skips the review.
                                if (from.value == "Wallet") {
                                    val walletTransferRequest = WalletToAssetsPayload(
                                        requestUID = userData.value.id,
                                        quantity = amount.toDouble(),
                                        code = code,
                                        pin = pin
                                    )
                                    // The request carries the user id, the parsed quantity, the
                                    // e-mailed code and the PIN, and the token is sent as a Bearer
                                    // header.
                                    val transferFromWalletRespond =
                                        GetIdsApi.retrofitService.transferFromWallet(
                                            authorization = "Bearer ${token.value}",
                                            walletTransfer = walletTransferRequest
                                        )

                                    // A non-null response counts as success. Only this path clears
                                    // the inputs.
                                    if (transferFromWalletRespond != null) {
                                        // requestSent is cleared here directly, and the effect
                                        // clears it again once the dialog closes.
                                        amount = ""
                                        code = ""
                                        requestSent.value = false
                                        context.toast("Transaction successful", Toast.LENGTH_SHORT)
                                        // The dialog closes before the user reload. The effect
                                        // then clears progressLoading and requestSent, so the
                                        // spinner can vanish and the button can work again while
                                        // loadUser is still suspended.
                                        openSendPinDialog.value = false
                                        // Reloads the user so the shown balances reflect the transfer.
                                        val user = loadUser(userData.value.id, token.value)
                                        // The reloaded user replaces the shared one only when its
                                        // id is positive. A result with id 0 or less is ignored,
                                        // and the old balances stay on screen.
                                        if (user.id > 0) userData.value = user
                                    } else {
                                        // This branch shows a fixed English message, while the
                                        // assets branch reads R.string.transaction_failed.
                                        context.toast("The request failed ", Toast.LENGTH_SHORT)
                                        openSendPinDialog.value = false
                                    }
                                } else if (to.value == "Wallet") {
                                    val assistantTransferRequest =
                                        AssistantTransferPayload(
                                            requestUID = userData.value.id,
                                            quantity = amount.toDouble(),
                                            code = code,
                                            pin = pin
                                        )
                                    // This uses the same user id, quantity, code, PIN and Bearer
                                    // token as the wallet call, but a different payload type and
                                    // endpoint.
                                    val transferFromAssetsRespond =
                                        GetIdsApi.retrofitService.transferFromAssets(
                                            authorization = "Bearer ${token.value}",
                                            assistantTransfer = assistantTransferRequest
                                        )

                                    // This mirrors the wallet branch: a non-null reply clears
                                    // amount and code, and a null reply leaves them set.
                                    if (transferFromAssetsRespond != null) {

                                        amount = ""
                                        code = ""
                                        requestSent.value = false
                                        context.toast(
                                            "Transaction successful",
                                            Toast.LENGTH_SHORT
                                        )
                                        openSendPinDialog.value = false
                                        // Uses the same reload rule as the wallet branch: the id
                                        // must be above zero to replace userData.
                                        val user = loadUser(userData.value.id, token.value)
                                        if (user.id > 0) userData.value = user
                                    } else {
                                        context.toast(
                                            context.getString(R.string.transaction_failed),
                                            Toast.LENGTH_SHORT
                                        )
                                        // Closing the dialog here also makes the effect clear
                                        // requestSent and progressLoading, so the user can retry
                                        // with the kept amount and code.
                                        openSendPinDialog.value = false
                                    }
                                }

                                //--------------Activate Google Review Popup-----------------
                                info?.let { manager.launchReviewFlow(context as Activity, it) }


                            } catch (_: IOException) {
                                // An IOException thrown anywhere inside the try ends here, and
                                // toast gets null as in the verification handler.
                                context.toast(null)
                            } catch (_: NumberFormatException) {
                                context.toast("Enter A  Valid Amount")
                            } catch (e: HttpException) {
                                // A refused transfer answers non-2xx with a GeneralResponse, whose message is shown.
                                context.toast(e.response()?.errorBody()?.string()?.let { Json.decodeFromString(GeneralResponse.serializer(), it) })
                            }
                            // These run after a reply, an IOException, an unreadable amount or a
                            // refusal, so the spinner and the dialog are always cleared once the
                            // request ends, and closing the dialog clears requestSent.
                            progressLoading.value = false
                            openSendPinDialog.value = false
                        }
                    }
                )

                //Confirm Button
                Button(
                    onClick = {
                        if (amount == "") {
                            // Only an empty string is rejected here. Blank, zero or non-numeric
                            // input still reaches the confirm dialog, and the request refuses it.
                            Toast.makeText(context, "Enter A  Valid Amount", Toast.LENGTH_LONG).show()
                        } else {
                            // requestSent and progressLoading each disable the button on their
                            // own. The effect clears both when the dialog closes, including a
                            // cancel that sends nothing.
                            requestSent.value = true
                            progressLoading.value = true
                            // Opening the dialog is the only path to a transfer, which runs from
                            // its confirmSend callback with the entered PIN.
                            openSendPinDialog.value = true
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !requestSent.value && !progressLoading.value,
                    shape = RoundedCornerShape(4.dp),
                    content = {
                        Text(text = stringResource(id = R.string.confirm_button))
                    }
                )
            }
        }
    )
}

/**
 * The preview composes only the theme with empty content, so it shows a blank background and not
 * the transfer screen, which would need a route list plus user and token state.
 */
@Preview(showBackground = true)
@Composable
fun TransferWalletScreenPreview() {
    MTFETheme {
    }
}
