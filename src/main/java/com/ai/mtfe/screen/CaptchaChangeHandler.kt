/*
 * Callback for text-field changes that writes each new captcha string into the shared state.
 */
package com.ai.mtfe.screen

import androidx.compose.runtime.MutableState

class CaptchaChangeHandler(private val captchaState: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        captchaState.value = it
    }
}
