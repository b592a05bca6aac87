/*
 * Composable with an empty body, so calling it draws nothing.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.runtime.Composable

@Composable
internal fun PersonalSettingsDialogConfirmButton(): Unit {
}
