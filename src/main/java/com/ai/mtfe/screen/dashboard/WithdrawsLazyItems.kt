package com.ai.mtfe.screen.dashboard

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.ai.mtfe.model.Transaction

@Suppress("UNCHECKED_CAST")
internal fun LazyListScope.WithdrawsLazyItems(
	withdraws: MutableState<List<Transaction>>,
) {
	// Reads the state once so count, keys and content share one snapshot; ids must be unique.
	val tmp0_items: List<Transaction> = withdraws.value
	return items(
		count = tmp0_items.size, 
		key = WithdrawItemKey(WithdrawIdRef as (Transaction) -> Any, tmp0_items), 
		contentType = WithdrawItemContentType(WithdrawNullContentType, tmp0_items), 
		itemContent = WithdrawItemContent(tmp0_items), 
	)
}
