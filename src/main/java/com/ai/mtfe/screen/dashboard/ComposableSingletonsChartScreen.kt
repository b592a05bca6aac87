/*
 * Supplies the chart screen's top bar as a reusable composable lambda. The bar centres a white
 * "Chart" title set in the app font over the theme's primary colour.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.ai.mtfe.ui.theme.fontFamily

/**
 * Each member is a composable lambda held once in this object.
 */
object ComposableSingletonsChartScreenKt {

    // Title of the chart screen's top bar.
    internal val title: @Composable () -> Unit = {
        Text(
            text = "Chart",
            color = Color.White,
            fontFamily = fontFamily,
        )
    }

    /**
     * The opt-in covers the experimental Material 3 top-bar API. Only the container colour is
     * overridden; other bar colours keep their defaults.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    internal val topBar: @Composable () -> Unit = {
        CenterAlignedTopAppBar(
            title = title,
            colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                containerColor = MaterialTheme.colorScheme.primary,
            ),
        )
    }
}
