package com.ai.mtfe.screen.dashboard

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The white tint keeps this icon consistent with the white refunds title.
 */
@Suppress("ktlint")
internal val lambda_2: @Composable () -> Unit = { Icon(imageVector = Icons.Default.ArrowBack, contentDescription = "Back", tint = Color.White) }
