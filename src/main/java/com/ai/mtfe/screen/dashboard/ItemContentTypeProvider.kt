/*
 * Turns a per-item content-type function into a lookup by index over a fixed list.
 */
package com.ai.mtfe.screen.dashboard

class ItemContentTypeProvider(
    private val contentType: (item: Any) -> Any?,
    private val items: List<Any>,
) :
    (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // An index outside the list throws here rather than returning null.
        return contentType.invoke(items[index])
    }
}
