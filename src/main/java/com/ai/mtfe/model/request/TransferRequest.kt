/*
 * Serializable transfer request; every field defaults to zero or empty when absent from input.
 */
package com.ai.mtfe.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TransferRequest(
    var amount: Double = 0.0,
    @SerialName("user_id")
    var userId: Long = 0,
    var from: String = "",
    var to: String = "",
    var pin: String = "",
    var code: Int = 0
)
