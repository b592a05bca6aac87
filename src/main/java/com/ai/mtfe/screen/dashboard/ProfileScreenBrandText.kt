/*
 * Shows the brand name as white text from a literal string, not a localized resource.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal val profileScreenBrandText: @Composable () -> Unit = {
    Text(
        text = "Meta Bots AI",
        color = Color.White
    )
}
