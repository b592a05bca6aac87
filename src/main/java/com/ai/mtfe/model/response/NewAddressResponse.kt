/*
 * Decodes a new-address reply, mapping snake_case JSON keys to camelCase properties.
 */
package com.ai.mtfe.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to an empty string, so keys missing from the payload still decode.
 */
@Serializable
data class NewAddressResponse(
    @SerialName("address_in")
    var addressIn: String = "",
    @SerialName("address_out")
    var addressOut: String = "",
    @SerialName("callback_url")
    var callbackUrl: String = "",
    var priority: String = "",
    var status: String = ""
)
