/*
 * Fetches the current user's refund transactions with an authenticated GET and stores them in the
 * shared refunds state, or shows a toast if anything fails.
 */
package com.ai.mtfe.screen.dashboard

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.ai.mtfe.model.Transaction
import com.ai.mtfe.model.User
import com.ai.mtfe.model.response.TransactionResponse
import com.ai.mtfe.service.API_URL
import com.ai.mtfe.service.client

import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType

internal suspend fun loadRefunds(userData: MutableState<User>, refunds: MutableState<List<Transaction>>, context: Context, token: MutableState<String>) {
    try {
        // The user id and token are read once, when the request is built; later changes do not
        // affect this call.
        val response = client.request("${API_URL}transaction/refunds/${userData.value.id}") {
            header("Authorization", "Bearer ${token.value}")
            contentType(ContentType.Application.Json)
            method = HttpMethod.Get
        }
        val tr: TransactionResponse = response.body()
        refunds.value = tr.data
    } catch (e: Exception) {
        // Any exception, including a failed body decode, leaves the refunds list as it was.
        Toast.makeText(context, "Failed to load refunds history", Toast.LENGTH_LONG).show()
    }
}
