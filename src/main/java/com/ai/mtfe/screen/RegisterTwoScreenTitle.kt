/*
 * Shows the registration title in white, using the shared font family and text taken from string
 * resources.
 */
package com.ai.mtfe.screen

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.ai.mtfe.R
import com.ai.mtfe.ui.theme.fontFamily

internal object RegisterTwoScreenTitle {
    @Composable
    fun invoke() {
        // The fixed white color replaces the surrounding content color, so the title stays white
        // whatever background it sits on.
        Text(
            text = stringResource(R.string.register_mtfe),
            color = Color.White,
            fontFamily = fontFamily,
        )
    }
}
