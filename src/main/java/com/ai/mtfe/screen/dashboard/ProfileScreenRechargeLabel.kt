/*
 * Supplies the recharge label for use inside a Row; its text is the localized recharge string in
 * the default text style.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ai.mtfe.R

internal val profileScreenRechargeLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(id = R.string.recharge)
    )
}
