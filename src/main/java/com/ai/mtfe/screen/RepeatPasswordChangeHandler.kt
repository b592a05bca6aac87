/*
 * Stores each new text value into the held repeat-password state, replacing the previous one.
 */
package com.ai.mtfe.screen

import androidx.compose.runtime.MutableState

private class RepeatPasswordChangeHandler(
    private val repeatPassword: MutableState<String>
) : (String) -> Unit
{

    override fun invoke(it: String)
    {
        repeatPassword.value = it
    }

}
