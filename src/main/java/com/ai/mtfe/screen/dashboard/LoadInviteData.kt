/*
 * Fetches a user's referral count, three levels of referral lists and commission history, then
 * writes each result into its own Compose state for readers to observe. Every request is an
 * authenticated GET built from API_URL plus either the referral code or the user id. The bearer
 * token and user are read fresh for each request, so changes made mid-load reach the later calls.
 */
package com.ai.mtfe.screen.dashboard

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.ai.mtfe.model.Transaction
import com.ai.mtfe.model.User
import com.ai.mtfe.model.response.ReferralCountResponse
import com.ai.mtfe.model.response.ReferralResponse
import com.ai.mtfe.model.response.TransactionResponse
import com.ai.mtfe.service.API_URL
import com.ai.mtfe.service.client
import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import kotlinx.coroutines.CancellationException

/**
 * Runs five requests one after another. Each has its own try, so a failure only shows a toast and
 * leaves that state's earlier value, and the later requests still run. A cancellation ends the
 * load without a toast.
 */
suspend fun loadInviteData(
    userData: MutableState<User>,
    referralsCount: MutableState<ReferralCountResponse>,
    context: Context,
    referrals: MutableState<List<User>>,
    referralsSecond: MutableState<List<User>>,
    referralsThird: MutableState<List<User>>,
    commissions: MutableState<List<Transaction>>,
    token: MutableState<String>
) {
    try {
        // The referral code from the current user forms the last path segment of all four referral
        // endpoints.
        val response = client.request("${API_URL}user/referrals_count/${userData.value.referralCode}") {
            header("Authorization", "Bearer ${token.value}")
            contentType(ContentType.Application.Json)
            method = HttpMethod.Get
        }.body<ReferralCountResponse>()
        // The count keeps the whole response object, while the list calls below keep only its data
        // field.
        referralsCount.value = response
    } catch (e: Exception) {
        // Catching Exception would also swallow coroutine cancellation, so it is rethrown to stop
        // the load instead of toasting and moving on to later requests.
        if (e is CancellationException) throw e
        // The four referral requests share this message, so the toast does not show which one
        // failed.
        Toast.makeText(context, "Failed to load referrals", Toast.LENGTH_LONG).show()
    }
    try {
        val response = client.request("${API_URL}user/referrals/${userData.value.referralCode}") {
            header("Authorization", "Bearer ${token.value}")
            contentType(ContentType.Application.Json)
            method = HttpMethod.Get
        }.body<ReferralResponse>()
        // Only the data list is stored; other fields of ReferralResponse are dropped.
        referrals.value = response.data
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        Toast.makeText(context, "Failed to load referrals", Toast.LENGTH_LONG).show()
    }
    try {
        // Second and third level lists use the same ReferralResponse shape and referral code,
        // differing only in the path.
        val response = client.request("${API_URL}user/referrals_second/${userData.value.referralCode}") {
            header("Authorization", "Bearer ${token.value}")
            contentType(ContentType.Application.Json)
            method = HttpMethod.Get
        }.body<ReferralResponse>()
        referralsSecond.value = response.data
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        Toast.makeText(context, "Failed to load referrals", Toast.LENGTH_LONG).show()
    }
    try {
        val response = client.request("${API_URL}user/referrals_third/${userData.value.referralCode}") {
            header("Authorization", "Bearer ${token.value}")
            contentType(ContentType.Application.Json)
            method = HttpMethod.Get
        }.body<ReferralResponse>()
        referralsThird.value = response.data
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        Toast.makeText(context, "Failed to load referrals", Toast.LENGTH_LONG).show()
    }
    try {
        // Commissions are looked up by user id rather than referral code.
        val response = client.request("${API_URL}transaction/commissions/${userData.value.id}") {
            header("Authorization", "Bearer ${token.value}")
            contentType(ContentType.Application.Json)
            method = HttpMethod.Get
        }.body<TransactionResponse>()
        // A failure here leaves the previous commission list shown, with its own distinct message.
        commissions.value = response.data
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        Toast.makeText(context, "Failed to load commission history", Toast.LENGTH_LONG).show()
    }
}
