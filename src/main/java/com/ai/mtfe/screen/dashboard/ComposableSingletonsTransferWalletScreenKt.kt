/*
 * Gathers the transfer screen's bar title, navigation and action icons, and the labels for the
 * verification code field and its request button as composable lambdas on one object. Each field
 * is initialised once and passed to the matching slot, so every use shares the same lambda.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.ai.mtfe.R
import com.ai.mtfe.ui.theme.fontFamily

object ComposableSingletonsTransferWalletScreenKt {
    internal val title: @Composable() () -> Unit =
        { Text(stringResource(R.string.transfer), color = Color.White, fontFamily = fontFamily) }

    internal val backIcon: @Composable() () -> Unit =
        { Icon(Icons.Default.ArrowBack, "Back", tint = Color.White) }

    /**
     * The icon is loaded from a drawable resource with painterResource and tinted white.
     */
    internal val historyIcon: @Composable() () -> Unit =
        { Icon(painter = painterResource(R.drawable.baseline_history_24), "History", tint = Color.White) }

    /**
     * With no tint given, the icon takes LocalContentColor from where it is placed.
     */
    internal val switchIcon: @Composable() () -> Unit =
        {
            Icon(
                painter = painterResource(R.drawable.baseline_compare_arrows_24),
                "Switch"
            )
        }

    /**
     * Without an explicit color, this label uses the surrounding content color.
     */
    internal val codeLabel: @Composable() () -> Unit =
        { Text(stringResource(R.string.verification_code), fontFamily = fontFamily) }

    /**
     * The RowScope receiver matches the content slot of Material3 buttons, so this can be passed
     * straight in as a button's content.
     */
    internal val getCodeLabel: @Composable RowScope.() -> Unit =
        { Text(stringResource(R.string.get_verification_code), fontFamily = fontFamily) }
}
