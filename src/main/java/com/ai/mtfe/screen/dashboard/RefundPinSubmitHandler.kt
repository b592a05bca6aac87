/*
 * Submits the entered PIN as a refund-transfer request on the given coroutine scope and updates
 * the shared user and dialog states from the reply. On HTTP 200 it toasts, reloads the user, and
 * closes the PIN dialog. Any other status shows the server's message and also closes the dialog.
 */
package com.ai.mtfe.screen.dashboard

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.ai.mtfe.model.User
import com.ai.mtfe.model.request.TransferRequest
import com.ai.mtfe.model.response.GeneralResponse
import com.ai.mtfe.service.API_URL
import com.ai.mtfe.service.client
import com.ai.mtfe.service.loadUser

import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class RefundPinSubmitHandler(
    private val coroutine: CoroutineScope,
    private val userData: MutableState<User>,
    private val context: Context,
    private val token: MutableState<String>,
    private val openSendPinDialog: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(pin: String) {
        coroutine.launch {
            try {
                // The amount is fixed at 0.0; only the user id and PIN vary.
                val tr = TransferRequest(0.0, userData.value.id, pin = pin)
                val response = client.request("${API_URL}transaction/refund-transfer") {
                    header("Authorization", "Bearer ${token.value}")
                    contentType(ContentType.Application.Json)
                    setBody(tr)
                    method = HttpMethod.Post
                }
                if (response.status == HttpStatusCode.OK) {
                    Toast.makeText(context, "Your request is being processed.", Toast.LENGTH_LONG).show()
                    // The reload reuses the same id and token, so a valid reply replaces the
                    // stored user, refund balance included.
                    val us = loadUser(userData.value.id, token.value)
                    // Only replace the stored user when the reload returned a valid one
                    if (us.id > 0) {
                        userData.value = us
                    }
                    openSendPinDialog.value = false
                } else {
                    // The error body is decoded as a GeneralResponse so its message can be shown.
                    val gr: GeneralResponse = response.body()
                    Toast.makeText(context, gr.message, Toast.LENGTH_LONG).show()
                    openSendPinDialog.value = false
                }
            } catch (e: Exception) {
                // Reached from any failure, including the reload or the error decode, before the
                // dialog state is set, so the PIN dialog stays open.
                Toast.makeText(context, e.message, Toast.LENGTH_LONG).show()
            }
        }
    }
}
