/*
 * Callback for text-field changes that writes each new password string into the shared state.
 */
package com.ai.mtfe.screen

import androidx.compose.runtime.MutableState

class PasswordChangeHandler(private val passwordState: MutableState<String>): (String) -> Unit {
    override fun invoke(it: String) {
        passwordState.value = it
    }
}
