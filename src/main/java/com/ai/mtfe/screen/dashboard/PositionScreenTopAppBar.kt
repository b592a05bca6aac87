/*
 * Supplies a centered Material 3 top app bar whose title slot renders PositionTitle.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable

/**
 * The container uses the theme's primary color, so it follows the surrounding MaterialTheme.
 */
internal val positionScreenTopAppBar: @Composable () -> Unit = {
    CenterAlignedTopAppBar(
        title = { PositionTitle() },
        colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
            containerColor = MaterialTheme.colorScheme.primary
        )
    )
}
