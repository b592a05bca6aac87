/*
 * Composable icon button that appends a Profile route to the shared dashboard router list on
 * click, so repeated taps stack further Profile entries.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.ai.mtfe.navigation.Route
import com.ai.mtfe.navigation.Screen

internal class ProfileNavigationIcon(
    private val dashboardRouter: SnapshotStateList<Route>
) {
    @Composable
    operator fun invoke() {
        IconButton(
            onClick = { dashboardRouter.add(Route(screen = Screen.Profile)) },
            content = ComposableSingletonsWithdrawWalletScreenKt.backIcon
        )
    }
}
