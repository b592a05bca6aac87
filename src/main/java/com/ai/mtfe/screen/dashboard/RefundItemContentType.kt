/*
 * Maps a list index to its item's content type.
 */
package com.ai.mtfe.screen.dashboard

internal class RefundItemContentType(private val contentType: (Any) -> Any?, private val items: List<Any>): (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
