/*
 * Turns a per-Transaction key function into an index-based one by looking up items[index] and
 * computing the key from it.
 */
package com.ai.mtfe.screen.dashboard

import com.ai.mtfe.model.Transaction
import kotlin.jvm.internal.Lambda

class WithdrawItemKey(
    private val key: (Transaction) -> Any,
    private val items: List<Transaction>,
) : Lambda<Any>(1), Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }
}
