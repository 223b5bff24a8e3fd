/*
 * Formats an Int as a short count with a K, M or B suffix, keeping one truncated decimal below 10
 * units and dropping it when zero.
 */
package com.dalnoren.sdk.ui.utils

import java.util.Locale

fun Int.toCompactString(locale: Locale): String =
    when {
        this >= 1000000000 -> formatCompact(1000000000.0, "B", locale)
        this >= 1000000 -> formatCompact(1000000.0, "M", locale)
        this >= 1000 -> formatCompact(1000.0, "K", locale)
        else -> this.toString()
    }

private fun Int.formatCompact(divisor: Double, suffix: String, locale: Locale): String {
    val number = this / divisor
    return if (number < 10) {
        // This truncates rather than rounds: 1999 gives 1.999, then 1.9, so "1.9K", while 2000
        // gives "2K".
        val nb = Math.floor(number * 10) / 10
        if (nb % 1 == 0.0) {
            "${nb.toInt()}$suffix"
        } else {
            "${String.format(locale, "%.1f", nb)}$suffix"
        }
    } else {
        "${Math.floor(number).toInt()}$suffix"
    }
}
