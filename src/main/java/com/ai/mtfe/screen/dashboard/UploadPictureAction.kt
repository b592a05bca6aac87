/*
 * Uploads an image for the current user as a multipart form, then shows a toast with the outcome
 * and, on a 200 response, reloads the user into the shared state. The token, user and picture flag
 * come in as Compose state. Because run suspends on both the upload and the reload, it must be
 * called from a coroutine.
 */
package com.ai.mtfe.screen.dashboard

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.ai.mtfe.model.User
import com.ai.mtfe.service.API_URL
import com.ai.mtfe.service.client
import com.ai.mtfe.service.loadUser

import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode

class UploadPictureAction(
    private val context: Context,
    private val userData: MutableState<User>,
    private val token: MutableState<String>,
    private val isPicture: MutableState<Boolean>,
    private val imageByteArray: ByteArray?
) {
    suspend fun run() {
        // Upload either a profile picture or an ID document
        val type = if (isPicture.value) "picture" else "id"
        // For example, a true isPicture gives "user/upload-picture" and a false one gives
        // "user/upload-id".
        val endpoint = "user/upload-${type}"
        val response: HttpResponse =
            client.post(urlString = "${API_URL}$endpoint") {
                method = HttpMethod.Post
                setBody(
                    MultiPartFormDataContent(
                        formData {
                            append("id", userData.value.id)
                            // When imageByteArray is null, no photo part is added and the form
                            // carries only the id field.
                            imageByteArray?.let { image ->
                                append("photo", image, Headers.build {
                                    append(HttpHeaders.ContentType, "image/jpeg")
                                    append(HttpHeaders.ContentDisposition, "filename=image.png")
                                })
                            }
                        }
                    )
                )
                header("Authorization", "Bearer ${token.value}")
            }
        // Only an exact 200 counts as success; any other status, including other 2xx codes, shows
        // the failure toast.
        if (response.status == HttpStatusCode.OK) {
            Toast.makeText(context, "Picture Updated", Toast.LENGTH_LONG).show()
            val user = loadUser(userData.value.id, token.value)
            // A reloaded user whose id is 0 or less leaves the current userData unchanged.
            if (user.id > 0) {
                userData.value = user
            }
        } else {
            Toast.makeText(context, "Picture Not Updated", Toast.LENGTH_LONG).show()
        }
    }
}
