/*
 * Checks a string's length against a range and returns null when it fits, or a TooShort or TooLong
 * error carrying both lengths and a message built by a lambda the caller can replace. The boolean
 * overload turns mandatory and maxLength into a range and delegates to the range overload.
 */
package com.dalnoren.sdk.ui.common.validation

import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.common.UiText

class ValidateText {
    /**
     * Mandatory sets the minimum to 1, so an empty string yields TooShort(0, 1).
     */
    operator fun invoke(
        text: String,
        mandatory: Boolean = true,
        maxLength: Int = Int.MAX_VALUE,
    ) = this(text, if (mandatory) 1..maxLength else 0..maxLength)

    operator fun invoke(
        text: String,
        lengthRange: IntRange = 0..Int.MAX_VALUE,
        tooShortMessage: (currentLength: Int, minLength: Int) -> UiText.StringResource = { currentLength, minLength ->
            UiText.StringResource(
                R.string.error_text_too_short_current_length_min_length,
                listOf(currentLength, minLength)
            )
        },
        tooLongMessage: (currentLength: Int, maxLength: Int) -> UiText.StringResource = { currentLength, maxLength ->
            UiText.StringResource(
                R.string.error_text_too_long_current_length_max_length,
                listOf(currentLength, maxLength)
            )
        }
    ): TextValidationError? {
        val textLength = text.length
        if (textLength in 0 until lengthRange.first) {
            return TextValidationError.TooShort(
                textLength,
                lengthRange.first,
                tooShortMessage(textLength, lengthRange.first),
            )
        }

        return if (textLength in lengthRange.first..lengthRange.last) {
            null
        } else {
            // Reached only when the length exceeds lengthRange.last; for example, length 12 with
            // range 1..10 gives TooLong(12, 10).
            TextValidationError.TooLong(
                textLength,
                lengthRange.last,
                tooLongMessage(textLength, lengthRange.last)
            )
        }
    }
}
