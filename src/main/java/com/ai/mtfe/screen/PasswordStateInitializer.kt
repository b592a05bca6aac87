/*
 * Supplies a new Compose password state, starting empty, on each invocation.
 */
package com.ai.mtfe.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object PasswordStateInitializer : (() -> MutableState<String>)
{

    override fun invoke(): MutableState<String> =
        mutableStateOf("")

}
