/*
 * Lets a Transaction's mutable id be read or written through a function-style property reference.
 */
package com.ai.mtfe.screen.dashboard

import com.ai.mtfe.model.Transaction
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ReturnIdRef : MutablePropertyReference1Impl(
    Transaction::class.java,
    "id",
    "getId()J",
    0,
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Transaction).id
    }

    /**
     * The value can be any Number and is narrowed with toLong before it is stored.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Transaction).id = (value as Number).toLong()
    }
}
