/*
 * Finishes a registration flow whose e-mail is already held in the shared registerData. On first
 * composition, it posts this device's Firebase messaging token with that e-mail to update-token.
 * The user can ask the server to e-mail a verification code, then enters the code and a password
 * twice. On Register, the code checks that the two passwords match, writes the password and the
 * parsed code into registerData, and posts the whole User to set-password, toasting the server's
 * message. Two loading flags disable their buttons while their requests run, and routeState is
 * edited as a navigation stack from the top bar.
 */
package com.ai.mtfe.screen

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewScreenSizes
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai.mtfe.R
import com.ai.mtfe.model.User
import com.ai.mtfe.model.request.FcmRequest
import com.ai.mtfe.model.response.GeneralResponse
import com.ai.mtfe.navigation.Route
import com.ai.mtfe.navigation.Screen
import com.ai.mtfe.service.API_URL
import com.ai.mtfe.service.client
import com.ai.mtfe.ui.theme.MTFETheme
import com.ai.mtfe.ui.theme.fontFamily
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

/**
 * routeState is used as a stack: the back icon removes its last entry, and the login action
 * appends a Login route. registerData must already carry an e-mail, because both requests and the
 * Register button's enabled check read it, and this screen never sets it.
 */
@Composable
fun RegisterThreeScreen(
    routeState: SnapshotStateList<Route>,
    registerData: MutableState<User>
) {
    // The scope is tied to this composition, so requests launched from it are cancelled when the
    // screen leaves composition; the catch blocks below catch Exception, which includes that
    // cancellation.
    val coroutineScope = rememberCoroutineScope()
    // The context is captured once so that toasts can be shown from inside coroutines, where
    // LocalContext cannot be read.
    val context = LocalContext.current

    // progressLoading guards the set-password request and drives the spinner; progressLoadingVeri
    // guards the send-code request. Both use plain remember, so unlike the text fields below they
    // are not restored after the activity is recreated.
    val progressLoading = remember { mutableStateOf(false) }
    val progressLoadingVeri = remember { mutableStateOf(false) }

    // rememberSaveable keeps the typed code and passwords across configuration changes such as
    // rotation.
    var code by rememberSaveable {
        mutableStateOf("")
    }
    var password by rememberSaveable {
        mutableStateOf("")
    }
    var repeatPassword by rememberSaveable {
        mutableStateOf("")
    }

    // Registers this device's push token for the entered e-mail.
    LaunchedEffect(true) {
        try {
            // await suspends until the Firebase task finishes; a failed task throws here and lands
            // in the catch below, so the rest of the screen is unaffected.
            val token = Firebase.messaging.token.await()
            if (token != null) {
                val fcm = FcmRequest()
                fcm.email = registerData.value.email
                fcm.token = token
                // The response is not read, so the user gets no sign of whether the token was
                // stored.
                client.post("${API_URL}update-token") {
                    contentType(ContentType.Application.Json)
                    setBody(fcm)
                }
            }
        } catch (e: Exception) {
            // Any failure, from the token fetch or the request, is only printed to the log.
            e.printStackTrace()
        }
    }
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
                CenterAlignedTopAppBar(
                    navigationIcon = {
                        IconButton(onClick = { routeState.removeLast() }) {
                            CustomAsyncImage(
                                model = R.drawable.ic_arrow_back,
                                modifier = Modifier
                            )
                        }
                    },
                    title = {  },
                    actions = {
                        ClickableText(
                            text = AnnotatedString(
                                stringResource(id = R.string.login),
                                spanStyle = SpanStyle(
                                    color = Color.White,
                                    fontFamily = fontFamily
                                )
                            ),
                            onClick = {
                                routeState.add(Route(screen = Screen.Login))
                            }
                        )
                    },
                    colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                        containerColor = MaterialTheme.colorScheme.primary
                    )
                )
        },
        content = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White)
                    .padding(
                        start = 10.dp, top = it.calculateTopPadding() + 10.dp,
                        end = 10.dp,
                        bottom = it.calculateBottomPadding()
                    )
                    .verticalScroll(rememberScrollState())
            ) {
                Spacer(modifier = Modifier.height(20.dp))
                // This is the verification code field; its trailing button asks the server to send
                // the code to registerData's e-mail.
                OutlinedTextField(
                    value = code,
                    onValueChange = { code = it },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = {
                        Text(text = stringResource(id = R.string.verification_code))
                    },
                    trailingIcon = {
                        Button(
                            onClick = {
                                progressLoadingVeri.value = true
                                coroutineScope.launch {
                                    try {
                                        val response = client.get("${API_URL}send-code/${registerData.value.email}"){
                                            method = HttpMethod.Get
                                        }
                                        // The server's JSON body is parsed into GeneralResponse,
                                        // and its message is shown as the only feedback.
                                        val generalResponse = response.body<GeneralResponse>()
                                        Toast.makeText(context, generalResponse.message, Toast.LENGTH_LONG).show()
                                        // The flag is cleared on both the success and the failure
                                        // path, so the send button is enabled again either way.
                                        progressLoadingVeri.value = false
                                    } catch (e: Exception) {
                                        // A fixed text is shown, and the exception's own message
                                        // is dropped.
                                        Toast.makeText(context, "An error occurred.", Toast.LENGTH_LONG).show()
                                        progressLoadingVeri.value = false
                                    }
                                }
                            },
                            modifier = Modifier
                                .padding(
                                    end = 4.dp,
                                ),
                            shape = RoundedCornerShape(4.dp),
                            enabled = !progressLoadingVeri.value,
                            content = {
                                Text(
                                    text = stringResource(id = R.string.send_email_verification_code),
                                    color = Color.White,
                                    fontSize = 14.sp,
                                    fontFamily = fontFamily
                                )
                            }
                        )
                    }
                )
                Spacer(modifier = Modifier.height(10.dp))
                // The password field is masked by PasswordVisualTransformation and opens a
                // password keyboard; the repeat field below is set up the same way.
                OutlinedTextField(
                    value = password,
                    onValueChange = { password = it },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = {
                        Text(text = stringResource(id = R.string.password))
                    },
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Password
                    )
                )
                Spacer(modifier = Modifier.height(10.dp))
                OutlinedTextField(
                    value = repeatPassword,
                    onValueChange = { repeatPassword = it },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = {
                        Text(text = stringResource(id = R.string.repeat_password))
                    },
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Password
                    )
                )
                Spacer(modifier = Modifier.height(10.dp))
                // The spinner is placed above the Register button only while the set-password
                // request is in flight.
                if (progressLoading.value)
                {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .size(30.dp)
                            .align(Alignment.CenterHorizontally),
                        strokeWidth = 5.dp
                    )
                    Spacer(Modifier.height(20.dp))
                }
                // The Register button checks the passwords, fills registerData, then posts it.
                Button(
                    onClick = {
                        if (password != repeatPassword) {
                            // The mismatch is rejected before progressLoading is set, so no state
                            // changes and no request is sent.
                            Toast.makeText(context, "Passwords do not match.", Toast.LENGTH_SHORT)
                                .show()
                            return@Button
                        }
                        progressLoading.value = true
                        try {
                            // The password is written into the shared User before the code is
                            // parsed. If parsing then fails, registerData keeps the new password
                            // even though nothing was sent.
                            registerData.value.password = password
                            // toInt throws NumberFormatException on non-digits or on values
                            // outside the Int range, for example "12a" or "9999999999". The
                            // exception message is toasted, and no request is sent.
                            registerData.value.verificationCode = code.toInt()
                        } catch (e: Exception) {
                            // The toast shows the exception's message, for example the
                            // NumberFormatException text for a code such as "12a".
                            Toast.makeText(context, e.message, Toast.LENGTH_LONG).show()
                            // The flag is reset here because returning skips the coroutine that
                            // would otherwise clear it.
                            progressLoading.value = false
                            return@Button
                        }
                        coroutineScope.launch {
                            try {
                                // The whole registerData User is serialised as JSON, so fields
                                // filled on earlier screens are sent along with the password and
                                // the verification code.
                                val response = client.post("${API_URL}set-password") {
                                    contentType(ContentType.Application.Json)
                                    setBody(registerData.value)
                                }
                                // The flag is cleared before the body is parsed; if parsing
                                // throws, the catch clears it again and toasts the error.
                                progressLoading.value = false
                                val generalResponse = response.body<GeneralResponse>()
                                // On success, only a toast appears; no route is pushed here, so
                                // the user stays on this screen.
                                Toast.makeText(context, generalResponse.message, Toast.LENGTH_LONG).show()
                            } catch (e: Exception) {
                                progressLoading.value = false
                                Toast.makeText(context, e.message, Toast.LENGTH_LONG).show()
                            }
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(4.dp),
                    enabled = (code.isNotEmpty()) &&  registerData.value.email.isNotEmpty()  &&
                            password.isNotEmpty() && !progressLoading.value,
                    content = {
                        Text(
                            text = stringResource(id = R.string.register),
                            color = Color.White,
                            fontFamily = fontFamily
                        )
                    }
                )
                Spacer(modifier = Modifier.height(20.dp))
            }
        }
    )
}


/**
 * The preview renders only MTFETheme with empty content, so the screen itself does not appear in
 * it.
 */
@Preview(showBackground = true, showSystemUi = true, device = Devices.DEFAULT)
@PreviewScreenSizes
@Composable
fun RegisterThreeScreenPreview() {
    // Any UI placed inside this theme block would be drawn at both the default device size and the
    // PreviewScreenSizes sizes.
    MTFETheme {
    }
}
