/*
 * Click handler that shows a dialog by setting its shared flag to true.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.runtime.MutableState

class OpenDialogAction(
    private val openDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        openDialog.value = true
    }
}
