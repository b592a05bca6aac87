/*
 * Uploads a profile picture as a multipart POST with a bearer token, reports the outcome in a long
 * toast, and on success reloads the user to refresh the shared state. UploadPhotoFormBuilder
 * builds the form, the shared client sends it, and the reload reuses the same id and token.
 */
package com.ai.mtfe.screen.dashboard

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.ai.mtfe.model.User
import com.ai.mtfe.service.API_URL
import com.ai.mtfe.service.client
import com.ai.mtfe.service.loadUser

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.forms.formData
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode

internal suspend fun uploadProfilePicture(
    context: Context,
    userData: MutableState<User>,
    token: MutableState<String>,
    imageByteArray: ByteArray?
) {
    // formData runs the builder right away, so the user id is read at this point.
    val parts = formData(UploadPhotoFormBuilder(userData, imageByteArray))
    val requestBuilder = HttpRequestBuilder()
    requestBuilder.method = HttpMethod.Post
    requestBuilder.setBody(MultiPartFormDataContent(parts))
    requestBuilder.url(API_URL + "user/upload-picture")
    requestBuilder.header("Authorization", "Bearer ${token.value}")
    val response = HttpStatement(requestBuilder, client).execute()
    // Any status other than 200 counts as failure and skips the reload, leaving userData
    // unchanged.
    if (response.status != HttpStatusCode.OK) {
        Toast.makeText(context, "Profile Picture Not Updated", Toast.LENGTH_LONG).show()
        return
    }
    Toast.makeText(context, "Profile Picture Updated", Toast.LENGTH_LONG).show()
    // Reload the user so the new picture is shown; a non-positive id means loading failed.
    val refreshedUser = loadUser(userData.value.id, token.value)
    if (refreshedUser.id > 0L) {
        userData.value = refreshedUser
    }
}
