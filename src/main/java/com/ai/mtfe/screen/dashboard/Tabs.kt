/*
 * Draws one Material 3 Tab per title and marks a tab selected when its position equals tabIndex.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class Tabs(
    private val tabs: List<String>,
    private val tabIndex: MutableState<Int>,
) {
    @Composable
    operator fun invoke() {
        // If tabIndex is 1 with titles A, B and C, only B is selected; an index out of range
        // selects none.
        tabs.forEachIndexed { index, title: String ->
            Tab(
                selected = tabIndex.value == index,
                onClick = remember(
                    tabIndex,
                    index,
                ) { TabSelectAction(index, tabIndex) },
                text = { TabLabel(title) },
            )
        }
    }
}
