/*
 * Composable with an empty body; calling it adds nothing to the screen.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.runtime.Composable

@Composable
internal fun PersonalSettingsDialogTitle(): Unit {
}
