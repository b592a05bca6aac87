/*
 * Keeps the fixed composable pieces of the recharge wallet screen as fields of one object, each
 * built once when the object is first accessed. Text comes from string resources, so it follows
 * the app's locale. Two pieces take RowScope as their receiver, so they fit row-content slots. A
 * preview entry renders RechargeWalletScreen with default state.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.ai.mtfe.R
import com.ai.mtfe.model.User
import com.ai.mtfe.navigation.Route

internal object ComposableSingletonsRechargeWalletScreenKt {
    @Suppress("ktlint")
    internal val title: @Composable () -> Unit = { Text(text = stringResource(id = R.string.recharge), color = Color.White) }

    /**
     * Tinted white to match the title, so both stand out on the same bar background.
     */
    @Suppress("ktlint")
    internal val backIcon: @Composable () -> Unit = { Icon(imageVector = Icons.Default.ArrowBack, contentDescription = "Back", tint = Color.White) }

    // Empty actions slot of the top app bar
    @Suppress("ktlint")
    internal val emptyActions: @Composable RowScope.() -> Unit = {}

    /**
     * Draws a drawable resource instead of a vector from the icon set, and sets no tint, so Icon
     * falls back to its default content color.
     */
    @Suppress("ktlint")
    internal val copyIcon: @Composable () -> Unit = { Icon(painter = painterResource(id = R.drawable.baseline_content_copy_24), contentDescription = "Copy") }

    @Suppress("ktlint")
    internal val depositedLabel: @Composable RowScope.() -> Unit = { Text(text = stringResource(id = R.string.i_have_deposited)) }

    /**
     * Gives the screen three state holders: a route list with one default Route, a default User
     * and a string state. This lets the preview draw without real data.
     */
    @Suppress("ktlint")
    internal val preview: @Composable () -> Unit = { RechargeWalletScreen(mutableStateListOf(Route()), mutableStateOf<User>(value = User()), mutableStateOf<String>(value = "")) }
}
