/*
 * Writes each edited bank-branch string straight into the shared Compose state it holds.
 */
package com.ai.mtfe.screen

import androidx.compose.runtime.MutableState

internal class BankBranchChangeHandler(
    private val bankBranchState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        bankBranchState.value = it
    }
}
