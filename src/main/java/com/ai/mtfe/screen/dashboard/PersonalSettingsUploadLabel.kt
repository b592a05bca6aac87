/*
 * Row-scoped label showing the fixed text "Upload", usable only within Row content.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.PersonalSettingsUploadLabel(): Unit = Text("Upload")
