/*
 * Row-scoped label showing the fixed text "Reset PIN", which is not read from string resources.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.PersonalSettingsResetPinLabel(): Unit = Text("Reset PIN")
