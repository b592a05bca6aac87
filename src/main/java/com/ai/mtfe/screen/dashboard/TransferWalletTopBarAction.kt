/*
 * Renders a top-bar icon button in the caller's row scope that opens the Transactions screen by
 * pushing a Transactions route onto the shared dashboard router.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.ai.mtfe.navigation.Route
import com.ai.mtfe.navigation.Screen

internal class TransferWalletTopBarAction(
    private val dashboardRouter:   SnapshotStateList<Route>,
) {

    @Composable
    operator fun invoke(
        scope: RowScope
    ) = with(scope) {
        // Keyed on the router, so the same click lambda survives recomposition while the router is
        // unchanged.
        val onClick: () -> Unit = remember(dashboardRouter) {
            {
                dashboardRouter.add(Route(Screen.Transactions))
            }
        }
        IconButton(
            onClick = onClick,
            content = {
                ComposableSingletonsTransferWalletScreenKt.historyIcon()
            },
        )
    }
}
