/*
 * Supplies a new Compose repeat-password state, starting empty, on each invocation.
 */
package com.ai.mtfe.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object RepeatPasswordStateInitializer : () -> MutableState<String>
{

    override fun invoke(): MutableState<String> =
        mutableStateOf("")

}
