package com.ai.mtfe.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.outlined.Email
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

import com.ai.mtfe.R
import com.ai.mtfe.ui.theme.fontFamily

/**
 * White is fixed here rather than taken from the theme, as is the back icon's tint below.
 */
@Suppress("LambdaName")
private val lambda1: @Composable () -> Unit = @Composable {
    Text(stringResource(R.string.forgot_password), color = Color.White, fontFamily = fontFamily)
}

@Suppress("LambdaName")
private val lambda2: @Composable () -> Unit = @Composable {
    Icon(Icons.Default.ArrowBack, contentDescription = "Back", tint = Color.White)
}

@Suppress("LambdaName")
private val lambda3: @Composable () -> Unit = @Composable {
    Text(stringResource(R.string.email), fontFamily = fontFamily)
}

/**
 * Reuses the email string as the content description, so screen readers hear the same wording as
 * the label.
 */
@Suppress("LambdaName")
private val lambda4: @Composable () -> Unit =   @Composable {
    Icon(Icons.Outlined.Email, contentDescription = stringResource(R.string.email))
}
