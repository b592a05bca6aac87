/*
 * Click handler that sets the shared openPinDialog flag to true.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.runtime.MutableState

class OpenPinDialogAction(
    private val openPinDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        openPinDialog.value = true
    }
}
