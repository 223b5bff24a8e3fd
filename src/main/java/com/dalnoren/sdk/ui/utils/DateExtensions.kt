/*
 * Describes how long ago a Date was, in two forms. getSeniority measures the gap to now and picks
 * the largest fitting unit as a Seniority. getElapsedTime formats seconds through days as a short
 * past-relative phrase and falls back to a medium absolute date from weeks up. getLocalizedAge
 * spells out the amount with the full unit name and never reports less than one day. The
 * Composable overloads only read the locale and context from the composition and delegate to the
 * plain versions.
 */
package com.dalnoren.sdk.ui.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.icu.number.NumberFormatter
import android.icu.text.DisplayContext
import android.icu.text.MeasureFormat
import android.icu.text.RelativeDateTimeFormatter
import android.icu.util.MeasureUnit
import android.icu.util.ULocale
import android.os.Build

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext

import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlin.math.max
import kotlin.time.Duration.Companion.milliseconds

/**
 * Only the first, highest-priority locale of the configuration is used.
 */
internal fun Configuration.getCurrentLocale(): Locale {
    return locales[0]
}

@Suppress("NewApi")
@SuppressLint("RestrictedApi")
@Composable
internal fun Date.getElapsedTime(): String {
    return getElapsedTime(LocalConfiguration.current.getCurrentLocale())
}

@Suppress("NewApi")
@SuppressLint("RestrictedApi")
internal fun Date.getElapsedTime(
    locale: Locale,
): String {
    val seniority = getSeniority()

    return when (seniority.unit) {
        // Below a week, the value is formatted as a quantity with Direction.LAST, so it reads as
        // time in the past.
        MeasureUnit.SECOND, MeasureUnit.MINUTE, MeasureUnit.HOUR, MeasureUnit.DAY -> {
            RelativeDateTimeFormatter.getInstance(
                ULocale.forLocale(locale),
                null,
                RelativeDateTimeFormatter.Style.SHORT,
                DisplayContext.CAPITALIZATION_NONE,
            ).format(
                /* quantity */
                seniority.value.toDouble(),
                /* direction */
                RelativeDateTimeFormatter.Direction.LAST,
                /* relativeUnit */
                seniority.relativeUnit,
            )
        }

        else -> {
            // From four weeks on, and also for weeks, the calendar date is shown instead of a
            // relative phrase.
            DateFormat.getDateInstance(
                DateFormat.MEDIUM,
                locale,
            ).format(this)
        }
    }
}

@Composable
internal fun Date.getLocalizedAge(): String {
    val context = LocalContext.current
    val locale = LocalConfiguration.current.getCurrentLocale()
    return getLocalizedAge(context, locale)
}

internal fun Date.getLocalizedAge(
    context: Context,
    locale: Locale,
): String {
    // The Days(0) floor ranks every seconds, minutes or hours result below it, so anything under a
    // day is reported as Days(1). For example, a five-hour gap gives "1 day".
    val seniority =
        getSeniority(
            minSeniority = Seniority.Days(0),
        )

    // NumberFormatter is used only from Android 11. The fallback joins the number and the unit's
    // wide display name with a space.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // Use modern API for Android 11+
        NumberFormatter.withLocale(locale)
            .unit(seniority.unit)
            .unitWidth(NumberFormatter.UnitWidth.FULL_NAME)
            .format(seniority.value)
            .toString()
    } else {
        "${seniority.value} ${
            MeasureFormat.getInstance(locale, MeasureFormat.FormatWidth.WIDE).getUnitDisplayName(
                seniority.unit,
            )
        }"
    }
}

/**
 * to defaults to the current time. Every unit is measured from this date up to to.
 */
internal fun Date.getSeniority(
    to: Date = Date(),
    minSeniority: Seniority? = null,
): Seniority {
    val from = this
    val diff = (to.time - from.time).milliseconds
    // The count is clamped into Int range before toInt, so very large gaps cannot wrap around. A
    // future date gives a negative count, which later becomes Seconds(1).
    val seconds = diff.inWholeSeconds.coerceIn(Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong()).toInt()
    val minutes = seconds / 60
    val hours = minutes / 60
    // Days come from elapsed time, not calendar days. For example, 23:00 to 01:00 the next day
    // counts as 0 days.
    val days = diff.inWholeDays.toInt()
    val weeks = days / 7

    val cal1: Calendar =
        Calendar.getInstance().apply {
            time = from
        }
    val cal2: Calendar =
        Calendar.getInstance().apply {
            time = to
        }

    // Months follow calendar fields in the default time zone. For example, the 31st of January to
    // the 15th of March gives 2 - 0 = 2, then 1, because 15 < 31.
    var months =
        (cal2[Calendar.YEAR] - cal1[Calendar.YEAR]) * 12 +
            cal2[Calendar.MONTH] - cal1[Calendar.MONTH]
    if (cal2[Calendar.DAY_OF_MONTH] < cal1[Calendar.DAY_OF_MONTH]) {
        months -= 1
    }

    var years = cal2[Calendar.YEAR] - cal1[Calendar.YEAR]
    // A year counts only once the month and day are reached. For example, the 10th of June to the
    // 9th of June three years later gives 3 - 1 = 2.
    if (cal2[Calendar.MONTH] < cal1[Calendar.MONTH] ||
        (
            cal2[Calendar.MONTH] ==
                cal1[Calendar.MONTH] &&
                cal2[Calendar.DAY_OF_MONTH] < cal1[Calendar.DAY_OF_MONTH]
        )
    ) {
        years -= 1
    }

    // Units are tried from smallest to largest, and max(…, 1) keeps a unit from showing 0. For
    // example, 90 seconds gives Minutes(1), and 28 days whose months count is 0 gives Months(1).
    val seniority =
        when {
            seconds < 60 -> Seniority.Seconds(max(seconds, 1))
            minutes < 60 -> Seniority.Minutes(max(minutes, 1))
            hours < 24 -> Seniority.Hours(max(hours, 1))
            days < 7 -> Seniority.Days(max(days, 1))
            weeks < 4 -> Seniority.Weeks(max(weeks, 1))
            months < 12 -> Seniority.Months(max(months, 1))
            else -> Seniority.Years(max(years, 1))
        }

    // When the result is below the floor, the answer is 1 of the floor's unit, not the floor's own
    // value.
    if (minSeniority != null && seniority < minSeniority) {
        return when (minSeniority) {
            is Seniority.Days -> Seniority.Days(1)
            is Seniority.Hours -> Seniority.Hours(1)
            is Seniority.Minutes -> Seniority.Minutes(1)
            is Seniority.Months -> Seniority.Months(1)
            is Seniority.Seconds -> Seniority.Seconds(1)
            is Seniority.Weeks -> Seniority.Weeks(1)
            is Seniority.Years -> Seniority.Years(1)
        }
    } else {
        return seniority
    }
}

/**
 * How old something is, in the largest unit that fits (see [getSeniority]), with the ICU units
 * that format it. Seniorities compare by unit first, then by value.
 */
internal sealed class Seniority(
    private val rank: Int,
    val unit: MeasureUnit,
    val relativeUnit: RelativeDateTimeFormatter.RelativeUnit,
) : Comparable<Seniority> {
    abstract val value: Int

    data class Seconds(override val value: Int) : Seniority(0, MeasureUnit.SECOND, RelativeDateTimeFormatter.RelativeUnit.SECONDS)
    data class Minutes(override val value: Int) : Seniority(1, MeasureUnit.MINUTE, RelativeDateTimeFormatter.RelativeUnit.MINUTES)
    data class Hours(override val value: Int) : Seniority(2, MeasureUnit.HOUR, RelativeDateTimeFormatter.RelativeUnit.HOURS)
    data class Days(override val value: Int) : Seniority(3, MeasureUnit.DAY, RelativeDateTimeFormatter.RelativeUnit.DAYS)
    data class Weeks(override val value: Int) : Seniority(4, MeasureUnit.WEEK, RelativeDateTimeFormatter.RelativeUnit.WEEKS)
    data class Months(override val value: Int) : Seniority(5, MeasureUnit.MONTH, RelativeDateTimeFormatter.RelativeUnit.MONTHS)
    data class Years(override val value: Int) : Seniority(6, MeasureUnit.YEAR, RelativeDateTimeFormatter.RelativeUnit.YEARS)

    /**
     * Ordering by rank first means any larger unit wins regardless of value; for example, Days(1)
     * > Hours(23).
     */
    override fun compareTo(other: Seniority): Int =
        compareValuesBy(this, other, { it.rank }, { it.value })
}
