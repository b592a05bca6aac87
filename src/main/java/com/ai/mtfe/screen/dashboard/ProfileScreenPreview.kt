package com.ai.mtfe.screen.dashboard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf

import com.ai.mtfe.model.User
import com.ai.mtfe.navigation.Route

/**
 * Preview with one default Route and a default User. Both balance texts start empty, so no amounts
 * show.
 */
internal val profileScreenPreview: @Composable () -> Unit = {
    ProfileScreen(
        navControllerList = mutableStateListOf(Route()),
        userInfo = mutableStateOf(
            User()
        ),
        totalRefundsText = mutableStateOf(""),
        totalAvailableBalanceText = mutableStateOf("")
    )
}
