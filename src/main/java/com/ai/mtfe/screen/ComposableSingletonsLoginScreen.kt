/*
 * Holds the fixed parts of the login UI as composable lambdas, each built once when the object is
 * first accessed and shared afterwards. Each body is wrapped by composableLambdaInstance with a
 * fixed integer key and false for tracking. The result is then cast to the function type of the
 * slot that receives it. Label and icon lambdas come in pairs for each input, email and password.
 * Most text is read from string resources at composition time, so it follows the current locale.
 */
package com.ai.mtfe.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.outlined.Email
import androidx.compose.material.icons.outlined.Lock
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
 * Composable singletons used by [LoginScreen]
 */
object ComposableSingletonsLoginScreen {
    /**
     * A lambda for the title text,
     * Used by [LoginScreen]
     */
    internal val title: @Composable () -> Unit = 
        composableLambdaInstance(
            596307871, false, 
            @Composable { 
                // Uses the login_mtfe string, not the plain login string used by the button label.
                // The white text in the shared fontFamily needs a background that contrasts with
                // white.
                Text(
                    text = stringResource(R.string.login_mtfe),
                    color = Color.White,
                    fontFamily = fontFamily
                )
            }
        ) as @Composable () -> Unit

    /**
     * A lambda for the back arrow Icon,
     * Used by [LoginScreen]
     */
    internal val backIcon: @Composable () -> Unit = 
        composableLambdaInstance(
            1409470846, false, 
            @Composable { 
                // The description is a literal, so unlike the other text here it does not change
                // with the device language.
                Icon(
                    imageVector = Icons.Default.ArrowBack,
                    contentDescription = "Back",
                    tint = Color.White
                )
            }
        ) as @Composable () -> Unit

    /**
     * A lambda for the Email Label,
     * Used by [LoginScreen]
     */
    internal val emailLabel: @Composable () -> Unit = 
        composableLambdaInstance(
            911109814, false, 
            @Composable { 
                // No color argument, so the text takes the content color provided by the enclosing
                // component.
                Text(
                    text = stringResource(R.string.email),
                    fontFamily = fontFamily
                )
            }
        ) as @Composable () -> Unit

    /**
     * A lambda for the Email Icon,
     * Used by [LoginScreen]
     */
    internal val emailIcon: @Composable () -> Unit = 
        composableLambdaInstance(
            -894393481, false, 
            @Composable { 
                // Reuses the email string as its description, keeping the icon and its label
                // consistent for accessibility services.
                Icon(
                    imageVector = Icons.Outlined.Email,
                    contentDescription = stringResource(R.string.email)
                )
            }
        ) as @Composable () -> Unit

    /**
     * A lambda for the Password Label,
     * Used by [LoginScreen]
     */
    internal val passwordLabel: @Composable () -> Unit = 
        composableLambdaInstance(
            -990261729, false, 
            @Composable { 
                // Same styling as the email label: shared font and an inherited color.
                Text(
                    text = stringResource(R.string.password),
                    fontFamily = fontFamily
                )
            }
        ) as @Composable () -> Unit

    /**
     * A lambda for the Password Icon,
     * Used by [LoginScreen]
     */
    internal val passwordIcon: @Composable () -> Unit = 
        composableLambdaInstance(
            -912140640, false, 
            @Composable { 
                // Outlined lock icon, described by the same password string as its label.
                Icon(
                    imageVector = Icons.Outlined.Lock,
                    contentDescription = stringResource(R.string.password)
                )
            }
        ) as @Composable () -> Unit

    /**
     * A lambda for the Login action Button Label,
     * Used by [LoginScreen]
     */
    internal val loginLabel: @Composable (RowScope) -> Unit = 
        composableLambdaInstance(
            452885727, false, 
            @Composable { _: RowScope ->
                Text(
                    text = stringResource(R.string.login),
                    fontFamily = fontFamily
                )
            }
        ) as @Composable (RowScope) -> Unit

    /**
     * A lambda showing [LoginScreen] with empty state
     */
    internal val preview: @Composable () -> Unit = 
        composableLambdaInstance(
            1419003167, false, 
            @Composable { 
                // Passes an empty list, a default User and three empty strings, so the preview
                // shows the screen with no input yet.
                LoginScreen(
                    mutableStateListOf(),
                    mutableStateOf(User()),
                    mutableStateOf(""),
                    mutableStateOf(""),
                    mutableStateOf("")
                )
            }
        ) as @Composable () -> Unit
}
