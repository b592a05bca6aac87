/*
 * Shows a user's transaction history as four tabs (Recharge, Withdraw, Transfer, Returns), each
 * listing its own transactions. One state holder per category is created and handed, with the user
 * and token states, to loadTransactionHistory when the screen first enters composition. Any write
 * to those states recomposes the list of the selected tab. The selected tab lives in local state,
 * and the back button pops the shared dashboard route stack.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ai.mtfe.model.Transaction
import com.ai.mtfe.model.User
import com.ai.mtfe.navigation.Route
import com.ai.mtfe.ui.theme.MTFETheme
import kotlinx.coroutines.launch

/**
 * Takes the shared route stack plus user and token holders so the loader reads their current
 * values rather than copies taken at call time.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TransactionHistoryScreen(
    dashboardRouterMutableState: SnapshotStateList<Route>,
    userData: MutableState<User?>,
    token: MutableState<String?>
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Starts at 0, so the Recharge tab is shown first, and it is lost if the screen leaves
    // composition.
    var tabIndex by remember { mutableStateOf(0) }
    // The order of these titles must match the branches of the when below, because a tab's index
    // picks its list there.
    val tabs = listOf(
        "Recharge",
        "Withdraw",
        "Transfer",
        "Returns"
    )
    // Each category starts empty, so its tab shows no rows until the loader puts a list into this
    // state.
    val recharges = remember { mutableStateOf(emptyList<Transaction>()) }
    val withdraws = remember { mutableStateOf(emptyList<Transaction>()) }
    val transfers = remember { mutableStateOf(emptyList<Transaction>()) }
    val returns = remember { mutableStateOf(emptyList<Transaction>()) }

    // The constant key runs this effect once per entry into composition, not on every
    // recomposition. The launched job belongs to the remembered scope, which is cancelled when the
    // screen leaves composition.
    LaunchedEffect(true) {
        coroutineScope.launch {
            loadTransactionHistory(
                userData,
                withdraws,
                context,
                recharges,
                transfers,
                returns,
                token
            )
        }
    }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
                CenterAlignedTopAppBar(
                    title = { Text(text = "Transaction History") },
                    navigationIcon = {
                        // Go back to the previous dashboard route
                        IconButton(onClick = { dashboardRouterMutableState.removeLastOrNull() }) {
                            Icon(
                                imageVector = Icons.Filled.ArrowBack,
                                contentDescription = "Back"
                            )
                        }
                    },
                    colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                        containerColor = MaterialTheme.colorScheme.primary
                    )
                )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = innerPadding.calculateTopPadding(),
                    bottom = innerPadding.calculateBottomPadding() + 50.dp
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Clicking a tab only updates tabIndex, which recomposes the indicator and swaps the
            // list shown below.
            ScrollableTabRow(
                selectedTabIndex = tabIndex,
                tabs = {
                    tabs.forEachIndexed { index, title ->
                        Tab(
                            selected = tabIndex == index,
                            onClick = { tabIndex = index },
                            text = { Text(text = title) }
                        )
                    }
                },
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // An index outside 0 to 3 matches no branch and leaves the row empty.
                when (tabIndex) {
                    0 -> LazyColumn {
                        RechargesLazyItems(recharges)
                    }

                    1 -> LazyColumn {
                        WithdrawsLazyItems(withdraws)
                    }

                    2 -> LazyColumn {
                        TransfersLazyItems(transfers)
                    }

                    3 -> LazyColumn {
                        // Unlike the other three tabs, this calls TransactionHistoryItems with the
                        // list and then applies the result to this LazyListScope.
                        TransactionHistoryItems(returns)(this)
                    }
                }
            }
        }
    }
}

@Preview(
    showBackground = true,
    name = "Transaction History Screen Preview",
    apiLevel = 35,
    heightDp = 640
)
@Composable
fun TransactionHistoryScreenPreview() {
    // Passes an empty route stack and null user and token, so the back button and the load run
    // with no data.
    MTFETheme {
        TransactionHistoryScreen(
            dashboardRouterMutableState = remember { mutableStateListOf() },
            userData = remember { mutableStateOf(null) },
            token = remember { mutableStateOf(null) }
        )
    }
}
