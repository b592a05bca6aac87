package com.ai.mtfe.screen.dashboard

import androidx.compose.runtime.Composable
import androidx.compose.material3.Text
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.ai.mtfe.R

/**
 * A top-level val is built once and shared; the text follows the current locale.
 */
@Suppress("ktlint")
internal val lambda_1: @Composable () -> Unit = { Text(text = stringResource(id = R.string.refunds), color = Color.White) }
