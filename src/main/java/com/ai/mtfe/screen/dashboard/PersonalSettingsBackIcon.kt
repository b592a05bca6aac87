/*
 * Draws the filled back-arrow icon in white, with "Back" as its accessibility description.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Takes no parameters, so its size and placement come from Icon defaults and the caller's layout.
 */
@Composable
internal fun PersonalSettingsBackIcon(): Unit = Icon(
    imageVector = Icons.Default.ArrowBack,
    contentDescription = "Back",
    tint = Color.White,
)
