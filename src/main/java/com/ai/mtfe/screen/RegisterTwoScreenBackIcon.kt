/*
 * Draws a back-arrow icon tinted white, wrapped in an object so its composable is reached through
 * the object's invoke function.
 */
package com.ai.mtfe.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal object RegisterTwoScreenBackIcon {
    @Composable
    fun invoke() {
        // A fixed white tint overrides the color the icon would otherwise take from its
        // surroundings.
        Icon(
            imageVector = Icons.Default.ArrowBack,
            contentDescription = "Back",
            tint = Color.White,
        )
    }
}
