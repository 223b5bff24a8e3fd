/*
 * Shows the consent wording as a centered caption whose height is capped, with scrolling for
 * anything beyond the cap. ImplicitConsentNotice gets the height of five caption lines plus half
 * of a sixth from rememberTextLinesHeight. implicitConsentNoticeMaxHeight then limits that to a
 * fifth of the window height, when the window height is positive, and the result caps the text
 * box.
 */
package com.dalnoren.sdk.ui.consent

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.medium

internal const val IMPLICIT_CONSENT_NOTICE_MAX_LINES = 5
/**
 * Share of one extra line shown below the full lines; 0.5 shows half a line.
 */
internal const val IMPLICIT_CONSENT_NOTICE_PEEK_FRACTION = 0.5f
internal const val IMPLICIT_CONSENT_NOTICE_MAX_WINDOW_FRACTION = 0.2f

@Composable
internal fun ImplicitConsentNotice(
    wording: ConsentWording,
    onNavigateToTermsOfUse: () -> Unit,
    onNavigateToPrivacyPolicy: () -> Unit,
    onNavigateToCommunityGuidelines: () -> Unit,
    onNavigateToUrl: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    val textStyle = OctopusTheme.typography.caption2.medium
    val contentHeight = rememberTextLinesHeight(
        style = textStyle,
        lines = IMPLICIT_CONSENT_NOTICE_MAX_LINES,
        peekFraction = IMPLICIT_CONSENT_NOTICE_PEEK_FRACTION
    )
    val maxHeight = implicitConsentNoticeMaxHeight(
        linesHeight = contentHeight,
        windowHeight = rememberWindowHeight()
    )

    // The callbacks go in as a list in this order: terms, privacy, guidelines. heightIn sits after
    // padding and before verticalScroll, so the cap applies to the content inside the padding and
    // the text scrolls within it.
    ConsentWordingText(
        wording,
        listOf(onNavigateToTermsOfUse, onNavigateToPrivacyPolicy, onNavigateToCommunityGuidelines),
        onNavigateToUrl,
        modifier = modifier
            .fillMaxWidth()
            .background(OctopusTheme.colorScheme.background)
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .heightIn(max = maxHeight)
            .verticalScroll(rememberScrollState()),
        color = OctopusTheme.colorScheme.gray900,
        textAlign = TextAlign.Center,
        style = textStyle
    )
}

/**
 * Takes the smaller of the text height and 20% of the window. With 100dp of lines, an 800dp window
 * keeps 100dp and a 400dp window gives 80dp. A window height of zero or less keeps the text
 * height.
 */
internal fun implicitConsentNoticeMaxHeight(linesHeight: Dp, windowHeight: Dp): Dp =
    if (windowHeight > 0.dp) {
        minOf(linesHeight, windowHeight * IMPLICIT_CONSENT_NOTICE_MAX_WINDOW_FRACTION)
    } else {
        linesHeight
    }

@Composable
private fun rememberWindowHeight(): Dp {
    val heightPx = LocalWindowInfo.current.containerSize.height
    val density = LocalDensity.current
    // The pixel-to-dp conversion reruns only when the height or density changes.
    return remember(heightPx, density) { with(density) { heightPx.toDp() } }
}

// Height of [lines] lines of text, plus [peekFraction] of one more line when positive.
@Composable
internal fun rememberTextLinesHeight(
    style: TextStyle,
    lines: Int,
    peekFraction: Float = 0f
): Dp {
    val textMeasurer = rememberTextMeasurer()
    val density = LocalDensity.current
    return remember(textMeasurer, style, lines, peekFraction, density) {
        val fullHeight = textMeasurer.measureLinesHeightPx(style, lines)
        // The peek is the height of lines+1 lines minus the height of lines lines, times the
        // fraction. Measurements of 80px and 96px with 0.5 add 8px.
        val peekHeight = if (peekFraction > 0f) {
            (textMeasurer.measureLinesHeightPx(style, lines + 1) - fullHeight) * peekFraction
        } else {
            0f
        }

        with(density) {
            (fullHeight + peekHeight).toDp()
        }
    }
}

private fun TextMeasurer.measureLinesHeightPx(style: TextStyle, lines: Int): Int {
    // One "Ag" per line, joined by newlines, so the measured text has exactly that many lines in
    // the given style.
    val sample = (1..lines).joinToString("\n") { "Ag" }
    return measure(text = sample, style = style).size.height
}
