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
 * Top-level vals initialise once, so these factory lambdas are created a single time and reused on
 * every recomposition.
 */
@Suppress("LambdaName")
private val lambda1: @Composable () -> Unit = forgotPasswordResetScreenLambda1()

@Suppress("LambdaName")
private val lambda2: @Composable () -> Unit = forgotPasswordResetScreenLambda2()

@Suppress("LambdaName")
private val lambda3: @Composable () -> Unit = forgotPasswordResetScreenLambda3()

@Suppress("LambdaName")
private val lambda4: @Composable () -> Unit = @Composable {
    Text(stringResource(R.string.verification_code), fontFamily = fontFamily)
}

/**
 * The RowScope receiver fits a Material3 button's content slot; lambda8 has the same shape.
 */
@Suppress("LambdaName")
private val lambda5: @Composable RowScope.() -> Unit = @Composable {
    Text(stringResource(R.string.get_verification_code), fontFamily= fontFamily)
}

@Suppress("LambdaName")
private val lambda6: @Composable () -> Unit = @Composable {
    Text(stringResource(R.string.please_enter_new_password), fontFamily = fontFamily)
}

@Suppress("LambdaName")
private val lambda7: @Composable () -> Unit = @Composable {
    Text(stringResource(R.string.please_enter_new_password_again), fontFamily = fontFamily)
}

@Suppress("LambdaName")
private val lambda8: @Composable RowScope.() -> Unit = @Composable {
    Text(stringResource(R.string.complete), fontFamily = fontFamily)
}

/**
 * Each call creates a fresh empty list and a default User state, so nothing is shared between
 * invocations.
 */
@Suppress("LambdaName")
private val lambda9: @Composable () -> Unit = @Composable {
    ForgotPasswordResetScreen(
        mutableStateListOf(),
        mutableStateOf(User())
    )
}
