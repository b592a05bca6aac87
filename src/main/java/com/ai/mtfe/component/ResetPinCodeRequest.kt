package com.ai.mtfe.component

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.ai.mtfe.model.User
import com.ai.mtfe.model.response.GeneralResponse
import com.ai.mtfe.service.API_URL
import com.ai.mtfe.service.client
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Requests an e-mailed code for the user's address and shows the server's message.
 */
fun CoroutineScope.launchButton(userData: MutableState<User>, context: Context, token: String): Job = launch {
    try {
        val response = client.get("${API_URL}user/send-otp-code") { header("Authorization", "Bearer $token") }.body<GeneralResponse>()
        Toast.makeText(context, response.message, Toast.LENGTH_LONG).show()
    } catch (e: Exception) {
        Toast.makeText(context, e.message, Toast.LENGTH_LONG).show()
    }
}
