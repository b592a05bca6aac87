/*
 * Turns a per-item key function into a key lookup by list index.
 */
package com.ai.mtfe.screen.dashboard

class ItemKeyProvider(private val key: (item: Any) -> Any, private val items: List<Any>) :
    (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }
}
