/*
 * Maps a list index to the content type of its transaction.
 */
package com.ai.mtfe.screen.dashboard

import com.ai.mtfe.model.Transaction

class ItemContentType(private val contentType: Function1<Transaction, Any?>, private val items: List<Transaction>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
       // Indices outside items throw IndexOutOfBoundsException.
       return contentType(items[index])
    }
}
