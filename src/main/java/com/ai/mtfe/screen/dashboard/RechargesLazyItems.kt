package com.ai.mtfe.screen.dashboard

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.ai.mtfe.model.Transaction

@Suppress("UNCHECKED_CAST")
internal fun LazyListScope.RechargesLazyItems(
	recharges: MutableState<List<Transaction>>,
) {
	// Reads the state once so count, keys and content share one snapshot; ids must be unique.
	val tmp0_items: List<Transaction> = recharges.value
	return items(
		count = tmp0_items.size, 
		key = RechargeItemKey(RechargeIdRef as (Transaction) -> Any, tmp0_items), 
		contentType = RechargeItemContentType(RechargeNullContentType, tmp0_items), 
		itemContent = RechargeItemContent(tmp0_items), 
	)
}
