package com.ai.mtfe.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One news item; image is the file name under the news image folder, or null for text only.
 */
@Serializable
data class News(
    var id: Long = 0,
    var image: String? = null,
    var content: String = "",
    @SerialName("created_at")
    var createdAt: String = ""
)
