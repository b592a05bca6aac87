/*
 * Fills a lazy list with one history row per transaction, taking the list from shared mutable
 * state and giving the list index-based key and content-type lookups.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import com.ai.mtfe.model.Transaction

internal class TransactionHistoryItems(private val transactionsState: MutableState<List<Transaction>>) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyListScope: LazyListScope) {
        // Reading the state once keeps the count, keys, content types and rows on the same
        // snapshot of the list.
        val items = transactionsState.value
        // The bottom margin is 5.dp / 2 = 2.5.dp.
        lazyListScope.items(
            items.size,
            ItemKey(ItemKeyFunction, items),
            ItemContentType(ItemContentTypeFunction, items)
        ) { index ->
            transactionHistoryItem(
                transaction = items[index],
                onTransactionDetailPressed = { },
                bottomMargin = 5.dp / 2,
            )
        }
    }
}
