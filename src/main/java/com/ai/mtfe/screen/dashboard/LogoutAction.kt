package com.ai.mtfe.screen.dashboard

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.ai.mtfe.navigation.Route
import com.ai.mtfe.navigation.Screen
import com.ai.mtfe.service.API_URL
import com.ai.mtfe.service.client

import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Implements () -> Unit so an instance can be passed wherever a no-argument callback is expected.
 */
class LogoutAction(
    private val scope: CoroutineScope,
    private val routeState: SnapshotStateList<Route>,
    private val dashboardRouterMutableState: SnapshotStateList<Route>,
    private val token: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // The logout request runs in the background, so routes are trimmed right away without
        // waiting for or checking the server's response; a failed request is only printed.
        scope.launch {
            try {
                client.post(urlString = "${API_URL}logout") {
                    header("Authorization", "Bearer ${token.value}")
                    contentType(ContentType.Application.Json)
                    setBody("")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Keep only the splash route and the dashboard's root route, Profile, so logging in again
        // shows the dashboard
        routeState.removeAll { it.screen != Screen.Splash }
        dashboardRouterMutableState.removeAll { it.screen != Screen.Profile }
    }
}
