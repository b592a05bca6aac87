/*
 * Holds one transaction record for kotlinx.serialization, mapping the JSON keys user_id,
 * created_at and updated_at to camelCase properties.
 */
package com.ai.mtfe.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so any key may be absent when decoding.
 */
@Serializable
data class Transaction (
    var id: Long = 0,
    @SerialName("user_id")
    var userId:Long = 0,
    var txd:String = "",
    var amount:Float = 0f,
    var fees:Float = 0f,
    var status:String = "",
    var type:String = "",
    var address:String = "",
    @SerialName("created_at")
    var createdAt:String = "",
    @SerialName("updated_at")
    var updatedAt:String = ""
)
