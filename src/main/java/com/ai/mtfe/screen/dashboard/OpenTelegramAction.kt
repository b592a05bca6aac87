/*
 * Opens a fixed channel URL through the Compose UriHandler when invoked as a no-argument callback.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.ui.platform.UriHandler

internal class OpenTelegramAction(private val uriHandler: UriHandler) : () -> Unit {

    override fun invoke() {
        uriHandler.openUri(TG_URL)
    }

    private companion object {
        private const val TG_URL = "https://channel.example/"
    }
}
