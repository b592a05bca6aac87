/*
 * Checks the reset-password form and posts it to the set-password endpoint. The entered password
 * and code are copied into the shared registerData user before the request is sent. Once the
 * loading flag is raised, every later exit clears it: a parse failure, a server reply or a request
 * exception. The request runs in the given coroutine scope, so invoke returns before the reply
 * arrives. Each outcome is reported through a toast.
 */
package com.ai.mtfe.screen

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.ai.mtfe.model.User
import com.ai.mtfe.model.response.GeneralResponse
import com.ai.mtfe.service.API_URL
import com.ai.mtfe.service.client
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class ResetPasswordSubmitAction
    (
    private val context: Context,
    private val progressLoading: MutableState<Boolean>,
    private val registerData: MutableState<User>,
    private val coroutine: CoroutineScope,
    private val password: MutableState<String>,
    private val repeatPassword: MutableState<String>,
    private val code: MutableState<String>,
) : () -> Unit
{

    override fun invoke()
    {
        // A mismatch stops here, before the loading flag is set, so there is no loading state to
        // undo.
        if (password.value != repeatPassword.value)
        {
            Toast
                .makeText(context, "Passwords do not match.", Toast.LENGTH_SHORT)
                .show()
            return
        }
        progressLoading.value = true
        try
        {
            registerData.value.password =
                password.value
            // toInt throws on non-digits or values beyond Int range, e.g. "12a" or "9999999999";
            // then no request is sent.
            registerData.value.verificationCode =
                code.value.toInt()
        }
        catch (e: Exception)
        {
            Toast
                .makeText(context, e.message, Toast.LENGTH_LONG)
                .show()
            // Reset here because this early return skips the request that would otherwise clear
            // the flag.
            progressLoading.value = false
            return
        }
        // Launched without waiting, so a second tap while loading can start another request.
        coroutine.launch {
            try
            {
                val response = client.post(API_URL + "set-password") {
                    setBody(registerData.value)
                    contentType(ContentType.Application.Json)
                }
                progressLoading.value = false
                val data = response.body<GeneralResponse>()
                Toast
                    .makeText(
                        context,
                        data.message,
                        Toast.LENGTH_LONG
                    ).show()
            }
            catch (e: Exception)
            {
                // Catches network failures and reply-decoding errors alike.
                progressLoading.value = false
                Toast
                    .makeText(context, e.message, Toast.LENGTH_LONG)
                    .show()
            }
        }
    }

}
