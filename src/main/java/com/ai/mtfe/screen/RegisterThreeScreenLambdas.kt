/*
 * Defines composable lambdas stored as top-level values, each ready to be passed wherever a
 * composable slot is expected. Each one reads its text from string resources during composition,
 * so the text follows the device locale.
 */
package com.ai.mtfe.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.res.stringResource
import com.ai.mtfe.R
import com.ai.mtfe.model.User
import com.ai.mtfe.ui.theme.fontFamily

/**
 * The shared font family is applied here, while size and color still come from the surrounding
 * text style.
 */
internal val registerThreePasswordLabel: @Composable () -> Unit =
{
    Text(
        text = stringResource(R.string.please_enter_new_password),
        fontFamily = fontFamily,
    )
}

/**
 * Matches the first label in styling and differs only in the string resource it shows.
 */
internal val registerThreeRepeatPasswordLabel: @Composable () -> Unit =
{
    Text(
        text = stringResource(R.string.please_enter_new_password_again),
        fontFamily = fontFamily,
    )
}

/**
 * The RowScope receiver means this lambda can only be invoked inside a row-like slot, such as
 * button content, and unlike the labels above it keeps the default font.
 */
internal val registerThreeCompleteLabel: @Composable RowScope.() -> Unit =
{
    Text(
        text = stringResource(R.string.complete),
    )
}

// Shows the screen with an empty list and a user built from defaults.
internal val registerThreePreview: @Composable () -> Unit =
{
    RegisterThreeScreen(
        mutableStateListOf(),
        mutableStateOf(User()),
    )
}
