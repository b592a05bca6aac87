/*
 * Serializable reply holding a status and a list of users; absent fields decode as empty values.
 */
package com.ai.mtfe.model.response

import com.ai.mtfe.model.User
import kotlinx.serialization.Serializable

@Serializable
data class ReferralResponse(
    var status: String = "",
    var data: List<User> = listOf(),
)
