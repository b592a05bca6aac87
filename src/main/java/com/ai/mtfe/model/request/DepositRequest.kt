/*
 * Holds deposit request fields for kotlinx serialization.
 */
package com.ai.mtfe.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults make every field optional when decoding, and userId uses the user_id key.
 */
@Serializable
data class DepositRequest(
    var amount: Double = 0.0,
    var txd: String = "",
    @SerialName("user_id") var userId: Long = 0,
    var address: String = "",
    var pin: String = "",
    var code: Int = 0
)
