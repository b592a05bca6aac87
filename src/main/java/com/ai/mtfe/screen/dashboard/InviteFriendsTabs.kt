/*
 * Draws three tabs, All, Register and Activate, that share one page index. Each tab shows as
 * selected when the index matches its position, and clicking it sets the index to that position.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class InviteFriendsTabs(private val selectedPage: MutableState<Int>) {
    @Composable
    operator fun invoke() {

        // The positions 0, 1 and 2 follow the order the tabs are declared in, so any other index
        // value leaves no tab selected.
        Tab(selected = selectedPage.value == 0,
            onClick = {
                selectedPage.value = 0
            },
            text = {
                Text("All")
            })

        Tab(selected = selectedPage.value == 1,
            onClick = {
                selectedPage.value = 1
            },
            text = {
                Text("Register")
            })

        Tab(selected = selectedPage.value == 2,
            onClick = {
                selectedPage.value = 2
            },
            text = {
                Text("Activate")
            })
    }
}
