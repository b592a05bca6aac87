/*
 * Navigates to the chat screen by appending a Chat route to the shared, observable dashboard route
 * list, which Compose readers observe.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.runtime.snapshots.SnapshotStateList

import com.ai.mtfe.navigation.Route
import com.ai.mtfe.navigation.Screen

internal class ProfileChatRouteAction(
    private val dashboardRouterMutableState: SnapshotStateList<Route>
) : () -> Unit {

    override fun invoke() {
        dashboardRouterMutableState.add(Route(Screen.Chat))
    }
}
