/*
 * Holds a key and an image string, and either becomes empty when missing from serialized input.
 */
package com.ai.mtfe.model.response

import kotlinx.serialization.Serializable

@Serializable
data class CaptchaResponse(
    var key: String = "",
    var img: String = ""
)
