/*
 * Draws the next-step label from a string resource in the app font; as a RowScope extension, it is
 * called from inside a row.
 */
package com.ai.mtfe.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ai.mtfe.R
import com.ai.mtfe.ui.theme.fontFamily

internal object RegisterTwoScreenNextStepLabel {
    @Composable
    fun RowScope.invoke() {
        Text(
            text = stringResource(R.string.next_step),
            fontFamily = fontFamily,
        )
    }
}
