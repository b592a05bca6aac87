package com.ai.mtfe.model

/**
 * One expandable card: a title and the content shown when it is expanded.
 */
data class ExpandableListModel(
    val id: Int,
    val title: String,
    val content: String
)
