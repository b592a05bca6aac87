/*
 * Holds the fixed parts of the forgot-password UI as composable lambdas, each built once when the
 * object is first used and then shared on every composition. Each body goes through
 * composableLambdaInstance with a fixed integer key and false for tracking. The result is then
 * cast to the plain composable function type of the slot that receives it. Text is read with
 * stringResource at composition time, so it follows the current locale rather than being fixed
 * when the lambda is created.
 */
package com.ai.mtfe.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.outlined.Email
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.ai.mtfe.R
import com.ai.mtfe.model.User
import com.ai.mtfe.ui.theme.fontFamily

/**
 * Composable singletons used by [ForgotPasswordScreen]
 */
object ComposableSingletonsForgotPasswordScreen {
    internal val title: @Composable () -> Unit = 
        composableLambdaInstance(
            126857480, false, 
            @Composable { 
                // Drawn white in the shared fontFamily, so it stays readable only on a background
                // that contrasts with white.
                Text(
                    text = stringResource(R.string.forgot_password),
                    color = Color.White,
                    fontFamily = fontFamily
                )
            }
        ) as @Composable () -> Unit

    internal val backIcon: @Composable () -> Unit = 
        composableLambdaInstance(
            2045418505, false, 
            @Composable { 
                // The arrow is tinted white and its description comes from a string resource, so
                // screen readers announce it in the current language.
                Icon(
                    imageVector = Icons.Default.ArrowBack,
                    contentDescription = stringResource(R.string.back),
                    tint = Color.White
                )
            }
        ) as @Composable () -> Unit

    internal val emailLabel: @Composable () -> Unit = 
        composableLambdaInstance(
            377286097, false, 
            @Composable { 
                // No color is passed, so the label takes the content color supplied by the
                // component that hosts it.
                Text(
                    text = stringResource(R.string.email),
                    fontFamily = fontFamily
                )
            }
        ) as @Composable () -> Unit

    internal val emailIcon: @Composable () -> Unit = 
        composableLambdaInstance(
            206446640, false, 
            @Composable { 
                // The email string is reused as the description, so the icon and its label read
                // the same to accessibility services.
                Icon(
                    imageVector = Icons.Outlined.Email,
                    contentDescription = stringResource(R.string.email)
                )
            }
        ) as @Composable () -> Unit

    /**
     * Typed as taking a RowScope so it fits a button's row content slot; the scope argument is
     * ignored.
     */
    internal val nextStepLabel: @Composable (RowScope) -> Unit = 
        composableLambdaInstance(
            -390820920, false, 
            @Composable { _: RowScope ->
                Text(
                    text = stringResource(R.string.next_step),
                    fontFamily = fontFamily
                )
            }
        ) as @Composable (RowScope) -> Unit

    internal val preview: @Composable () -> Unit = 
        composableLambdaInstance(
            549663531, false, 
            @Composable { 
                // Renders the screen with an empty state list and a default User, so the preview
                // shows it before any input.
                ForgotPasswordScreen(
                    mutableStateListOf(),
                    mutableStateOf(User())
                )
            }
        ) as @Composable () -> Unit
}
