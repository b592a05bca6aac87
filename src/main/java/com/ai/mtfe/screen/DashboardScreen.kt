/*
 * Hosts the dashboard: it shows the top route of dashboardState inside a Scaffold with an optional
 * bottom bar, and runs startup side effects. Both stacks are SnapshotStateLists, so pushing a
 * route recomposes this screen and swaps the animated content. On first composition it posts the
 * device's Firebase messaging token to the backend. It then fetches the user's leadership rank
 * using the bearer token and writes it into rank.
 */
package com.ai.mtfe.screen

import android.content.res.Configuration
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.ai.mtfe.model.User
import com.ai.mtfe.model.request.FcmRequest
import com.ai.mtfe.model.response.GeneralResponse
import com.ai.mtfe.navigation.Route
import com.ai.mtfe.navigation.Screen
import com.ai.mtfe.service.API_URL
import com.ai.mtfe.service.CardsViewModel
import com.ai.mtfe.service.client
import com.ai.mtfe.ui.theme.MTFETheme
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType

import kotlinx.coroutines.tasks.await

@Composable
fun DashboardScreen(
    routeState: SnapshotStateList<Route>,
    dashboardState: SnapshotStateList<Route>,
    cardsViewModel: CardsViewModel,
    userData: MutableState<User>,
    rank: MutableState<String>,
    token: MutableState<String>
) {
    // Runs once for each phone number value, not on every recomposition, and pushes UpdateDetails
    // onto the dashboard stack when no phone number is set.
    LaunchedEffect(userData.value.phoneNumber) {
        if (userData.value.phoneNumber == null) {
            dashboardState.add(Route(Screen.UpdateDetails))
        }
    }

    // The key is a constant, so this block runs once when the screen enters composition and is
    // cancelled when it leaves; the two requests run one after the other in the same coroutine.
    LaunchedEffect(true) {
        // Send this device's FCM token to the backend
        try {
            // This local token shadows the token parameter only inside this try block; the
            // leadership request below reads the parameter's bearer value.
            val token = Firebase.messaging.token.await()
            token?.let {
                client.post(API_URL + "update-token") {
                    setBody(
                        FcmRequest().apply {
                            email = userData.value.email
                            this.token = it
                        }
                    )
                    contentType(
                        ContentType.Application.Json
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The two calls sit in separate try blocks, so a failed token upload is only logged and
        // the rank fetch still runs.
        try {
            val generalResponse = client.get(API_URL + "user/leadership") {
                header(HttpHeaders.Authorization, "Bearer ${token.value}")
                contentType(ContentType.Application.Json)
            }.body<GeneralResponse>()

            // Any other status leaves rank unchanged; for example, a response with status "error"
            // keeps the previous rank text.
            if (generalResponse.status == "rank") {
                rank.value = generalResponse.message
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    // The bottom bar is dropped when the stack is empty or its top is InviteFriends or Chat; a
    // stack ending in Chat shows no bar.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        bottomBar = {
            if (dashboardState.isNotEmpty() &&
                dashboardState.last().screen != Screen.InviteFriends &&
                dashboardState.last().screen != Screen.Chat
            ) {
                BottomAppBar {
                    dashboardBottomBarContent(dashboardState)
                }
            }
        }
    ) { padding ->

        if (dashboardState.isNotEmpty()) {
            // The animation target is the top route's Screen, so pushing a route whose screen
            // equals the current top does not change the target state.
            AnimatedContent(
                dashboardState.last().screen,
                modifier = Modifier.padding(padding),
                transitionSpec = dashboardTransitionSpec,
                label = "Animated route",
                content = dashboardRouteContent(
                    dashboardState,
                    userData,
                    rank,
                    token,
                    cardsViewModel,
                    routeState
                )
            )
        }
    }
}


/**
 * Renders MTFETheme in night mode with empty content; DashboardScreen itself is not composed in
 * this preview.
 */
@Preview(showBackground = true, showSystemUi = true, name = "Night", uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun DashboardScreenPreview() {
    MTFETheme {
    }
}
