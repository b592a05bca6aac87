package com.ai.mtfe.screen.dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.ai.mtfe.navigation.Route
import com.ai.mtfe.navigation.Screen

/**
 * Ignores its RowScope. Each click appends a Transactions Route to the router list, so repeated
 * taps stack duplicate entries.
 */
private class TransactionsActionIcon(
    private val dashboardRouter: SnapshotStateList<Route>
) : Function3<RowScope?, Composer?, Int, Unit> {
    override fun invoke(p1: RowScope?, p2: Composer?, p3: Int) {

        IconButton(
            onClick = { dashboardRouter.add(Route(screen = Screen.Transactions)) },
            content = ComposableSingletonsWithdrawWalletScreenKt.lambda_3
        )
    }
}
