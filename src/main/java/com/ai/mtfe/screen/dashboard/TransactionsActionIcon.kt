package com.ai.mtfe.screen.dashboard

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.ai.mtfe.navigation.Route
import com.ai.mtfe.navigation.Screen

/**
 * Needs no RowScope. Each click appends a Transactions Route to the router list, so repeated
 * taps stack duplicate entries.
 */
internal class TransactionsActionIcon(
    private val dashboardRouter: SnapshotStateList<Route>
) {
    @Composable
    operator fun invoke() {

        IconButton(
            onClick = { dashboardRouter.add(Route(screen = Screen.Transactions)) },
            content = ComposableSingletonsWithdrawWalletScreenKt.historyIcon
        )
    }
}
