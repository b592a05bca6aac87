/*
 * Callback that stores each edited verification code text into the shared code state.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.runtime.MutableState

internal class TransferWalletCodeChange(
    private val code: MutableState<String>,
) : (String) -> Unit {

    override fun invoke(
        it: String
    ) {
        code.value = it
    }
}
