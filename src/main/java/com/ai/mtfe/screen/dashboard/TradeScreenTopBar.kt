package com.ai.mtfe.screen.dashboard

import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.ai.mtfe.ui.theme.fontFamily

/**
 * Top bar for the trade screen: a white "Trade" title, centred on the theme's primary colour like
 * the chart, position and contract bars.
 */
@Composable
internal fun TradeScreenTopBar() {
    CenterAlignedTopAppBar(
        title = {
            Text(
                text = "Trade",
                color = Color.White,
                fontFamily = fontFamily
            )
        },
        colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
            containerColor = MaterialTheme.colorScheme.primary
        )
    )
}
