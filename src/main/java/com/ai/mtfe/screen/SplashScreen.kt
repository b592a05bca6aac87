/*
 * Shows the logo centered on a white screen, then after one second pushes the Welcome route onto
 * the outer stack. The splash entry stays on the stack beneath Welcome.
 */
package com.ai.mtfe.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ai.mtfe.R
import com.ai.mtfe.navigation.Route
import com.ai.mtfe.navigation.Screen
import kotlinx.coroutines.delay

/**
 * Shows the logo for a moment, then pushes Welcome.
 */
@Composable
fun SplashScreen(routeState: SnapshotStateList<Route>) {
    // Keyed on a constant, so the wait starts once on entering the composition and recomposition
    // doesn't restart it; leaving earlier cancels the push.
    LaunchedEffect(true) {
        // The logo stays up for 1000 ms before Welcome is added.
        delay(1000)
        routeState.add(Route(Screen.Welcome))
    }
    Box(modifier = Modifier.fillMaxSize().background(Color.White), contentAlignment = Alignment.Center) {
        Image(
            painter = painterResource(id = R.drawable.logo),
            contentDescription = "Logo",
            modifier = Modifier.size(160.dp)
        )
    }
}
