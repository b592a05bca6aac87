/*
 * Formats a phone field for display only: the raw text is split into groups of three joined by
 * single spaces. An offset mapping keeps the cursor in step between the raw and spaced strings.
 */
package com.ai.mtfe.component

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

/**
 * Shows a phone number in groups of three characters separated by spaces; the value is unchanged.
 */
class PhoneNumberVisualTransformation : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        val raw = text.text
        val grouped = raw.chunked(3).joinToString(" ")
        val mapping = object : OffsetMapping {
            // Each full group before the cursor adds one space: for raw "123456", offset 4 gives 4
            // + 3/3 = 5, just after "123 4".
            override fun originalToTransformed(offset: Int): Int =
                if (offset <= 0) 0 else (offset + (offset - 1) / 3).coerceAtMost(grouped.length)

            // Every fourth display position is a space, so display offset 5 gives back 5 - 5/4 =
            // 4.
            override fun transformedToOriginal(offset: Int): Int =
                (offset - offset / 4).coerceIn(0, raw.length)
        }
        return TransformedText(AnnotatedString(grouped), mapping)
    }
}
