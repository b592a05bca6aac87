/*
 * Lets the user pick a trade mode purely by editing dashboardRouterMutableState, the list shared
 * with the caller. Each mode button appends a Route. The top bar's back arrow calls
 * removeLastOrNull, so on an empty list it does nothing rather than throw. The screen holds no
 * state of its own. Title and back icon come from ComposableSingletonsTransactionModeScreenKt.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ai.mtfe.R
import com.ai.mtfe.navigation.Route
import com.ai.mtfe.navigation.Screen
import com.ai.mtfe.ui.theme.fontFamily

/**
 * Offers the two transaction modes: autonomous transaction opens the trade page, AI smart
 * transaction opens the bot screen.
 */
@Composable
fun TransactionModeScreen(dashboardRouterMutableState: SnapshotStateList<Route>) {
    // The Scaffold fills the screen. Its content lambda gets the space taken by the top bar as
    // padding, and that padding is applied before the column's own 20dp.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            CenterAlignedTopAppBar(
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primary
                ),
                title = ComposableSingletonsTransactionModeScreenKt.title,
                navigationIcon = {
                    IconButton(
                        onClick = { dashboardRouterMutableState.removeLastOrNull() },
                        content = ComposableSingletonsTransactionModeScreenKt.backIcon
                    )
                }
            )
        }
    ) { padding ->
        Column(modifier = Modifier.padding(padding).padding(20.dp)) {
            // Appends Route(Screen.Trade) on top of the current entries. The back arrow removes
            // that last entry again.
            Button(
                onClick = { dashboardRouterMutableState.add(Route(Screen.Trade)) },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(4.dp)
            ) {
                // The label comes from string resources, so it follows the app locale. fontFamily
                // keeps it in the theme font.
                Text(stringResource(R.string.autonomous_transaction), fontFamily = fontFamily)
            }
            // The 20dp spacer matches the column's 20dp padding, giving equal gaps around and
            // between the two buttons.
            Spacer(modifier = Modifier.height(20.dp))
            // Same width and 4dp corners as the first button, but it appends
            // Route(Screen.SmartTransaction).
            Button(
                onClick = { dashboardRouterMutableState.add(Route(Screen.SmartTransaction)) },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(4.dp)
            ) {
                // Like the first label, this one is resolved from resources at composition time.
                Text(stringResource(R.string.ai_smart_transaction), fontFamily = fontFamily)
            }
        }
    }
}
