/*
 * Shows the user's refund balance and refund transactions, and starts a PIN-confirmed refund
 * transfer. The transaction list lives in local state that loadRefunds fills once when the screen
 * enters composition. The transfer button's handler and the dialog's submit handler both receive
 * openSendPinDialog, the same flag ConfirmSendDialog is built from. userData and token are shared
 * mutable states passed to the loader and both handlers.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai.mtfe.R
import com.ai.mtfe.component.ConfirmSendDialog
import com.ai.mtfe.model.Transaction
import com.ai.mtfe.model.User
import com.ai.mtfe.navigation.Route
import com.ai.mtfe.ui.theme.MTFETheme
import kotlinx.coroutines.launch

/**
 * dashboardRouterMutableState only reaches the navigation icon. userData and token are held by the
 * caller, so writes made here by the loader or handlers are visible outside this screen.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RefundScreen(
    dashboardRouterMutableState: SnapshotStateList<Route>,
    userData: MutableState<User>,
    token: MutableState<String>
) {

    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Starts empty, so the list shows no rows until loadRefunds writes a result. remember keeps it
    // across recompositions but not after the screen leaves composition.
    val refunds = remember {
        mutableStateOf(emptyList<Transaction>())
    }

    // The only dialog visibility state here. It is passed to both the button handler and the
    // dialog, so they must agree on its meaning.
    val openSendPinDialog = remember {
        mutableStateOf(false)
    }

    // Load the refunds once when the screen enters composition
    LaunchedEffect(true) {
        // The launch uses the remembered scope, so the load is cancelled when RefundScreen leaves
        // composition. With the constant key true, the effect runs once per entry into
        // composition.
        coroutineScope.launch {
            loadRefunds(userData, refunds, context, token)
        }
    }

    Scaffold(
        modifier = Modifier.fillMaxSize(), topBar = {
            CenterAlignedTopAppBar(
                title = {
                    refundsTitle()
                }, navigationIcon = {
                    RefundNavigationIcon(dashboardRouterMutableState)
                }, colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primary
                )
            )
        },
    ) { paddingValues ->
        val columnModifier = Modifier.padding(
            start = 20.dp,
            top = paddingValues.calculateTopPadding() + 20.dp,
            end = 20.dp,
            bottom = paddingValues.calculateBottomPadding() + 20.dp
        ).fillMaxWidth()

        Column(
            modifier = columnModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(stringResource(R.string.my_refunds))
                Spacer(modifier = Modifier.height(10.dp))
                Text(text = stringResource(R.string.transferable_refunds), style = TextStyle(fontSize = 12.sp))
                // Reading userData.value here makes the text recompose whenever the user state
                // changes. The text is plain concatenation with no number formatting, so a balance
                // of 12.5 shows as "$ 12.5".
                Text(text = "$ "  + userData.value.refundBalance, style = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold))

                Spacer(modifier = Modifier.height(10.dp))
                // The submit handler is rebuilt on every recomposition from the current states.
                ConfirmSendDialog(
                    openSendPinDialog,
                    RefundPinSubmitHandler(
                        coroutineScope,
                        userData,
                        context,
                        token,
                        openSendPinDialog
                    )
                )
                // RefundTransferCheck is called during composition, and the value it returns is
                // used as the click handler.
                Button(onClick = RefundTransferCheck(userData, context, openSendPinDialog) ) { refundScreenTransferLabel() }

                Spacer(modifier = Modifier.height(10.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(10.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    LazyColumn {
                        // RefundItems(refunds) yields a function on the LazyColumn's scope.
                        // Calling it with this adds the item rows.
                        RefundItems(refunds)(this)
                    }
                }
            }
            // Fixed 100 dp gap after the content column.
            Spacer(modifier = Modifier.height(100.dp))
        }
    }
}

@Preview(showBackground = true)
@Composable
fun RefundScreenPreview() {
    MTFETheme {
        // Draws the preview content from refundScreenPreview inside the app theme rather than
        // calling RefundScreen itself.
        refundScreenPreview()
    }
}
