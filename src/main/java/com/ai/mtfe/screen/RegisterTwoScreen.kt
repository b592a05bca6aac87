/*
 * Second registration step: it fetches a captcha image once, collects the captcha answer and a
 * promo code, checks the code with the server, and then posts the registration. It shares two
 * pieces of state with its caller. `routeState` is a navigation stack, where `add` opens a screen
 * and `removeLast` goes back. `registerData` holds the `User` built so far, and this screen writes
 * the referrer, captcha key and captcha answer into it just before the POST. The steps must run in
 * order: the captcha fetch supplies the key, and the Register button stays disabled until the
 * promo code has been verified and the user's email is non-empty.
 */
package com.ai.mtfe.screen

import android.graphics.BitmapFactory
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.Icon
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai.mtfe.R
import com.ai.mtfe.model.User
import com.ai.mtfe.model.response.CaptchaResponse
import com.ai.mtfe.model.response.GeneralResponse
import com.ai.mtfe.model.response.UserResponse
import com.ai.mtfe.navigation.Route
import com.ai.mtfe.navigation.Screen
import com.ai.mtfe.service.API_URL
import com.ai.mtfe.service.client
import com.ai.mtfe.ui.theme.MTFETheme
import com.ai.mtfe.ui.theme.fontFamily
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.call.body
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import kotlinx.coroutines.launch

/**
 * Opt-in is required because `kotlin.io.encoding.Base64`, used to decode the captcha image, is an
 * experimental API.
 */
@OptIn(ExperimentalEncodingApi::class)
@Composable
fun RegisterTwoScreen(routeState: SnapshotStateList<Route>, registerData: MutableState<User>) {
    // The context is captured here so the coroutines launched by the buttons can show Toasts with
    // it.
    val ctx = LocalContext.current
    // Coroutines launched from this scope are cancelled when the screen leaves composition, so a
    // request still running after navigating away does not finish its handler.
    val scope = rememberCoroutineScope()
    val progressLoading = remember { mutableStateOf(false) }
    // The two typed text values use `rememberSaveable` and survive activity recreation. The image,
    // key, verification flag and up-line message use plain `remember` and start empty again after
    // recreation.
    val code = rememberSaveable { mutableStateOf("") }
    val captcha = rememberSaveable { mutableStateOf("") }
    val captchaImg = remember { mutableStateOf("") }
    val captchaKey = remember { mutableStateOf("") }
    // This flag is one of the three conditions that enable the Register button.
    val validCode = remember { mutableStateOf(false) }
    val upline = remember { mutableStateOf("") }

    // The key is the constant `true`, so the captcha fetch runs once each time this screen enters
    // composition, not on every recomposition.
    LaunchedEffect(true) {
        try {
            val res = getCaptcha()
            // Image and key are stored only when an image came back, so a failed fetch leaves
            // `captchaImg` empty and the image block below is not shown.
            if(res.img.isNotEmpty()) {
                captchaImg.value = res.img
                captchaKey.value = res.key
            }
        }catch (e : Exception) {
            e.printStackTrace()
        }
    }

    Scaffold(
        Modifier.fillMaxSize(),
        topBar = {
            CenterAlignedTopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(
                        onClick = { routeState.removeLast() }
                    ) {
                        Icon(
                            Icons.Default.ArrowBack,
                            contentDescription = null
                        )
                    }
                },
                actions = {
                    ClickableText(
                        text = AnnotatedString(
                            stringResource(R.string.login),
                            spanStyle = SpanStyle(
                                color = Color.White,
                                fontFamily = fontFamily
                            )
                        ),
                        onClick = { routeState.add(Route(Screen.Login)) }
                    )
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primary
                )
            )
        }
    ) {
        Column(
            Modifier
                .fillMaxSize()
                .background(Color.White)
                .padding(
                    start = 10.dp,
                    top = it.calculateTopPadding() + 10.dp,
                    end = 10.dp,
                    bottom = it.calculateBottomPadding()
                )
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(Modifier.height(20.dp))
            // Decoding runs on every recomposition while an image string is present, not once per
            // fetch.
            if(captchaImg.value.isNotEmpty()) {
                // The captcha arrives as a PNG data URI; strip the prefix before decoding
                val decodedBytes = Base64.decode(captchaImg.value.replaceFirst("data:image/png;base64,", ""))
                val bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
                val imageBitmap = bitmap.asImageBitmap()

                Image(
                    bitmap = imageBitmap,
                    contentDescription = "Captcha",
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.FillWidth
                )
                Spacer(Modifier.height(5.dp))
            }
            OutlinedTextField(
                value = captcha.value,
                onValueChange = { captcha.value = it },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text(stringResource(R.string.captcha)) }
            )
            Spacer(Modifier.height(10.dp))
            // The number keyboard only changes which keyboard is shown; pasted text can still hold
            // any characters.
            OutlinedTextField(
                value = code.value,
                onValueChange = { code.value = it; validCode.value = false },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text(stringResource(R.string.promo_code)) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
            )
            Spacer(Modifier.height(10.dp))
            // This text shows the outcome of the last Verify press, either the referrer's name or
            // the failure message.
            if(upline.value.isNotEmpty())
                Text(upline.value)
            // validCode becomes true only after an OK status with an id above 0, and editing the
            // code field sets it back to false.
            Button(
                onClick = {
                    scope.launch {
                        try {
                            // The raw code is appended to the URL path. For example, code 123
                            // requests `${API_URL}promo-code/123`.
                            val response = client.request {
                                url(
                                    "${API_URL}promo-code/${code.value}"
                                )
                                contentType(ContentType.Application.Json)
                                method = HttpMethod.Get
                            }
                            // Any status other than 200 counts as an invalid code, and the
                            // response body is not read.
                            if(response.status != HttpStatusCode.OK) {
                                upline.value = "Invalid Up-line"
                                return@launch
                            }
                            val res = response.body<UserResponse>()
                            // A response with id 0 or below is treated as no matching user, even
                            // when the status was 200.
                            if (res.data.id > 0) {
                                upline.value = "Up-line : ${res.data.name}"
                                validCode.value = true
                            }
                            else
                                upline.value = "Invalid Up-line"
                        }catch (e : Exception) {
                            // Network and parsing errors show the same message as an unknown code.
                            upline.value = "Invalid Up-line"
                        }
                    }
                },
                modifier = Modifier.align(Alignment.End),
                shape = RoundedCornerShape(4.dp),
                content = { Text(stringResource(R.string.attention_verify)) }
            )
            Spacer(Modifier.height(10.dp))
            if(progressLoading.value) {
                CircularProgressIndicator(
                    modifier = Modifier.size(30.dp)
                        .align(Alignment.CenterHorizontally),
                    strokeWidth = 5.dp
                )
                Spacer(Modifier.height(20.dp))
            }
            Button(
                onClick = {
                    progressLoading.value = true
                    registerData.value.referrer = code.value
                    registerData.value.key = captchaKey.value
                    registerData.value.captcha = captcha.value
                    scope.launch {
                        try {
                            val response = client.request {
                                url(
                                    "${API_URL}register"
                                )
                                contentType(ContentType.Application.Json)
                                // The body is the whole `User` from earlier steps together with
                                // the referrer, key and captcha set just above.
                                setBody(registerData.value)
                                method = HttpMethod.Post
                            }
                            // Only status 200 moves on. The spinner is cleared, and then
                            // `RegisterThree` is pushed onto the route stack.
                            if(response.status == HttpStatusCode.OK) {
                                progressLoading.value = false
                                routeState.add(Route(Screen.RegisterThree))
                                return@launch
                            }
                            progressLoading.value = false
                            // For other statuses, the body is read as a `GeneralResponse` and its
                            // message is shown. If that parsing throws, the catch below shows the
                            // exception's message instead.
                            val res = response.body<GeneralResponse>()
                            Toast.makeText(ctx, res.message, Toast.LENGTH_LONG).show()
                        }catch (e : Exception) {
                            // Loading is reset on every exit path, the success, server-error and
                            // exception paths alike, so the Register button becomes usable again.
                            progressLoading.value = false
                            Toast.makeText(ctx, e.message, Toast.LENGTH_LONG).show()
                        }
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = registerData.value.email.isNotEmpty() && !progressLoading.value && validCode.value,
                shape = RoundedCornerShape(4.dp),
                content = { Text(stringResource(R.string.register)) }
            )
            Spacer(Modifier.height(10.dp))
            // These notice lines are static resource strings and are not tied to any of the form
            // state.
            Text(
                stringResource(R.string.attention),
                style = TextStyle(
                    fontSize = 16.sp,
                    color = Color.Blue,
                    fontWeight = FontWeight.Bold,
                    fontFamily = fontFamily
                )
            )
            Text(
                stringResource(R.string.attention_one),
                style = TextStyle(
                    fontSize = 16.sp,
                    color = Color.Blue,
                    fontFamily = fontFamily
                )
            )
            Text(
                stringResource(R.string.attention_two),
                style = TextStyle(
                    fontSize = 16.sp,
                    color = Color.Blue,
                    fontFamily = fontFamily
                )
            )
            Text(
                stringResource(R.string.attention_three),
                style = TextStyle(
                    fontSize = 16.sp,
                    color = Color.Blue,
                    fontFamily = fontFamily
                )
            )
            Text(
                stringResource(R.string.attention_four),
                style = TextStyle(
                    fontSize = 16.sp,
                    color = Color.Blue,
                    fontFamily = fontFamily
                )
            )
            Spacer(Modifier.height(20.dp))
        }
    }
}

/**
 * Fetches captcha data and always returns a `CaptchaResponse` rather than throwing an `Exception`.
 * A non-200 status or any caught exception yields a default-constructed `CaptchaResponse`. Callers
 * tell success from failure by checking whether `img` is non-empty.
 */
suspend fun getCaptcha(): CaptchaResponse {
    return try {
        val response = client.request {
            url(
                "${API_URL}captcha-data"
            )
            contentType(ContentType.Application.Json)
            method = HttpMethod.Get
        }
        // When the status is not 200, the body is not parsed, so an error payload is never forced
        // into the captcha type.
        if(response.status != HttpStatusCode.OK) {
            CaptchaResponse()
        }
        else {
            response.body()
        }
    }catch (e : Exception) {
        e.printStackTrace()
        CaptchaResponse()
    }
}

/**
 * The preview passes in an empty route stack and a default `User`, so the screen renders without a
 * real navigation host or earlier registration step.
 */
@Preview(showBackground = true)
@Composable
fun RegisterTwoScreenPreview() {

    MTFETheme {
        RegisterTwoScreen(
            routeState = remember { mutableStateListOf() },
            registerData = remember { mutableStateOf(User()) }
        )
    }
}
