package com.ai.mtfe.screen.dashboard

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import com.ai.mtfe.model.Transaction

/**
 * One entry per commission, in the refund list's row: its type and amount, then its date and
 * status. Entries are keyed by transaction id, which must be unique.
 */
internal fun LazyListScope.commissionItems(commissions: List<Transaction>) {
    items(commissions, key = { transaction -> transaction.id }) { transaction ->
        RefundSlotRow(transaction)
    }
}
