/*
 * Supplies a new Compose text state, starting empty, on each invocation.
 */
package com.ai.mtfe.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object CaptchaStateInitializer : (() -> MutableState<String>)
{

    override fun invoke(): MutableState<String> = mutableStateOf("")

}
