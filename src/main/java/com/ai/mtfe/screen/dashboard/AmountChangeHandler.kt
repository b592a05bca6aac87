/*
 * Callback that overwrites the amount state with each received string, unparsed and unvalidated.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.runtime.MutableState

private class AmountChangeHandler(
    private val amount: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        amount.value = it
    }
}
