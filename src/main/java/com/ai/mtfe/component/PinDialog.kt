/*
 * Shows a modal dialog that collects a six-digit PIN and sends it to the server as soon as the
 * sixth digit is typed. The caller owns the dialog's visibility flag and the user record through
 * MutableState. Reaching six digits clears the flag and starts a POST in a coroutine. A "success"
 * status marks the user's pin as set, and either the server message or a generic error appears as
 * a toast. Back presses and taps outside the dialog cannot close it.
 */
package com.ai.mtfe.component

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import com.ai.mtfe.R
import com.ai.mtfe.model.User
import com.ai.mtfe.model.request.PinRequest
import com.ai.mtfe.model.response.GeneralResponse
import com.ai.mtfe.service.API_URL
import com.ai.mtfe.service.client
import com.ai.mtfe.ui.theme.fontFamily
import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import kotlinx.coroutines.launch

/**
 * Draws nothing while openDialog is false. The token is sent as a Bearer credential, and context
 * is only used for the toasts.
 */
@Composable
fun PinDialog(
    token: String,
    userData: MutableState<User>,
    context: Context,
    openDialog: MutableState<Boolean>
) {
    // Remembered outside the visibility check, so the digits typed so far are kept while the
    // dialog is hidden, as long as PinDialog stays in the composition.
    val pinState = remember { mutableStateOf("") }
    // This scope belongs to PinDialog, not to the AlertDialog, so hiding the dialog at submit time
    // does not cancel the request.
    val scope = rememberCoroutineScope()

    if (openDialog.value) {
        AlertDialog(
            containerColor = Color.White,
            onDismissRequest = { openDialog.value = false },
            confirmButton = { },
            modifier = Modifier.fillMaxWidth(),
            title = { },
            text = {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = stringResource(R.string.set_pin_message),
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = fontFamily
                        )
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    BasicTextField(
                        value = pinState.value,
                        onValueChange = { newPin ->
                            if (newPin.length <= 6) {
                                pinState.value = newPin
                            }
                            // Submit the PIN once all digits are entered
                            if (newPin.length == 6) {
                                // Hides the dialog before the request starts, so no further digits
                                // can be typed while it runs.
                                openDialog.value = false
                                scope.launch {
                                    try {
                                        val response =
                                            client.request("${API_URL}user/set-pin") {
                                                header("Authorization", "Bearer $token")
                                                contentType(ContentType.Application.Json)
                                                setBody(PinRequest(pin = pinState.value))
                                                method = HttpMethod.Post
                                            }
                                        // Any non-2xx reply is still decoded as GeneralResponse
                                        // here. A body that does not match that shape throws and
                                        // is handled by the catch.
                                        val body = response.call.body<GeneralResponse>()
                                        // Only the exact status "success" updates the user. Any
                                        // other status still shows the server's message.
                                        if (body.status == "success") {
                                            // Sets a property on the User object already held in
                                            // the state instead of assigning a new User to
                                            // userData.value.
                                            userData.value.pin = "set"
                                        }
                                        Toast.makeText(context, body.message, Toast.LENGTH_LONG).show()
                                    } catch (e: Exception) {
                                        // Network, serialization and decoding failures all arrive
                                        // here and end in the same generic toast.
                                        Log.d("Logging", "Error Authentication", e)
                                        Toast.makeText(
                                            context,
                                            "An unknown error occurred.",
                                            Toast.LENGTH_LONG
                                        ).show()
                                    }
                                }
                            }
                        },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        decorationBox = {
                            Text(text = "•".repeat(pinState.value.length))
                        }
                    )
                }
            },
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
            )
        )
    }
}

@Preview
@Composable
fun PinDialogPreview() {
    val openDialog = remember { mutableStateOf(true) }
    // Not remembered, so each recomposition of the preview creates a new default User.
    val userData = mutableStateOf(User())
    val context = LocalContext.current
    PinDialog(
        token = "token",
        userData = userData,
        context = context,
        openDialog = openDialog
    )
}
