/*
 * Callback that copies each edited text value into the shared amount state.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.runtime.MutableState

internal class TransferWalletAmountChange(
    private val amount: MutableState<String>,
) : (String) -> Unit {

    override fun invoke(
        it: String
    ) {
        amount.value = it
    }
}
