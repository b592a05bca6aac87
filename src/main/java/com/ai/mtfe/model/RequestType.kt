package com.ai.mtfe.model

/**
 * The two steps of forgot-password: VERIFY e-mails a code, CHANGE_PASSWORD uses it.
 */
enum class RequestType {
    VERIFY,
    CHANGE_PASSWORD
}
