package com.dalnoren.sdk.ui.utils

import androidx.compose.ui.text.AnnotatedString

/**
 * Where a long text is cut when shown shortened: after [maxLength] characters or at the end of
 * its [maxLines]-th line, whichever comes first.
 */
internal data class TextTruncation(val maxLength: Int, val maxLines: Int) {
    companion object {
        /** Post and response bodies in lists. */
        val content = TextTruncation(maxLength = 400, maxLines = 8)

        /** Short texts that expand in place, such as a profile bio. */
        val summary = TextTruncation(maxLength = 200, maxLines = 4)
    }
}

/** A text, possibly cut; [isTruncated] tells whether something was left out. */
data class EllipsizedText<T>(val value: T, val isTruncated: Boolean)

/** The toggle shown after an expandable text: "read more" when cut, "read less" when expanded. */
enum class Ellipsis { More, Less }

internal fun String.ellipsized(truncation: TextTruncation): EllipsizedText<String> {
    val end = cutIndex(truncation)
    return EllipsizedText(if (end < length) substring(0, end) else this, end < length)
}

internal fun AnnotatedString.ellipsized(truncation: TextTruncation): EllipsizedText<AnnotatedString> {
    val end = text.cutIndex(truncation)
    return EllipsizedText(if (end < length) subSequence(0, end) else this, end < length)
}

/** The length to keep, trailing blanks dropped so that the ellipsis follows the last word. */
private fun String.cutIndex(truncation: TextTruncation): Int {
    var end = minOf(length, truncation.maxLength)
    var lines = 1
    for (i in 0 until end) {
        if (this[i] == '\n' && ++lines > truncation.maxLines) {
            end = i
            break
        }
    }
    if (end == length) return end
    // Cut between words rather than inside one, unless the first word alone is too long.
    val lastBlank = lastIndexOfAny(charArrayOf(' ', '\n', '\t'), end)
    if (lastBlank > 0) end = lastBlank
    while (end > 0 && this[end - 1].isWhitespace()) end--
    return end
}
