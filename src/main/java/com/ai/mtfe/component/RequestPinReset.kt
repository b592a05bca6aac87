/*
 * Drives the two-step PIN reset through the shared Ktor client, sending the bearer token with
 * either request. A blank code asks the server to send a code; a filled one posts that code with
 * the new PIN. Either way, the long toast shows the server's GeneralResponse message, or the
 * exception's message on failure. The work runs in a coroutine launched on the receiver scope, and
 * the returned Job can cancel it.
 */
package com.ai.mtfe.component

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.ai.mtfe.model.User
import com.ai.mtfe.model.request.PinRequest
import com.ai.mtfe.model.response.GeneralResponse
import com.ai.mtfe.service.API_URL
import com.ai.mtfe.service.client
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Without a code, requests an e-mailed code for the user's address; with one, sets the new PIN
 * with that code. Shows the server's message.
 */
fun CoroutineScope.requestPinReset(userData: MutableState<User>, context: Context, token: String, code: String, pin: String): Job = launch {
    try {
        val response = if (code.isBlank()) {
            client.get("${API_URL}user/send-otp-code") { header("Authorization", "Bearer $token") }.body<GeneralResponse>()
        } else {
            client.post("${API_URL}user/set-pin") {
                header("Authorization", "Bearer $token")
                contentType(ContentType.Application.Json)
                // trim().toInt() throws for input such as "12a"; the catch below then shows that
                // message, and nothing is posted.
                setBody(PinRequest(code = code.trim().toInt(), pin = pin))
            }.body<GeneralResponse>()
        }
        Toast.makeText(context, response.message, Toast.LENGTH_LONG).show()
    } catch (e: Exception) {
        Toast.makeText(context, e.message, Toast.LENGTH_LONG).show()
    }
}
