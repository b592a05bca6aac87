/*
 * Sends the profile form's current values to the server's user/update-details endpoint and
 * reflects the outcome in the UI. Invoking it turns on the loading flag. A coroutine then builds a
 * User from the form states and posts it as JSON with the bearer token. The fields are copied into
 * the held user only when the reply's status is "success". Either the reply message or the
 * exception message is shown as a toast, the loading flag is cleared on both paths, and the
 * Profile route is then pushed onto the dashboard router.
 */
package com.ai.mtfe.screen

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.input.TextFieldValue

import com.ai.mtfe.model.User
import com.ai.mtfe.model.response.GeneralResponse
import com.ai.mtfe.navigation.Route
import com.ai.mtfe.navigation.Screen
import com.ai.mtfe.service.API_URL
import com.ai.mtfe.service.client

import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SaveDetailsAction(
    private val progressLoading: MutableState<Boolean>,
    private val coroutine: CoroutineScope,
    private val userData: MutableState<User>,
    private val phoneNumber: MutableState<TextFieldValue>,
    private val context: Context,
    private val dashboardRouter: SnapshotStateList<Route>,
    private val nameState: MutableState<String>,
    private val countryState: MutableState<String>,
    private val idNumberState: MutableState<String>,
    private val bankAccountState: MutableState<String>,
    private val bankNameState: MutableState<String>,
    private val bankBranchState: MutableState<String>,
    private val token: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // Set before launching so the indicator shows while the request is in flight; both the
        // normal and the catch path inside the coroutine clear it.
        progressLoading.value = true

        coroutine.launch {
            try {
                // The id comes from the stored user rather than the form, and the phone number is
                // taken from the text of the field value.
                val updatedData = User(
                    id = userData.value.id,
                    name = nameState.value,
                    country = countryState.value,
                    idCard = idNumberState.value,
                    phoneNumber = phoneNumber.value.text,
                    bankAccount = bankAccountState.value,
                    bankName = bankNameState.value,
                    bankBranch = bankBranchState.value,
                )

                val generalResponse =
                    client.post(API_URL + "user/update-details") {
                        header(HttpHeaders.Authorization, "Bearer " + token.value)

                        contentType(ContentType.Application.Json)

                        setBody(updatedData)
                    }.body<GeneralResponse>()

                // Any other status leaves the held user unchanged, though its message is still
                // shown below.
                if (generalResponse.status == "success") {
                    userData.value.name = updatedData.name
                    userData.value.country = updatedData.country
                    userData.value.idCard = updatedData.idCard
                    userData.value.phoneNumber = updatedData.phoneNumber
                    userData.value.bankName = updatedData.bankName
                    userData.value.bankBranch = updatedData.bankBranch
                    userData.value.bankAccount = updatedData.bankAccount
                }

                Toast.makeText(context, generalResponse.message, Toast.LENGTH_LONG).show()
                progressLoading.value = false
            } catch (e: Exception) {
                Toast.makeText(context, e.message, Toast.LENGTH_LONG).show()
                progressLoading.value = false
            }

            // Sits outside the try, so the Profile route is added after a success, a non-success
            // reply or a caught exception alike.
            dashboardRouter.add(Route(Screen.Profile))
        }
    }
}
