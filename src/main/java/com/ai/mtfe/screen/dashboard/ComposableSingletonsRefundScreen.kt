/*
 * Keeps the refund screen's top bar title and back icon as composable lambdas in top-level vals,
 * so every use shares one instance.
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

/**
 * The text comes from the refunds string resource, so any translation of it applies.
 */
@Suppress("ktlint")
internal val refundsTitle: @Composable () -> Unit = { Text(text = stringResource(id = R.string.refunds), color = Color.White) }

/**
 * Tinted white like the title; screen readers announce it as Back.
 */
@Suppress("ktlint")
internal val refundsBackIcon: @Composable () -> Unit = { Icon(imageVector = Icons.Default.ArrowBack, contentDescription = "Back", tint = Color.White) }
