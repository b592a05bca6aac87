/*
 * Supplies the all-transactions label as a RowScope lambda, so it can only be invoked inside a Row
 * scope.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ai.mtfe.R
import com.ai.mtfe.ui.theme.fontFamily

/**
 * The text is a localized resource string, drawn in the theme's fontFamily.
 */
internal val profileScreenAllTransactionLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(id = R.string.all_transaction),
        fontFamily = fontFamily
    )
}
