/*
 * Shows the fixed heading "Position" in white, using the theme's shared fontFamily.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.ai.mtfe.ui.theme.fontFamily

@Composable
internal fun PositionTitle() {
    // Size and weight come from the surrounding default text style.
    Text(
        text = "Position",
        color = Color.White,
        fontFamily = fontFamily
    )
}
