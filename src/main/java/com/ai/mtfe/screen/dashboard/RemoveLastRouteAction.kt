/*
 * Pops the newest route from the shared list; removeLast throws if the list is empty.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.ai.mtfe.navigation.Route

class RemoveLastRouteAction(
    private val dashboardRouter: SnapshotStateList<Route>
) : () -> Unit {
    override fun invoke() {
        dashboardRouter.removeLast()
    }
}
