/*
 * Renders a button that asks the server to send a code to the entered email. A click sets the
 * loading flag, which disables the button, and then launches a coroutine. The coroutine posts the
 * email, the captcha text and the captcha key as JSON and shows the server's message in a toast.
 * If anything throws, a generic toast is shown instead, and both paths clear the flag so the
 * button is enabled again.
 */
package com.ai.mtfe.screen

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ai.mtfe.model.User
import com.ai.mtfe.model.response.GeneralResponse
import com.ai.mtfe.service.API_URL
import com.ai.mtfe.service.client
import io.ktor.client.call.body
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun SendCodeButton(
    progressLoadingVeri: MutableState<Boolean>,
    coroutine: CoroutineScope,
    registerData: MutableState<User>,
    captchaKey: MutableState<String>,
    context: Context,
    captchaState: MutableState<String>
) {
    // The button is enabled only while the loading flag is false, and onClick sets the flag before
    // launching the request.
    Button(
        modifier = Modifier.padding(end = 4.dp), enabled = !progressLoadingVeri.value, onClick = {
            progressLoadingVeri.value = true
            coroutine.launch {
                try {
                    // A fresh User is filled with just these three values, so no other field of
                    // registerData is copied into the body.
                    val request = User()
                    request.email = registerData.value.email
                    request.captcha = captchaState.value
                    request.key = captchaKey.value
                    val response: HttpResponse =
                        client.request("${API_URL}send-code") {
                            contentType(ContentType.Application.Json)
                            setBody(request)
                            method = HttpMethod.Post
                        }
                    // If the request or the body conversion throws, control jumps to the catch
                    // block and this toast is skipped.
                    val responseBody = response.body<GeneralResponse>()
                    Toast.makeText(
                        context,
                        responseBody.message,
                        Toast.LENGTH_LONG
                    ).show()
                    progressLoadingVeri.value = false
                } catch (e: Exception) {
                    Toast.makeText(
                        context,
                        "An error occurred.",
                        Toast.LENGTH_LONG
                    ).show()
                    // Resetting the flag here as well keeps a failed request from leaving the
                    // button disabled.
                    progressLoadingVeri.value = false
                }
            }
        }, shape = RoundedCornerShape(4.dp), content = {
            Text("Send code")
        })
}
