package com.ai.mtfe.model

import kotlinx.serialization.Serializable

/**
 * Body of the verification-code request for a transfer; scenario names what the code is for.
 */
@Serializable
data class UserVerification(
    var scenario: String = "",
    var email: String? = null,
    var code: String? = null
)

/**
 * Moves quantity from the user's wallet to its assets.
 */
@Serializable
data class WalletToAssetsPayload(
    var requestUID: Long = 0,
    var quantity: Double = 0.0
)

/**
 * Moves quantity from the user's assets back to its wallet.
 */
@Serializable
data class AssistantTransferPayload(
    var requestUID: Long = 0,
    var quantity: Double = 0.0
)
