/*
 * Adds one lazy-list entry per withdraw Transaction, keyed by its id, with a null content type for
 * every entry and content from WithdrawItemContent.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.ai.mtfe.model.Transaction

@Suppress("UNCHECKED_CAST")
internal fun LazyListScope.WithdrawsLazyItems(
	withdraws: MutableState<List<Transaction>>,
) {
	// The state is read once, so count, keys, content types and content all index this same list.
	val transactions: List<Transaction> = withdraws.value
	// Ids must be unique, since the lazy list rejects duplicate keys; an empty list adds no
	// entries.
	return items(
		count = transactions.size, 
		key = WithdrawItemKey(WithdrawIdRef as (Transaction) -> Any, transactions), 
		contentType = WithdrawItemContentType(WithdrawNullContentType, transactions), 
		itemContent = WithdrawItemContent(transactions), 
	)
}
