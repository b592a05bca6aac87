/*
 * Supplies two composable lambdas for the invite-friends screen: a white title and a white
 * back-arrow icon.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.ai.mtfe.R

object ComposableSingletonsInviteFriendsScreenKt {

    /**
     * The text comes from the invite_friends string resource, so it follows the current locale.
     */
    internal val title: @Composable () -> Unit = {
        Text(text = stringResource(R.string.invite_friends), color = Color.White)
    }

    /**
     * The tint matches the title colour.
     */
    internal val backIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.ArrowBack, contentDescription = "Back", tint = Color.White)
    }
}
