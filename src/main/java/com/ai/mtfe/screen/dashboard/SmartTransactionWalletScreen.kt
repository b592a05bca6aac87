/*
 * Shows a bot ON/OFF switch for the current user and a list of expandable cards taken from a
 * CardsViewModel. Flipping the switch moves it at once, then a coroutine sends a GET to the bot
 * activation endpoint, toasts the server message and reloads the user. After that, the switch is
 * set again from the reloaded user. Card data and the set of expanded card ids come from the view
 * model as state flows, and arrow clicks are sent back to it. The back button pops the last entry
 * from the shared route list.
 */
package com.ai.mtfe.screen.dashboard

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai.mtfe.component.ExpandableCard
import com.ai.mtfe.model.ExpandableListModel
import com.ai.mtfe.model.User
import com.ai.mtfe.model.response.GeneralResponse
import com.ai.mtfe.navigation.Route
import com.ai.mtfe.service.API_URL
import com.ai.mtfe.service.CardsViewModel
import com.ai.mtfe.service.client
import com.ai.mtfe.service.loadUser
import com.ai.mtfe.ui.theme.MTFETheme
import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.prepareRequest
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import kotlinx.coroutines.launch

/**
 * The routes, user and token are shared MutableState objects, so changes made here reach the
 * callers. The coroutine reads userData and token when it runs, not when the screen was composed.
 */
@Composable
fun SmartTransactionWalletScreen(
    dashboardRouterMutableState: SnapshotStateList<Route>,
    cardsViewModel: CardsViewModel,
    userData: MutableState<User>,
    token: MutableState<String>
) {
    val context = LocalContext.current
    // Coroutines in this scope are cancelled when the screen leaves composition, so a request
    // still running then shows no toast and does not reset the switch.
    val scope = rememberCoroutineScope()

    // Seeded on first composition, then set again from userData once each activation request ends.
    var switchCheckedState by remember { mutableStateOf(userData.value.robotOn == 1) }

    // Both flows are collected as Compose state, so each new emission recomposes the list and the
    // expanded flags.
    val cards by cardsViewModel.cards.collectAsState()
    val expandedCardIds by cardsViewModel.expandedCardIdsList.collectAsState()
    // The back button calls removeLast, which needs at least one route in the list and throws
    // NoSuchElementException on an empty one.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text("Smart Transaction Wallet") },
                navigationIcon = {
                    IconButton(onClick = {
                        dashboardRouterMutableState.removeLast()
                    }) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = ""
                        )
                    }
                }, colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primary
                )
            )
        }, content = { innerPadding ->
            Column(
                modifier = Modifier
                    .padding(
                        start = 20.dp,
                        top = innerPadding.calculateTopPadding() + 20.dp,
                        end = 20.dp,
                        bottom = innerPadding.calculateBottomPadding() + 20.dp,
                    )
                    .fillMaxWidth()

            ) {
                Column(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color.LightGray)
                            .padding(10.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "ON/OFF", style = TextStyle(
                                fontSize = 16.sp
                            )
                        )
                        // The switch moves to the new value before any reply, then gets corrected
                        // when the coroutine ends. If the call fails, it falls back to the robotOn
                        // value the user already had.
                        Switch(
                            checked = switchCheckedState,
                            onCheckedChange = {
                                switchCheckedState = it

                                scope.launch {
                                    try {
                                        // prepareRequest only builds the statement, and nothing is
                                        // sent until execute. For a user id of 7, the URL is
                                        // API_URL followed by "user/activate-bot/7".
                                        val response: HttpStatement =
                                            client.prepareRequest(API_URL + "user/activate-bot/" + userData.value.id) {
                                                header(
                                                    HttpHeaders.Authorization,
                                                    "Bearer ${token.value}"
                                                )
                                                // The request is a GET with no body, so the JSON
                                                // content type is only a header sent to the server.
                                                contentType(ContentType.Application.Json)
                                                method = HttpMethod.Get
                                            }
                                        // execute sends the request and body deserializes the
                                        // reply into a GeneralResponse. A reply that cannot be
                                        // read this way throws into the catch below.
                                        val generalResponse: GeneralResponse =
                                            response.execute().body()
                                        Toast.makeText(
                                            context,
                                            generalResponse.message,
                                            Toast.LENGTH_LONG
                                        ).show()

                                        // The user is fetched again so that robotOn and
                                        // robotCreated show the server's state after activation.
                                        val user =
                                            loadUser(userData.value.id, token.value)
                                        // A loaded user with id 0 or less does not replace the
                                        // current one, so the switch goes back to the old robotOn
                                        // value.
                                        if (user.id > 0) {
                                            userData.value = user
                                        }
                                    } catch (e: Exception) {
                                        // Any network, HTTP or parsing failure ends here and is
                                        // only shown as a toast.
                                        Toast.makeText(context, e.message, Toast.LENGTH_LONG).show()
                                    }
                                    // The switch shows the bot state of the last loaded user.
                                    switchCheckedState = userData.value.robotOn == 1
                                }
                            },
                            modifier = Modifier
                                .height(10.dp)
                        )
                    }

                    // The bot creation value is shown only when it is present, in its toString
                    // form.
                    if(userData.value.robotCreated != null){
                        Text(text = userData.value.robotCreated.toString())
                    }

                    Spacer(modifier = Modifier.height(10.dp))

                    // Each item is keyed by its card id, so Compose keeps each card's item state
                    // matched to the right card when the list changes.
                    LazyColumn {
                        items(
                            cards,
                            key = ExpandableListModel::id,
                        ) { card ->
                            ExpandableCard(
                                card,
                                {
                                    // The card passes the click to the view model, which owns the
                                    // expanded set. The expanded flag is then read from
                                    // expandedCardIds on the next recomposition.
                                    cardsViewModel.onCardArrowClicked(card.id)
                                },
                                expandedCardIds.contains(card.id)
                            )
                        }
                    }
                }

                Spacer(modifier = Modifier.height(20.dp))
            }
        })

}

/**
 * The preview applies only the app theme around empty content, so it renders none of this screen.
 */
@Preview
@Composable
fun SmartTransactionWalletScreenPreview() {
    MTFETheme {
    }
}
