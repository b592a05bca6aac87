/*
 * Shows the promote code label using the app's shared font family, with the text taken from string
 * resources.
 */
package com.ai.mtfe.screen

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ai.mtfe.R
import com.ai.mtfe.ui.theme.fontFamily

internal object RegisterTwoScreenPromoteCodeLabel {
    @Composable
    fun invoke() {
        // Only the font is set, so color and size come from the surrounding text style.
        Text(
            text = stringResource(R.string.promote_code),
            fontFamily = fontFamily,
        )
    }
}
