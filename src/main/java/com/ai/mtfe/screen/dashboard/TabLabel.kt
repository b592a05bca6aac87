package com.ai.mtfe.screen.dashboard

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign

/**
 * The tab's title, centred, as given by the tabs list.
 */
@Composable
internal fun TabLabel(title: String) {
    Text(text = title, textAlign = TextAlign.Center)
}
