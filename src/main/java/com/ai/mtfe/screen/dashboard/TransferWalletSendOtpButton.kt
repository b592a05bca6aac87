/*
 * Renders a button that asks the server to send a verification code for the signed-in user and
 * shows the server's reply message in a toast. The shared progress flag is set on click and
 * disables the button until the request succeeds or fails, so a second request cannot be started
 * while one is in flight.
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
import io.ktor.client.request.get
import io.ktor.client.request.header
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TransferWalletSendOtpButton(
    private val progressLoadingVeri: MutableState<Boolean>,
    private val coroutine:           CoroutineScope,
    private val context:             Context,
    private val token:               MutableState<String>
) {

    @Composable
    operator fun invoke() {
        Button(
            onClick = {
                progressLoadingVeri.value = true
                coroutine.launch {
                    try {
                        // The bearer token is read when the request runs, so the latest token
                        // value is sent.
                        client.get("${API_URL}user/send-otp-code") {
                            header("Authorization", "Bearer " + token.value)
                        }.body<GeneralResponse>().let {
                            Toast.makeText(context, it.message, Toast.LENGTH_LONG).show()
                            // Reset on success so the button becomes clickable again.
                            progressLoadingVeri.value = false
                        }
                    }
                    catch (e:Exception){
                        // Any exception, such as a network or response parsing failure, shows a
                        // generic message and re-enables the button.
                        Toast.makeText(context, "An error occurred.", Toast.LENGTH_LONG).show()
                        progressLoadingVeri.value = false
                    }
                }
            },
            content = {
                ComposableSingletonsTransferWalletScreenKt.getCodeLabel(this)
            },
            modifier = Modifier.padding(end = 4.dp),
            enabled = !progressLoadingVeri.value,
            shape = RoundedCornerShape(4.dp),
        )
    }
}
