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
 * Moves quantity from the user's wallet to its assets, confirmed with the e-mailed code and the PIN.
 */
@Serializable
data class WalletToAssetsPayload(
    var requestUID: Long = 0,
    var quantity: Double = 0.0,
    var code: String = "",
    var pin: String = ""
)

/**
 * Moves quantity from the user's assets back to its wallet, confirmed like the other way.
 */
@Serializable
data class AssistantTransferPayload(
    var requestUID: Long = 0,
    var quantity: Double = 0.0,
    var code: String = "",
    var pin: String = ""
)
