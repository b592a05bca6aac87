/*
 * Composable button that asks the backend to send a one-time code, authenticated with the bearer
 * token held in shared state. A click first sets the shared loading flag, which disables the
 * button, then runs a GET in the given coroutine scope. It shows either the response message or a
 * generic error as a long toast. Both paths clear the flag, so the button becomes enabled again.
 */
package com.ai.mtfe.screen.dashboard

import android.content.Context
import android.widget.Toast

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ai.mtfe.model.response.GeneralResponse
import com.ai.mtfe.service.API_URL
import com.ai.mtfe.service.client

import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.url
import io.ktor.http.HttpMethod

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SendOtpSlot(
    private val progressLoadingVeri: MutableState<Boolean>,
    private val coroutine: CoroutineScope,
    private val context: Context,
    private val token: MutableState<String>
) {
    @Composable
    operator fun invoke() {
        Button(
            onClick = {
                progressLoadingVeri.value = true
                coroutine.launch {
                    try {
                        // The body is read as GeneralResponse, so a body that fails to
                        // deserialize, like a network failure, ends in the catch branch.
                        val response = client.prepareRequest {
                            url(API_URL + "user/send-otp-code")
                            // The token is read when the click happens, so a token set after
                            // composition is still sent.
                            header("Authorization", "Bearer " + token.value)
                            method = HttpMethod.Get
                        }.execute().body<GeneralResponse>()

                        Toast.makeText(context, response.message, Toast.LENGTH_LONG).show()
                        progressLoadingVeri.value = false
                    } catch (e: Exception) {
                        Toast.makeText(context, "An error occurred.", Toast.LENGTH_LONG).show()
                        progressLoadingVeri.value = false
                    }
                }
            },
            modifier = Modifier.padding(end = 4.dp),
            enabled = !progressLoadingVeri.value,
            shape = RoundedCornerShape(4.dp),
            content = ComposableSingletonsWithdrawWalletScreenKt.getCodeLabel
        )
    }
}
