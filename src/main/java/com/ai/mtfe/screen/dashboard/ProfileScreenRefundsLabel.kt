/*
 * Supplies the refunds label for use inside a Row, as a RowScope extension lambda.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ai.mtfe.R
import com.ai.mtfe.ui.theme.fontFamily

/**
 * The text is set in the theme's fontFamily rather than the default one.
 */
internal val profileScreenRefundsLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(id = R.string.refunds),
        fontFamily = fontFamily
    )
}
