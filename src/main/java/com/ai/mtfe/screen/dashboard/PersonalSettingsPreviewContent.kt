/*
 * Renders PersonalSettingsScreen with empty image URI lists, a default User and an empty auth
 * token, each wrapped in its own new state holder.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import com.ai.mtfe.model.User

@Composable
internal fun PersonalSettingsPreviewContent(): Unit = PersonalSettingsScreen(
    idImageUris = mutableStateListOf(),
    profilePictureUris = mutableStateListOf(),
    user = mutableStateOf(User()),
    authToken = mutableStateOf(""),
)
