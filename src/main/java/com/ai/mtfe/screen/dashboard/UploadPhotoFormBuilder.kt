/*
 * Fills a Ktor multipart form for a profile photo upload: an id field from the current user state,
 * plus the image bytes when present.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.runtime.MutableState

import com.ai.mtfe.model.User

import io.ktor.client.request.forms.FormBuilder
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders

internal class UploadPhotoFormBuilder(
    private val userData: MutableState<User>,
    private val imageByteArray: ByteArray?
) : (FormBuilder) -> Unit {

    override fun invoke(formData: FormBuilder) {
        formData.append("id", userData.value.id)
        // With null bytes, only the id part is sent.
        imageByteArray?.let {
            formData.append("photo", it, Headers.build {
                append(HttpHeaders.ContentType, "image/jpeg")
                append(HttpHeaders.ContentDisposition, "filename=image.png")
            })
        }
    }
}
