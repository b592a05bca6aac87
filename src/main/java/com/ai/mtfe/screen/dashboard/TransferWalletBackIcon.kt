/*
 * Renders an icon button that navigates back to the profile screen by pushing a Profile route onto
 * the shared dashboard router list.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.ai.mtfe.navigation.Route
import com.ai.mtfe.navigation.Screen

internal class TransferWalletBackIcon(
    private val dashboardRouter:   SnapshotStateList<Route>,
) {

    @Composable
    operator fun invoke() {
        // Keyed on the router, so recomposition reuses one click lambda until a different router
        // instance is passed.
        val onClick: () -> Unit = remember(dashboardRouter) {
            {
                dashboardRouter.add(Route(Screen.Profile))
            }
        }
        IconButton(
            onClick = onClick,
            content = {
                ComposableSingletonsTransferWalletScreenKt.backIcon()
            },
        )
    }
}
