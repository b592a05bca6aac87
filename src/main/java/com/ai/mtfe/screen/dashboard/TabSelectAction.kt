package com.ai.mtfe.screen.dashboard

import androidx.compose.runtime.MutableState

/**
 * Bound to one tab; a click makes that tab's index the selected one.
 */
internal class TabSelectAction(private val index: Int, private val tabIndex: MutableState<Int>) :
    () -> Unit {
    override fun invoke() {
        tabIndex.value = index
    }
}
