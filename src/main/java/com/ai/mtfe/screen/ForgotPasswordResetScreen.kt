/*
 * Shows the second step of password recovery, where the user proves control of an e-mail address
 * and then sets a new password. On first composition a LaunchedEffect registers the device's
 * Firebase Cloud Messaging token against registerData's email, then fetches a captcha whose image
 * and key are kept in remembered state. The Send button inside the code field posts a VERIFY
 * ForgotRequest built from the email, captcha key and typed captcha. The Reset Password button
 * posts a CHANGE_PASSWORD request with the email, the code and both password entries. Each request
 * runs in the composition's coroutine scope, raises its own loading flag while in flight and
 * reports the outcome through notify.
 */
package com.ai.mtfe.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.res.stringResource
import com.ai.mtfe.R
import com.ai.mtfe.model.User
import com.ai.mtfe.ui.theme.fontFamily
import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai.mtfe.model.RequestType
import com.ai.mtfe.model.request.FcmRequest
import com.ai.mtfe.model.request.ForgotRequest
import com.ai.mtfe.navigation.Route
import com.ai.mtfe.navigation.Screen
import com.ai.mtfe.service.API_URL
import com.ai.mtfe.service.client
import com.ai.mtfe.service.send
import com.ai.mtfe.ui.theme.MTFETheme
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging
import com.guru.fontawesomecomposelib.FaIcon
import com.guru.fontawesomecomposelib.FaIcons
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

/** The reset screen's title. */
private fun createResetPasswordTitle(): @Composable () -> Unit = @Composable {
    // stringResource needs a composition, so the text is looked up each time the returned lambda
    // is invoked inside one, not when this factory runs during top-level initialisation.
    Text(stringResource(R.string.reset_password), color = Color.White, fontFamily = fontFamily)
}

/** The back icon. */
private fun createBackIcon(): @Composable () -> Unit = @Composable {
    FaIcon(faIcon = FaIcons.ArrowLeft, tint = Color.White, size = 20.dp)
}

/** The home icon. */
private fun createHomeIcon(): @Composable () -> Unit = @Composable {
    FaIcon(faIcon = FaIcons.Home, tint = Color.White, size = 20.dp)
}

/**
 * Built once from the factory above when the file's top-level properties are initialised, so every
 * use shares the same lambda instance.
 */
@Suppress("LambdaName")
private val resetPasswordTitle: @Composable () -> Unit = createResetPasswordTitle()

@Suppress("LambdaName")
private val backIcon: @Composable () -> Unit = createBackIcon()

@Suppress("LambdaName")
private val homeIcon: @Composable () -> Unit = createHomeIcon()

@Suppress("LambdaName")
private val codeLabel: @Composable () -> Unit = @Composable {
    Text(stringResource(R.string.verification_code), fontFamily = fontFamily)
}

/**
 * The RowScope receiver fits a Material3 button's content slot; completeLabel has the same shape.
 */
@Suppress("LambdaName")
private val getCodeLabel: @Composable RowScope.() -> Unit = @Composable {
    Text(stringResource(R.string.get_verification_code), fontFamily= fontFamily)
}

@Suppress("LambdaName")
private val newPasswordLabel: @Composable () -> Unit = @Composable {
    Text(stringResource(R.string.please_enter_new_password), fontFamily = fontFamily)
}

@Suppress("LambdaName")
private val newPasswordAgainLabel: @Composable () -> Unit = @Composable {
    Text(stringResource(R.string.please_enter_new_password_again), fontFamily = fontFamily)
}

@Suppress("LambdaName")
private val completeLabel: @Composable RowScope.() -> Unit = @Composable {
    Text(stringResource(R.string.complete), fontFamily = fontFamily)
}

@Suppress("LambdaName")
private val resetScreenPreview: @Composable () -> Unit = @Composable {
    // Passes an empty route list and a default User, so any email read from registerData here is
    // whatever User() starts with.
    ForgotPasswordResetScreen(
        mutableStateListOf(),
        mutableStateOf(User())
    )
}

/**
 * registerData is shared with the screen that navigates here; only its email is read, and it is
 * read again on each button press, so a later change to it reaches the next request.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalEncodingApi::class)
@Composable
fun ForgotPasswordResetScreen(routeState: SnapshotStateList<Route>, registerData: MutableState<User>) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()

    // Guards the Reset Password button and drives the spinner; the Send button has its own flag on
    // the next line, so the two requests can be in flight independently.
    val progressLoading = remember { mutableStateOf(false) }
    val progressLoadingVeri = remember { mutableStateOf(false) }
    
    // Typed text survives configuration changes through rememberSaveable, while the captcha image
    // and key below use plain remember; after recreation they start empty and the LaunchedEffect,
    // which runs again with the new composition, fetches a fresh captcha.
    var captcha by rememberSaveable { mutableStateOf("") }
    var code by rememberSaveable { mutableStateOf("") }

    val captchaImg = remember { mutableStateOf("") }
    val captchaKey = remember { mutableStateOf("") }

    var password by rememberSaveable { mutableStateOf("") }
    var repeatPassword by rememberSaveable { mutableStateOf("") }

    var secondsRemaining by remember { mutableIntStateOf(0) }

    // Register the FCM token for this e-mail, then load a captcha
    LaunchedEffect(true) {
        // The outer try catches a failure from getCaptcha, leaving the screen up with no captcha
        // image; the inner try isolates the token step, so a messaging or network failure there
        // still lets the captcha load.
        try {
            try {
                // await suspends until the messaging task completes; a null token skips the
                // update-token call entirely.
                Firebase.messaging.token.await()?.let { fcmToken ->
                    val request = FcmRequest()
                    request.email = registerData.value.email
                    request.token = fcmToken
                    // The endpoint path is joined to API_URL by plain concatenation, with no
                    // separator added.
                    client.post(API_URL + "update-token") {
                        contentType(ContentType.Application.Json)
                        setBody(request)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val response = getCaptcha()
            // The key is stored only together with a non-empty image, so an empty img leaves both
            // state values unchanged and keeps the image block below hidden.
            if (response.img.isNotEmpty()) {
                captchaImg.value = response.img
                captchaKey.value = response.key
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Both the back and home icons append a Dashboard route to routeState rather than
    // removing this screen from it.
    Scaffold (
        modifier = Modifier.fillMaxSize(),
        topBar = {
            CenterAlignedTopAppBar (
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                ),
                title = {
                    Text(
                        "Forgot Password",
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Normal,
                        color = Color.White
                    )
                },
                navigationIcon = {
                    IconButton(onClick = {
                        routeState.add(Route(Screen.Dashboard))
                    }) {
                        FaIcon(
                            faIcon = FaIcons.ArrowLeft,
                            tint = Color.White,
                            size = 20.dp
                        )
                    }
                },
                actions = {
                    IconButton(onClick = {
                        routeState.add(Route(Screen.Dashboard))
                    }) {
                        FaIcon(
                            faIcon = FaIcons.Home,
                            tint = Color.White,
                            size = 20.dp
                        )
                    }
                },
            )
        }
    ) { padding ->
        Column(modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .padding(top = padding.calculateTopPadding()+10.dp, bottom = padding.calculateBottomPadding(), start = 10.dp, end = 10.dp)
            .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            Spacer(modifier = Modifier.height(20.dp))
            if (captchaImg.value.isNotEmpty()) {
                // The captcha arrives as a PNG data URI
                val captchaBytes = Base64.decode(captchaImg.value.replaceFirst("data:image/png;base64,", ""))
                // replaceFirst removes the prefix only when it is present, so a bare base64 string
                // is decoded unchanged; the bytes are then handed to BitmapFactory with offset 0
                // and their full length.
                val imgBitmap =
                    BitmapFactory.decodeByteArray(captchaBytes, 0, captchaBytes.size)
                            .asImageBitmap()
                // FillWidth scales the bitmap to the column's width and keeps its aspect ratio, so
                // the displayed height follows the captcha's proportions.
                Image(
                    bitmap = imgBitmap, contentDescription = "Captcha", modifier = Modifier
                        .fillMaxWidth(),
                    contentScale = ContentScale.FillWidth
                )
                Spacer(modifier = Modifier.height(5.dp))
            }
            // The typed captcha goes out only with the VERIFY request; the change-password request
            // does not include it.
            OutlinedTextField(
                value = captcha,
                onValueChange = { captcha = it },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text(text = "Captcha") }
            )
            Spacer(modifier = Modifier.height(10.dp))
            OutlinedTextField(
                value = code,
                onValueChange = { code = it },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text(text = "Code") },
                trailingIcon = {
                    IconButton(
                        enabled = !progressLoadingVeri.value,
                        onClick = {
                            coroutineScope.launch {
                                try {
                                    // Set as the first step of the coroutine and cleared in
                                    // finally, so the Send button is re-enabled after success,
                                    // failure or an exception.
                                    progressLoadingVeri.value = true
                                    var request = ForgotRequest()
                                    // VERIFY carries the email, the captcha key and the typed
                                    // captcha but no code; the code field's value is only sent by
                                    // the Reset Password button.
                                    request.requestType = RequestType.VERIFY.toString()
                                    request.email = registerData.value.email
                                    request.captchaKey = captchaKey.value
                                    request.captchaValue = captcha

                                    var response = client.send(request)
                                    // Only the literal statuses success and failure produce a
                                    // notification, and any other status ends silently. On success
                                    // the first text passed is empty, while the failure path
                                    // passes the response's message.
                                    if (response.status == "success") {
                                        notify(context, "", "Success")
                                    } else if (response.status == "failure") {
                                        notify(context, response.message, "Failed")
                                    }
                                } catch (e: Exception) {
                                    // A null exception message is logged as it is, while the
                                    // notification falls back to an empty string.
                                    log(e.message)
                                    notify(context, e.message ?: "", "Failed")
                                } finally {
                                    progressLoadingVeri.value = false
                                }
                            }
                        }
                    ) {
                        Text(text = "Send")
                    }
                }
            )
            Spacer(modifier = Modifier.height(10.dp))
            OutlinedTextField(
                value = password,
                onValueChange = { password = it },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text(text = "Password") },
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password)
            )
            Spacer(modifier = Modifier.height(10.dp))
            OutlinedTextField(
                value = repeatPassword,
                onValueChange = { repeatPassword = it },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text(text = "Repeat Password") },
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password)
            )
            Spacer(modifier = Modifier.height(10.dp))
            // The spinner appears only for the change-password request; the Send request shows
            // progress only by disabling its button.
            if (progressLoading.value) {
                CircularProgressIndicator(modifier = Modifier
                    .size(30.dp)
                    .align(Alignment.CenterHorizontally),
                    strokeWidth = 5.dp)
                Spacer(modifier = Modifier.height(20.dp))
            }
            // Disabled while its request runs, so repeated taps cannot launch overlapping
            // change-password calls.
            Button(
                enabled = !progressLoading.value,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(4.dp),
                onClick = {
                    coroutineScope.launch {
                        try {
                            progressLoading.value = true
                            var request = ForgotRequest()
                            // The code and both password entries are sent as typed, with no local
                            // comparison or emptiness check, so an empty field goes out as an
                            // empty string.
                            request.requestType = RequestType.CHANGE_PASSWORD.toString()
                            request.email = registerData.value.email
                            request.code = code
                            request.password = password
                            request.repeatPassword = repeatPassword

                            val response = client.send(request)
                            // Success shows the response's message but does not touch routeState,
                            // so the user stays on this screen after a successful reset.
                            if (response.status == "success") {
                                notify(context, response.message, "Success")
                            } else if (response.status == "failure") {
                                notify(context, response.message, "Failed")
                            }
                        } catch (e: Exception) {
                            log(e.message)
                            notify(context, e.message ?: "", "Failed")
                        } finally {
                            // Cleared in finally, so on every exit path the spinner disappears and
                            // the button is enabled again.
                            progressLoading.value = false
                        }
                    }
                }
            ) {
                Text(
                    text = "Reset Password",
                    modifier = Modifier.padding(top = 10.dp, bottom = 10.dp),
                    fontSize = 15.sp
                )
            }
            Spacer(modifier = Modifier.height(20.dp))
        }
    }
}

@Preview(showBackground = true)
@Composable
fun ForgotPasswordResetScreenPreview() {
    MTFETheme {
    }
}
