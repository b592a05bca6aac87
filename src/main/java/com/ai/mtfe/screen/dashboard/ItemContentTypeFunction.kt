package com.ai.mtfe.screen.dashboard

import com.ai.mtfe.model.Transaction

/**
 * Content type of a Returns row: always null, through ReturnNullContentType, so all rows share one.
 */
internal val ItemContentTypeFunction: (Transaction) -> Any? = ReturnNullContentType
