/*
 * Holds a new-address request as mutable string fields that kotlinx.serialization can encode and
 * decode, and that Java serialization can also handle.
 */
package com.ai.mtfe.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding accepts missing keys; multiToken and multiChain use
 * snake_case keys; pending defaults to "0".
 */
@Serializable
data class NewAddressRequest(
    var apikey: String = "",
    var callback: String = "",
    var address: String = "",
    var pending: String = "0",
    var confirmations: String = "",
    var post: String = "",
    var priority: String = "",
    @SerialName("multi_token") var multiToken: String = "",
    @SerialName("multi_chain") var multiChain: String = "",
    var convert:String=""
) : java.io.Serializable
