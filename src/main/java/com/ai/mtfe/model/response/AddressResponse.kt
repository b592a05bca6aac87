/*
 * Holds a decoded status string and a Transaction, using defaults when fields are absent.
 */
package com.ai.mtfe.model.response

import com.ai.mtfe.model.Transaction
import kotlinx.serialization.Serializable

@Serializable
data class AddressResponse(
    var status: String = "",
    var data: Transaction = Transaction()
)
