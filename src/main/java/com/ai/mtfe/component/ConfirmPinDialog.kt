/*
 * Shows a modal dialog that asks for a PIN of up to six characters before a send goes ahead. The
 * caller owns a Boolean state that decides whether the dialog is composed, and the dialog also
 * writes that state to close itself. The PIN is held in local state, and the text field's
 * decoration draws six bordered boxes from that state, with an asterisk in each one that is
 * filled. Confirm passes the current PIN to confirmSend, while Cancel and outside dismissal only
 * set the shared flag to false.
 */
package com.ai.mtfe.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ai.mtfe.R
import com.ai.mtfe.ui.theme.fontFamily

/**
 * openDialog is both read and written here, so the caller and the dialog share one flag.
 * confirmSend gets the raw PIN string and decides on its own whether to close the dialog.
 */
@Composable
fun ConfirmSendDialog(
    openDialog: MutableState<Boolean>,
    confirmSend: (pin: String) -> Unit,
) {

    // The PIN is remembered outside the if block, so its value outlives a hide and show of the
    // dialog. Only the reset effect below empties it when the dialog opens again.
    val pin = remember { mutableStateOf("") }

    // While the flag is false nothing below is composed. The LaunchedEffect therefore leaves
    // composition and runs again on the next open.
    if (openDialog.value) {

        // Clears the PIN once each time the dialog is shown, so the entry starts empty and a
        // recomposition while it is open keeps the digits typed.
        LaunchedEffect(Unit) { pin.value = "" }

        // The title and confirmButton slots are left empty, and every control lives in the text
        // slot. Tapping outside the dialog or pressing back closes it through the shared flag.
        AlertDialog(
            onDismissRequest = {
                openDialog.value = false
            },
            confirmButton = {
            },
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxWidth()
                .background(Color.White),
            title = {
            },
            text = {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The prompt comes from string resources and is centred across the full dialog
                    // width.
                    Text(
                        stringResource(R.string.confirm_transaction_message),
                        modifier = Modifier.fillMaxWidth(),
                        color = Color.Black,
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = fontFamily,
                        )
                    )
                    // The field below drops any edit that would make the PIN longer than 6
                    // characters, rather than cutting it short. For example, pasting "1234567"
                    // into an empty field leaves it empty, while typing a seventh digit onto
                    // "123456" keeps "123456".
                    Spacer(modifier = Modifier.height(10.dp))

                    // PIN Input
                    BasicTextField(
                        value = pin.value,
                        onValueChange = {
                            if (it.length <= 6) pin.value = it // Limit to 6 digits
                        },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                        decorationBox = { innerTextField ->
                            Row(
                                horizontalArrangement = Arrangement.Center,
                                modifier = Modifier.fillMaxWidth().padding(16.dp)
                            ) {
                                // Padding is applied before width, so each box takes 32 + 4 + 4 =
                                // 40dp. Six boxes take 240dp, and the Row's 16dp padding on each
                                // side brings the row to 272dp.
                                val dpWidth = 32.dp
                                // The box count must match the 6-character limit in onValueChange,
                                // or boxes go unfilled or characters go unshown.
                                repeat(6) { index ->
                                    Box(
                                        modifier = Modifier
                                            .padding(4.dp)
                                            .width(dpWidth)
                                            .height(50.dp)
                                            .background(Color.Transparent)
                                            .border(
                                                BorderStroke(1.dp, Color.Gray),
                                                RoundedCornerShape(8.dp)
                                            ),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        // Fills boxes from the left by PIN length. For example,
                                        // "12" fills boxes 0 and 1 and leaves 2 to 5 empty.
                                        if (index < pin.value.length) {
                                            // Every filled box shows the same asterisk whatever
                                            // was typed, so the screen shows how many characters
                                            // were entered but not which ones.
                                            Text(
                                                text = "*", // Masked character
                                                fontSize = 20.sp,
                                                fontWeight = FontWeight.Bold,
                                                color = Color.Black,
                                                textAlign = TextAlign.Center,
                                            )
                                        }
                                    }
                                }
                            }
                        },
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                    )

                    // This is the 10dp gap between the PIN boxes and the Confirm button.
                    Spacer(modifier = Modifier.height(10.dp))

                    // Sends the PIN as entered, anywhere from 0 to 6 characters. Only its length
                    // is limited; its content is not checked here.
                    Button(
                        onClick = {
                            confirmSend.invoke(pin.value)
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(50.dp)
                            .padding(start = 30.dp, top = 0.dp, end = 30.dp, bottom = 0.dp),
                        shape = RoundedCornerShape(25.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = MaterialTheme.colorScheme.primary,
                            contentColor = Color.White
                        ),

                        ) {
                        // Confirm does not change openDialog, so the dialog stays open after a
                        // send unless confirmSend sets the flag to false.
                        Text("Confirm")
                    }

                    // This is the 10dp gap between Confirm and the Cancel link.
                    Spacer(modifier = Modifier.height(10.dp))

                    // Cancel only hides the dialog. It does not call confirmSend or clear the PIN
                    // here; the next open clears it through the LaunchedEffect. The link colour
                    // comes from the theme's primary colour through the span style.
                    ClickableText(
                        text = AnnotatedString(
                            "Cancel",
                            spanStyle = SpanStyle(color = MaterialTheme.colorScheme.primary)
                        ),
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.CenterHorizontally),
                        style = TextStyle(
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = fontFamily,
                            textAlign = TextAlign.Center,
                        ),
                        onClick = {
                            openDialog.value = false
                        })
                }
            },
            containerColor = Color.White
        )
    }
}

/**
 * The preview renders the dialog on its own, outside any screen that would own the flag.
 */
@Preview(showBackground = true)
@Composable
fun ConfirmSendDialogPreview() {
    // The flag starts as true so the dialog is composed and visible in the preview.
    val openDialog = remember { mutableStateOf(true) }
    // The confirm callback ignores the PIN, so pressing Confirm in the preview has no effect.
    ConfirmSendDialog(openDialog, { })
}
