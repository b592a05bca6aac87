/*
 * Pairs an email with a token in a serializable request; both default to empty strings.
 */
package com.ai.mtfe.model.request

import kotlinx.serialization.Serializable

@Serializable
data class FcmRequest(
    var email: String = "",
    var token: String = "",
)
