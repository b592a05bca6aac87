/*
 * Submits a commission transfer with the entered PIN and updates the shared UI state from the
 * result. Each call launches a coroutine in the given scope. That coroutine posts the user id and
 * PIN with the current bearer token. It then either reloads the user or shows the server's error
 * message. The send-PIN dialog flag is cleared only when the request and its handling finish
 * without an exception.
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
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Pin submit handling function
internal class PinSubmitHandler(private val coroutine: CoroutineScope, private val userData: MutableState<User>, private val context: Context, private val token: MutableState<String>, private val openSendPinDialog: MutableState<Boolean>) :
    (String) -> Unit {
    override fun invoke(pin: String) {
        // The call returns at once, and because the request runs in the caller's scope, cancelling
        // that scope stops it.
        coroutine.launch {
            try {
                val resp: HttpResponse = client.request("${API_URL}transaction/commission-transfer") {
                    method = HttpMethod.Post
                    header(HttpHeaders.Authorization, "Bearer ${token.value}")
                    contentType(ContentType.Application.Json)
                    setBody(
                        TransferRequest(
                            userId = userData.value.id,
                            pin = pin,
                        )
                    )
                }

                // Only status 200 counts as success, so other 2xx codes take the error branch and
                // their body is parsed as an error.
                if (resp.status == HttpStatusCode.OK) {
                    Toast.makeText(context, "Your request is being processed.", Toast.LENGTH_LONG)
                        .show()

                    // update user data
                    // Reloads the user so the shown balances reflect the transfer; a loaded user
                    // with an id of zero or below is not stored.
                    val user = loadUser(userData.value.id, token.value)
                    if (user.id > 0) {
                        userData.value = user
                    }
                } else {
                    val errorResp: GeneralResponse = resp.body()
                    Toast.makeText(context, errorResp.message, Toast.LENGTH_LONG).show()
                }
                // This line is reached after either branch, so the dialog closes both on success
                // and on errors the server reports.
                openSendPinDialog.value = false
            } catch (error: Exception) {
                // Network, parsing or reload failures land here, show the exception message and
                // leave the dialog open.
                Toast.makeText(context, error.message, Toast.LENGTH_LONG).show()
            }
        }
    }
}
