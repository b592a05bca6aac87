/*
 * Content-type function that gives null for every item.
 */
package com.ai.mtfe.screen.dashboard

internal object RefundItemDefaultContentType: (Any) -> Nothing? {
    override fun invoke(item: Any) = null
}
