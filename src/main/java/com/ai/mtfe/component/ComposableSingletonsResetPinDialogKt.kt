/*
 * Holds reusable composable lambdas for a PIN reset dialog: an empty slot, a centered title, a
 * placeholder for the verification-code field and a label for the button that requests a code.
 * Each one is a singleton field, so its lambda is created once.
 */
package com.ai.mtfe.component

import androidx.compose.foundation.layout.RowScope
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

object ComposableSingletonsResetPinDialogKt {

    internal val emptyContent: @Composable () -> Unit = {}

    internal val title: @Composable () -> Unit = {
        Text(
            text = "Reset PIN",
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = TextStyle(
                fontFamily = fontFamily,
                fontWeight = FontWeight.SemiBold,
                fontSize = 35.sp
            ),
        )
    }

    internal val codePlaceholder: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.verification_code),
            fontFamily = fontFamily,
        )
    }

    /**
     * The RowScope receiver lets this label fill a row-based content slot, such as a button's
     * content.
     */
    internal val getCodeLabel: @Composable (RowScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.get_verification_code),
            fontFamily = fontFamily,
        )
    }
}
