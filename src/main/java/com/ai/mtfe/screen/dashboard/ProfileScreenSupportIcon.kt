/*
 * Draws the support-agent drawable as an Image, so no tint is applied and the drawable keeps its
 * own colors.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import com.ai.mtfe.R

internal val profileScreenSupportIcon: @Composable () -> Unit = {
    Image(
        painter = painterResource(R.drawable.baseline_support_agent_white_24),
        contentDescription = ""
    )
}
