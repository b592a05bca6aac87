/*
 * Holds the composable pieces for the transaction history screen as fields of one object, so each
 * lambda is built once and can be handed to slot parameters as it is. The preview runs the screen
 * against freshly created state holders instead of real navigation or user data.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.ai.mtfe.R
import com.ai.mtfe.model.User
import com.ai.mtfe.navigation.Route
import com.ai.mtfe.ui.theme.fontFamily

object ComposableSingletonsTransactionHistoryScreenKt {
    /**
     * The string resource is resolved each time this is composed, so the title follows the current
     * locale.
     */
    internal val title: @Composable() () -> Unit =
        { Text(stringResource(R.string.transaction_history), color = Color.White, fontFamily = fontFamily) }

    /**
     * The white tint matches the title; the literal "Back" is what accessibility services read.
     */
    internal val backIcon: @Composable() () -> Unit = { Icon(Icons.Default.ArrowBack, "Back", tint = Color.White) }

    /**
     * Screen with a default route, an empty user and an empty redirect source.
     */
    internal val preview: @Composable() () -> Unit = {
        TransactionHistoryScreen(mutableStateListOf(Route()), mutableStateOf(User()), mutableStateOf(""))
    }
}
