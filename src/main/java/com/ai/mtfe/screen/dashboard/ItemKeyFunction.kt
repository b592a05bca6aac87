package com.ai.mtfe.screen.dashboard

import com.ai.mtfe.model.Transaction

/**
 * Key of a Returns row: the transaction's id, read through ReturnIdRef. Ids must be unique.
 */
@Suppress("UNCHECKED_CAST")
internal val ItemKeyFunction: (Transaction) -> Any = ReturnIdRef as (Transaction) -> Any
