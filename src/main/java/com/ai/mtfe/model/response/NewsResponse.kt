/*
 * Serializable reply holding a status and a News list, both defaulting to empty.
 */
package com.ai.mtfe.model.response

import com.ai.mtfe.model.News
import kotlinx.serialization.Serializable

@Serializable
data class NewsResponse(
    var status: String = "",
    var data: List<News> = emptyList()
)
