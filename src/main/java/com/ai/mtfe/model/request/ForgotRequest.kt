package com.ai.mtfe.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Body of forgot-password: VERIFY carries the captcha, CHANGE_PASSWORD the code and passwords.
 */
@Serializable
data class ForgotRequest(
    @SerialName("request_type") var requestType: String = "",
    var email: String = "",
    @SerialName("captcha_key") var captchaKey: String = "",
    @SerialName("captcha_value") var captchaValue: String = "",
    var code: String = "",
    var password: String = "",
    @SerialName("repeat_password") var repeatPassword: String = ""
)
