package com.ai.mtfe.screen.dashboard

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.ai.mtfe.model.User
import com.ai.mtfe.model.request.DepositRequest
import com.ai.mtfe.model.response.GeneralResponse
import com.ai.mtfe.service.API_URL
import com.ai.mtfe.service.client
import com.ai.mtfe.service.loadUser
import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

//  Sending PIN request
class WithdrawPinHandler(
    private val coroutine: CoroutineScope,
    private val userData: MutableState<User>,
    private val context: Context,
    private val requestSent: MutableState<Boolean>,
    private val progressLoading: MutableState<Boolean>,
    private val openSendPinDialog: MutableState<Boolean>,
    private val amountState: MutableState<String>,
    private val addressState: MutableState<String>,
    private val codeState: MutableState<String>,
    private val token: MutableState<String>,
) : (String) -> Unit {
    /**
     * Runs with the PIN from the dialog. Amount, address and code are read from shared
     * state at this moment, so the request carries whatever those fields hold when the PIN is
     * submitted.
     */
    override fun invoke(pin: String) {
        coroutine.launch {
            try {
                val amount = amountState.value
                val walletAddress = addressState.value
                val code = codeState.value

                // Amount must parse as Double and code as Int. Otherwise parsing throws
                // before any request is sent, and the catch below shows the exception message.
                val depositRequest = DepositRequest(
                    amount.toDouble(),
                    "",
                    userData.value.id,
                    walletAddress,
                    pin,
                    code.toInt()
                )
                val response = client.post("${API_URL}transaction/withdraw") {
                    header(HttpHeaders.Authorization, "Bearer ${token.value}")
                    contentType(ContentType.Application.Json)
                    setBody(depositRequest)
                }
                // Only a 200 counts as success. Then the three input fields are emptied so the
                // next withdrawal starts from a blank form.
                if (response.status == HttpStatusCode.OK) {
                    Toast.makeText(context, "Your request is being processed.", Toast.LENGTH_LONG)
                        .show()
                    amountState.value = ""
                    addressState.value = ""
                    codeState.value = ""
                    requestSent.value = false
                    progressLoading.value = false
                    openSendPinDialog.value = false
                    // Reloads the user so the shown balances reflect the withdrawal.
                    val user = loadUser(userData.value.id, token.value)
                    if (user.id > 0) {
                        userData.value = user
                    }
                } else {
                    // Non-200 bodies are decoded as GeneralResponse so the server's message is
                    // shown to the user.
                    val generalResponse = response.body<GeneralResponse>()
                    Toast.makeText(context, generalResponse.message, Toast.LENGTH_LONG).show()
                    requestSent.value = false
                    progressLoading.value = false
                    openSendPinDialog.value = false
                }
            } catch (e: Exception) {
                Toast.makeText(context, e.message, Toast.LENGTH_LONG).show()
                requestSent.value = false
                progressLoading.value = false
                openSendPinDialog.value = false
            }
        }
    }
}
