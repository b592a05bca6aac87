/*
 * Serializable request body pairing an integer code with a PIN string.
 */
package com.ai.mtfe.model.request

import kotlinx.serialization.Serializable

@Serializable
data class PinRequest(
    var code: Int = 0,
    var pin: String = ""
)
