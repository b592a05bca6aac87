package com.ai.mtfe.screen.dashboard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf

import com.ai.mtfe.model.User
import com.ai.mtfe.navigation.Route

/**
 * Preview with one default Route and a default User. Rank and token start empty, so no rank line
 * shows.
 */
internal val profileScreenPreview: @Composable () -> Unit = {
    ProfileScreen(
        dashboardRouterMutableState = mutableStateListOf(Route()),
        userData = mutableStateOf(
            User()
        ),
        rank = mutableStateOf(""),
        token = mutableStateOf("")
    )
}
