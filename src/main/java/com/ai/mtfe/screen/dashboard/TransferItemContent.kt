package com.ai.mtfe.screen.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.ai.mtfe.model.Transaction

/**
 * Row content of the Transfer tab: the transfer at the given index, drawn as a transaction history
 * row. items must be the same snapshot the count and keys were taken from.
 */
internal fun TransferItemContent(
    items: List<Transaction>,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    transactionHistoryItem(
        transaction = items[index],
        onTransactionDetailPressed = NoOpAction,
        bottomMargin = 5.dp / 2,
    )
}
