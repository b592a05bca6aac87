/*
 * Serializable reply carrying a status and three Long counts, each defaulting to zero.
 */
package com.ai.mtfe.model.response

import kotlinx.serialization.Serializable

@Serializable
data class ReferralCountResponse(
    var status: String = "",
    var first: Long = 0L,
    var second: Long = 0L,
    var third: Long = 0L,
)
