/*
 * Callback for text-field changes that writes each new code string into the shared state.
 */
package com.ai.mtfe.screen

import androidx.compose.runtime.MutableState

class CodeChangeHandler(private val codeState: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        codeState.value = it
    }
}
