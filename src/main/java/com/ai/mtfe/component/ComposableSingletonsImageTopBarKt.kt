/*
 * Holds two reusable composable lambdas: one draws the logo drawable, and the other renders
 * ImageTopBar with a default Route.
 */
package com.ai.mtfe.component

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.res.painterResource
import com.ai.mtfe.R
import com.ai.mtfe.navigation.Route

object ComposableSingletonsImageTopBarKt {

    internal val logo: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.logo),
            contentDescription = "Logo"
        )
    }

    /**
     * ImageTopBar takes its route as observable state, which here holds a default Route.
     */
    internal val preview: @Composable () -> Unit = {
        ImageTopBar(
            indexRoute = mutableStateOf(Route())
        )
    }
}
