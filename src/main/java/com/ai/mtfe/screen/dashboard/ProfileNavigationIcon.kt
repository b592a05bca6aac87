package com.ai.mtfe.screen.dashboard

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.ai.mtfe.navigation.Route
import com.ai.mtfe.navigation.Screen

/**
 * Each click appends a Profile Route to the router list, so repeated taps stack duplicate entries.
 */
private class ProfileNavigationIcon(
    private val dashboardRouter: SnapshotStateList<Route>
) : Function2<Composer?, Int, Unit> {
    override fun invoke(p1: Composer?, p2: Int) {
        IconButton(
            onClick = { dashboardRouter.add(Route(screen = Screen.Profile)) },
            content = ComposableSingletonsWithdrawWalletScreenKt.lambda_2
        )
    }
}
