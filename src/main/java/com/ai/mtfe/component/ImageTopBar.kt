/*
 * Draws a Material 3 top app bar whose horizontally centered title slot is the logo composable
 * held in ComposableSingletonsImageTopBarKt.
 */
package com.ai.mtfe.component

import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.ai.mtfe.navigation.Route

/**
 * A top bar that shows the logo.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun ImageTopBar(indexRoute: MutableState<Route>) {
    CenterAlignedTopAppBar(title = ComposableSingletonsImageTopBarKt.logo)
}
