/*
 * Callback that overwrites the address state with each received string, unchanged.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.runtime.MutableState

private class AddressChangeHandler(
    private val address: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        address.value = it
    }
}
