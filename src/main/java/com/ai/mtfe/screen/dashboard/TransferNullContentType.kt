/*
 * A content-type function that ignores its argument and returns null for every item.
 */
package com.ai.mtfe.screen.dashboard

import kotlin.jvm.internal.Lambda

object TransferNullContentType : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
