/*
 * Callback that overwrites the code state with every string passed in, as is.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.runtime.MutableState

private class CodeChangeHandler(
    private val code: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        code.value = it
    }
}
