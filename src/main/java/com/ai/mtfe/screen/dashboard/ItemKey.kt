/*
 * Maps a list index to a non-null key for the transaction at that index.
 */
package com.ai.mtfe.screen.dashboard

import com.ai.mtfe.model.Transaction

class ItemKey(private val key: Function1<Transaction, Any>, private val items: List<Transaction>) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
