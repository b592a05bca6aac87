/*
 * Maps a list index to its item's key.
 */
package com.ai.mtfe.screen.dashboard

internal class RefundItemKey(private val key: (Any) -> Any, private val items: List<Any>): (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
