/*
 * Holds reusable composable lambdas for a PIN creation dialog: an empty slot and a full-width,
 * centered title read from a string resource. Each one is a field of a singleton object, so the
 * same lambda instance is reused.
 */
package com.ai.mtfe.component

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.ai.mtfe.R
import com.ai.mtfe.ui.theme.fontFamily

object ComposableSingletonsPinDialogKt {

    /**
     * Draws nothing, and fills slots that need content.
     */
    internal val emptyContent: @Composable () -> Unit = {}

    internal val title: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.create_pin),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = TextStyle(
                fontFamily = fontFamily,
                fontWeight = FontWeight.SemiBold,
                fontSize = 35.sp
            ),
        )
    }
}
