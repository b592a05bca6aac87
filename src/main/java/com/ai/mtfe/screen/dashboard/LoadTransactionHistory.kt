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
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType

import kotlin.coroutines.cancellation.CancellationException

/**
 * Replaces each tab's list with the server's recharges, withdraws, transfers and returns of the
 * current user. Each list is loaded on its own, so a failed load, including a body that does not
 * parse, keeps only that list at its previous value. Without a user there is no id to ask for, and
 * every list is left as it is.
 */
internal suspend fun loadTransactionHistory(
    userData: MutableState<User?>,
    withdraws: MutableState<List<Transaction>>,
    context: Context,
    recharges: MutableState<List<Transaction>>,
    transfers: MutableState<List<Transaction>>,
    returns: MutableState<List<Transaction>>,
    token: MutableState<String?>
) {
    val id = userData.value?.id ?: return
    listOf(
        "recharges" to recharges,
        "withdraws" to withdraws,
        "transfers" to transfers,
        "returns" to returns
    ).forEach { (kind, transactions) ->
        try {
            val response = client.request("${API_URL}transaction/$kind/$id") {
                header("Authorization", "Bearer ${token.value}")
                contentType(ContentType.Application.Json)
                method = HttpMethod.Get
            }
            // Any other status carries no list, so it counts as a failed load.
            if (response.status == HttpStatusCode.OK) {
                val tr: TransactionResponse = response.body()
                transactions.value = tr.data
            } else {
                Toast.makeText(context, "Failed to load $kind history", Toast.LENGTH_LONG).show()
            }
        } catch (e: CancellationException) {
            // The screen has left composition: stop here instead of trying the other lists.
            throw e
        } catch (e: Exception) {
            // Only a generic toast is shown here; the exception detail is not surfaced.
            Toast.makeText(context, "Failed to load $kind history", Toast.LENGTH_LONG).show()
        }
    }
}
