/*
 * Key function that uses a transaction's id as its key.
 */
package com.ai.mtfe.screen.dashboard

import com.ai.mtfe.model.Transaction

internal object RefundTransactionId : (Transaction) -> Long {
    override fun invoke(item: Transaction) = item.id
}
