/*
 * Draws a small black back arrow; a click removes the last entry from the shared dashboard route
 * list.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.ai.mtfe.navigation.Route

class BackButton(
    private val dashboardRouter: SnapshotStateList<Route>,
) {
    @Composable
    fun Content() {
        // The click handler is remembered with dashboardRouter as its key, so one
        // RemoveLastRouteAction is reused across recompositions and is rebuilt only if a different
        // list is passed in.
        IconButton(
            onClick = remember(dashboardRouter) { RemoveLastRouteAction(dashboardRouter) },
            content = {
                Icon(
                    imageVector = Icons.Rounded.ArrowBack,
                    contentDescription = "",
                    tint = Color.Black,
                    modifier = androidx.compose.ui.Modifier
                        .padding(end = 8.dp)
                        .size(16.dp)
                )
            }
        )
    }
}
