/*
 * Serializable reply holding a status and a list of transactions; absent fields decode to empty
 * defaults.
 */
package com.ai.mtfe.model.response

import com.ai.mtfe.model.Transaction
import kotlinx.serialization.Serializable

@Serializable
data class TransactionResponse(
    var status: String = "",
    var data: List<Transaction> = emptyList(),
)
