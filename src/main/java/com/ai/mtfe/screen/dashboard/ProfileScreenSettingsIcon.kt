/*
 * Draws the Material Settings icon tinted white, with an empty content description.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The tint replaces the icon's default content color.
 */
internal val profileScreenSettingsIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Settings,
        contentDescription = "",
        tint = Color.White
    )
}
