/*
 * Serializable response envelope pairing a status string with a User; both fields default when
 * omitted.
 */
package com.ai.mtfe.model.response

import com.ai.mtfe.model.User
import kotlinx.serialization.Serializable

@Serializable
data class UserResponse(
    var status: String = "",
    var data: User = User()
)
