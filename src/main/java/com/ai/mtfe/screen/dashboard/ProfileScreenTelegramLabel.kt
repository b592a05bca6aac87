/*
 * Supplies a fixed, non-localized Telegram label for use inside a Row.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val profileScreenTelegramLabel: @Composable RowScope.() -> Unit = { Text(text = "Telegram") }
