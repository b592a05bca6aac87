/*
 * Decodes a login reply; the defaults let absent keys decode to empty strings or a default User.
 */
package com.ai.mtfe.model.response

import com.ai.mtfe.model.User
import kotlinx.serialization.Serializable

@Serializable
data class LoginResponse (
    var status : String = "",
    var user: User = User (),
    var token: String= "",
    var message:String ="",
)
