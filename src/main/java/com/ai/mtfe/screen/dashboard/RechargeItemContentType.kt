/*
 * Turns a per-Transaction content-type function into the index-based form a lazy list asks for, by
 * looking up items[index] first.
 */
package com.ai.mtfe.screen.dashboard

import com.ai.mtfe.model.Transaction
import kotlin.jvm.internal.Lambda

class RechargeItemContentType(
    private val contentType: (Transaction) -> Any?,
    private val items: List<Transaction>,
) : Lambda<Any?>(1), Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
