/*
 * Click handler that sets the shared openResetPinDialog flag to true; it never sets it back.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.runtime.MutableState

class OpenResetPinDialogAction(
    private val openResetPinDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        openResetPinDialog.value = true
    }
}
