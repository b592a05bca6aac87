/*
 * Text label that reads the logout string resource.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ai.mtfe.R

/**
 * Declared on RowScope, so callers must be inside a Row or Row-based slot, such as button content.
 */
@Composable
internal fun RowScope.PersonalSettingsLogoutLabel(): Unit =
    Text(stringResource(id = R.string.logout))
