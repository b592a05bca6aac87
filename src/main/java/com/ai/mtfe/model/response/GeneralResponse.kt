/*
 * Holds a status and a message, and each is empty when absent from decoded input.
 */
package com.ai.mtfe.model.response

import kotlinx.serialization.Serializable

@Serializable
data class GeneralResponse(
    var status: String = "",
    var message: String = ""
)
