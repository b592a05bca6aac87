/*
 * Supplies composable lambdas for the support chat screen: a white title, a white back arrow and a
 * preview. The preview passes ChatScreen a new state list holding one default Route.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.ai.mtfe.R
import com.ai.mtfe.navigation.Route

object ComposableSingletonsChatScreenKt {

    /**
     * The text comes from the support string resource through stringResource, so it follows the
     * app's current locale.
     */
    internal val title: @Composable () -> Unit = {
        Text(text = stringResource(R.string.support), color = Color.White)
    }

    /**
     * The arrow is tinted white like the title, with a fixed description for accessibility.
     */
    internal val backIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.ArrowBack, contentDescription = "Back", tint = Color.White)
    }

    // Chat screen shown with a back stack holding a single default route.
    internal val preview: @Composable () -> Unit = {
        ChatScreen(mutableStateListOf(Route()))
    }
}
