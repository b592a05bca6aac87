/*
 * Click handler that hides a dialog by setting its shared flag to false.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.runtime.MutableState

class CloseDialogAction(
    private val openDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        openDialog.value = false
    }
}
