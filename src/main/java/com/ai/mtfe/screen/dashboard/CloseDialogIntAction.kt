package com.ai.mtfe.screen.dashboard

import androidx.compose.runtime.MutableState

/**
 * Takes an Int so it matches the ClickableText onClick shape.
 */
class CloseDialogIntAction(
    private val openDialog: MutableState<Boolean>
) : (Int) -> Unit {
    // The clicked character offset is not used
    override fun invoke(index: Int) {
        openDialog.value = false
    }
}
