/*
 * Builds the body text, optionally cuts it, and displays it. Line separators are normalized and
 * links are styled. If a truncation is given and the text is actually cut, a styled "... readMore"
 * suffix is appended. rememberBody reads the localized label and theme styles during composition
 * and caches the result of buildBody. BodyText then renders that result full width.
 */
package com.dalnoren.sdk.ui.utils

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.components.BodySelectionContainer
import com.dalnoren.sdk.ui.lineHeight150Trimmed

/**
 * The default styles read theme colors, so they can only be resolved inside composition. The body
 * is rebuilt only when the text, the truncation, the label or either style changes.
 */
@Composable
internal fun rememberBody(
    text: String,
    truncation: TextTruncation?,
    ellipsisStyle: SpanStyle =
        SpanStyle(
            color = OctopusTheme.colorScheme.gray500,
            fontWeight = FontWeight.Medium,
        ),
    linkStyle: SpanStyle =
        SpanStyle(
            color = OctopusTheme.colorScheme.link,
            textDecoration = TextDecoration.Underline,
        ),
): EllipsizedText<AnnotatedString> {
    val readMore = stringResource(R.string.common_read_more)
    // readMore is one of the remember keys, so a change of language rebuilds the body with the new
    // label instead of keeping a stale suffix.
    return remember(text, truncation, readMore, ellipsisStyle, linkStyle) {
        buildBody(text, truncation, readMore, ellipsisStyle, linkStyle)
    }
}

/**
 * Does the same work as rememberBody without composition, so any caller that already has the label
 * and styles can build the body.
 */
internal fun buildBody(
    text: String,
    truncation: TextTruncation?,
    readMore: String,
    ellipsisStyle: SpanStyle,
    linkStyle: SpanStyle,
): EllipsizedText<AnnotatedString> {
    val full =
        buildAnnotatedString {
            appendRichText(
                text = text.normalizeLineSeparators(),
                linkify = true,
                linkStyle = linkStyle,
            )
        }
    // A null truncation wraps the full text as not truncated. Otherwise ellipsized decides whether
    // a cut happened and what text is kept.
    val truncated = truncation?.let { full.ellipsized(it) } ?: EllipsizedText(full, false)
    // Returning early means the suffix is added only to a body that was really cut.
    if (!truncated.isTruncated) return truncated

    // copy keeps isTruncated true and replaces only the text. For example, a cut "Hello wor" with
    // readMore = "more" becomes "Hello wor... more", with the suffix in ellipsisStyle.
    return truncated.copy(
        value =
            buildAnnotatedString {
                append(truncated.value)
                withStyle(ellipsisStyle) {
                    append("... $readMore")
                }
            },
    )
}

/**
 * Shows a body built by [rememberBody]. A cut body cannot be selected, as copying it would copy
 * only a part of the text.
 */
@Composable
internal fun BodyText(text: EllipsizedText<AnnotatedString>) {
    BodySelectionContainer(enabled = text.isTruncated) {
        Text(
            text = text.value,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 4.dp),
            color = OctopusTheme.colorScheme.gray900,
            style = OctopusTheme.typography.body2.lineHeight150Trimmed,
        )
    }
}
