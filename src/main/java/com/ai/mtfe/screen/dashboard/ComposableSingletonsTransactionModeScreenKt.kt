/*
 * Keeps the transaction mode screen's title, back icon and preview as composable lambdas on one
 * object, so each is created once and reused by whatever slot receives it.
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
import com.ai.mtfe.ui.theme.fontFamily

object ComposableSingletonsTransactionModeScreenKt {
    /**
     * The text comes from a resource, drawn white in the app font.
     */
    internal val title: @Composable() () -> Unit =
        { Text(stringResource(R.string.transaction_mode), color = Color.White, fontFamily = fontFamily) }

    internal val backIcon: @Composable() () -> Unit = { Icon(Icons.Default.ArrowBack, "Back", tint = Color.White) }

    /**
     * Screen with a single default route.
     */
    internal val preview: @Composable() () -> Unit = {
        TransactionModeScreen(mutableStateListOf(Route()))
    }
}
