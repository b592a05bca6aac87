/*
 * Holds shared composable lambdas for a PIN confirmation dialog: an empty slot, a centered title
 * and a submit label. Each one is a field of a singleton object, so callers reuse one lambda
 * instance rather than building a new one on every recomposition. The texts come from string
 * resources and the app's font family.
 */
package com.ai.mtfe.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.ai.mtfe.R
import com.ai.mtfe.ui.theme.fontFamily

object ComposableSingletonsConfirmPinDialogKt {

    /**
     * Draws nothing, for slots that must be given a lambda but should stay empty.
     */
    internal val emptyContent: @Composable () -> Unit = {}

    internal val title: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.transaction),
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White),
            color = MaterialTheme.colorScheme.primary,
            textAlign = TextAlign.Center,
            style = TextStyle(
                fontFamily = fontFamily,
                fontWeight = FontWeight.SemiBold,
                fontSize = 20.sp
            ),
        )
    }

    /**
     * The RowScope receiver lets this lambda fill a row-based content slot, such as a button's
     * content.
     */
    internal val submitLabel: @Composable (RowScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.submit),
            style = TextStyle(
                fontFamily = fontFamily,
                fontWeight = FontWeight.Medium,
                fontSize = 15.sp
            ),
        )
    }
}
