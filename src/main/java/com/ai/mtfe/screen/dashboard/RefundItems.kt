package com.ai.mtfe.screen.dashboard

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import com.ai.mtfe.model.Transaction

// Fills the refunds LazyColumn with one row per refund, keyed by its id.
internal class RefundItems(
    private val refunds: MutableState<List<Transaction>>
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // Reading the state here rebuilds the rows whenever a new list is assigned.
        val value = refunds.value
        // Ids must be unique, because a repeated key makes the LazyColumn throw.
        lazyColumn.items(
            value,
            key = { transaction ->
                transaction.id
            }
        ) { transaction ->
            RefundSlotRow(transaction)
        }
    }
}
