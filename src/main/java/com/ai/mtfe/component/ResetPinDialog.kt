/*
 * Shows a dialog that collects a code and a PIN, then hands both to requestPinReset along with a
 * token and the shared user state when the button is tapped. The caller's openDialog flag decides
 * whether the dialog is shown: it is composed only while the flag is true. Dismissing the dialog
 * sets the flag to false and clears both fields. A local flag marks a request as in flight; it is
 * set before the launch and cleared when the returned job completes, whatever the outcome.
 */
package com.ai.mtfe.component

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.ai.mtfe.model.User
import com.ai.mtfe.ui.theme.fontFamily

/**
 * openDialog and userData are the caller's MutableState objects, so both sides share them. Writing
 * openDialog.value = false here also closes the dialog for the caller, and userData is passed on
 * to requestPinReset without being read here.
 */
@SuppressLint("RememberReturnType")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ResetPinDialog(
    token: String,
    userData: MutableState<User>,
    context: Context,
    openDialog: MutableState<Boolean>,
) {

    var pin by remember { mutableStateOf("") }
    // Saved with rememberSaveable, so the code survives a configuration change; the PIN below
    // uses plain remember and starts empty again after one.
    var code by rememberSaveable { mutableStateOf("") }
    // Stays true from the tap until the request's job completes. invokeOnCompletion runs on normal
    // completion, failure or cancellation, so the flag is reset in every case.
    var progressLoadingVeri by remember { mutableStateOf(false) }
    // The scope belongs to ResetPinDialog, not to the AlertDialog inside it. Hiding the dialog
    // through openDialog therefore does not cancel a running request; the request is cancelled
    // only when ResetPinDialog itself leaves composition.
    val coroutineScope = rememberCoroutineScope()

    // pin and code are remembered outside this branch, so they keep their values while the dialog
    // is hidden. Only onDismissRequest (back press or a tap outside) clears them; a caller setting
    // openDialog to false directly does not.
    if (openDialog.value) {
        AlertDialog(
            properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = true),
            modifier = Modifier.fillMaxWidth(),
            containerColor = Color.White,
            onDismissRequest = {
                openDialog.value = false
                pin = ""
                code = ""
            },
            confirmButton = {},
            title = {},
            text = {
                Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.Start) {
                    // The button below sends this field's current value together with whatever the
                    // PIN field holds at the moment of the tap. The PIN must therefore be typed
                    // before tapping, even though its field sits after the button.
                    OutlinedTextField(
                        value = code,
                        onValueChange = { code = it },
                        placeholder = ComposableSingletonsResetPinDialogKt.codePlaceholder,
                        modifier = Modifier.fillMaxWidth()
                    )
                    // Disabled while a request runs, so a second tap cannot launch another one; it is
                    // enabled again once the request ends.
                    Button(
                        onClick = {
                            progressLoadingVeri = true
                            coroutineScope.requestPinReset(userData, context, token, code, pin)
                                .invokeOnCompletion { progressLoadingVeri = false }
                        },
                        enabled = !progressLoadingVeri,
                        modifier = Modifier
                            .padding(end = 4.dp)
                            .align(Alignment.CenterHorizontally),
                        shape = RoundedCornerShape(4.dp),
                    ) {
                        Text("Login")
                    }
                    Spacer(modifier = Modifier.height(10.dp))
                    Text(
                        text = "PIN",
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        fontFamily = fontFamily
                    )
                    // A bare BasicTextField wrapped in the outlined decoration with zero content
                    // padding, so it matches the outlined look but fits tightly around its text.
                    // NumberPassword brings up a numeric keypad, and with
                    // VisualTransformation.None the digits are shown as typed.
                    BasicTextField(
                        value = pin,
                        onValueChange = { pin = it },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.NumberPassword
                        ),
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        decorationBox = {
                            OutlinedTextFieldDefaults.DecorationBox(
                                value = pin,
                                singleLine = false,
                                contentPadding = PaddingValues(0.dp),
                                innerTextField = it,
                                visualTransformation = VisualTransformation.None,
                                interactionSource = remember { MutableInteractionSource() },
                                enabled = true,
                            )
                        }
                    )
                }

            }
        )
    }
}

/**
 * Renders the dialog already open with a default User. The "token" string only fills the parameter
 * and is never sent anywhere in the preview.
 */
@Preview
@Composable
fun ResetPinDialogPreview() {
    // remember keeps the open flag across recompositions, so the previewed dialog stays visible
    // until it is dismissed.
    val openDialog = remember { mutableStateOf(true) }
    val userData = mutableStateOf(User())
    val context = LocalContext.current

    ResetPinDialog("token", userData, context, openDialog)
}
