/*
 * Shows the create_pin string resource as text, resolved for the current locale during
 * composition.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ai.mtfe.R

/**
 * The RowScope receiver means it can only be called inside Row-based content.
 */
@Composable
internal fun RowScope.PersonalSettingsCreatePinLabel(): Unit =
    Text(stringResource(id = R.string.create_pin))
