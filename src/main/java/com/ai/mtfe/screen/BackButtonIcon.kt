/*
 * Draws an arrow icon button that goes back by removing the last route from the shared route list.
 */
package com.ai.mtfe.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.ai.mtfe.navigation.Route

@Composable
fun BackButtonIcon(routeState: SnapshotStateList<Route>) {
    // removeLast throws on an empty list, so this relies on at least one route being present when
    // tapped.
    IconButton(
        onClick = {
            routeState.removeLast()
        }, content = {
            Icon(Icons.Default.ArrowBack, contentDescription = "Localized description")
        })
}
