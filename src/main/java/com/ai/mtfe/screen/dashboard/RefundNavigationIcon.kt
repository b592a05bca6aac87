/*
 * Back-arrow button that returns from the refund screen by popping the dashboard's route stack.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.ai.mtfe.navigation.Route

@Composable
internal fun RefundNavigationIcon(dashboardRouterMutableState: SnapshotStateList<Route>) {
    // removeLast drops the newest route and throws on an empty list, so at least one route must be
    // on the stack when tapped.
    IconButton(onClick = {
        dashboardRouterMutableState.removeLast()
    }) {
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Back to menu",
        )
    }
}
