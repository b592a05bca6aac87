/*
 * When invoked as a no-argument callback, pushes a Profile route onto the observable dashboard
 * back stack.
 */
package com.ai.mtfe.screen

import androidx.compose.runtime.snapshots.SnapshotStateList

import com.ai.mtfe.navigation.Route
import com.ai.mtfe.navigation.Screen

internal class DashboardProfileNavigation(private val dashboardState: SnapshotStateList<Route>) :
    () -> Unit {
    override fun invoke() {
        dashboardState.add(Route(Screen.Profile))
    }
}
