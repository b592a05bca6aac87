/*
 * Item function that ignores its argument and always returns null.
 */
package com.ai.mtfe.screen.dashboard

internal object NoItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
