package com.ai.mtfe.screen.dashboard

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.res.stringResource
import com.ai.mtfe.R
import com.ai.mtfe.model.User
import com.ai.mtfe.navigation.Route

/**
 * Label of the button that sends the refund balance to the wallet.
 */
internal val refundScreenTransferLabel: @Composable () -> Unit =
{
    Text(text = stringResource(R.string.transfer_to_wallet_balance))
}

// Preview with default route, user and empty token
internal val refundScreenPreview: @Composable () -> Unit =
{
    RefundScreen(
        mutableStateListOf(Route()),
        mutableStateOf(User()), mutableStateOf("")
    )
}
