/*
 * Acts as a function object: each invocation creates a separate observable Compose string state.
 */
package com.ai.mtfe.component

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object CodeStateFactory : () -> MutableState<String> {
    override fun invoke(): MutableState<String> {
        return mutableStateOf("")
    }
}
