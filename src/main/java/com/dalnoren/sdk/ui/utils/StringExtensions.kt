/*
 * Turns strings into display values: colors from color strings or string hashes, initials, and
 * Compose annotated text with inline markdown and links. appendRichText finds the earliest
 * markdown match, recurses into bold and italic bodies, and sends plain stretches to
 * appendLinkifiedSegment, which uses Linkify to detect web URLs and email addresses. Both paths
 * end in addRoutedLink, which attaches the link annotation. The composable buildExpandableText
 * resolves the read-more or read-less label and the layout direction, then calls the plain
 * overload. That overload builds the text, wraps each paragraph in directional isolates and
 * appends the suffix.
 */
package com.dalnoren.sdk.ui.utils

import android.text.SpannableString
import android.text.style.URLSpan
import android.text.util.Linkify
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.LayoutDirection
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import kotlin.math.abs

// Checked in order; on equal start positions the earlier pattern wins.
private val MARKDOWN_PATTERNS: List<Pair<MarkdownPattern, Regex>> = listOf(
    MarkdownPattern.Link to Regex("\\[([^]]+)]\\(([^)]+)\\)"),
    MarkdownPattern.BoldStar to Regex("\\*\\*(.+?)\\*\\*"),
    MarkdownPattern.BoldUnderscore to Regex("(?<![\\p{L}\\p{N}])__(.+?)__(?![\\p{L}\\p{N}])"),
    MarkdownPattern.ItalicStar to Regex("\\*(.+?)\\*"),
    MarkdownPattern.ItalicUnderscore to Regex("(?<![\\p{L}\\p{N}])_(.+?)_(?![\\p{L}\\p{N}])"),
)

/**
 * Color.parseColor throws IllegalArgumentException when the string is not a color it recognises,
 * so callers must pass a valid color string.
 */
fun String.toColor(): Color = Color(android.graphics.Color.parseColor(this))

/**
 * Returns the string an avatar color is derived from: [colorSeed] when it is not null or
 * empty, otherwise [nickname].
 */
fun avatarColorSource(nickname: String, colorSeed: String?): String =
    colorSeed?.ifEmpty { null } ?: nickname

/**
 * Derives a stable light color from the string's hash code.
 */
fun String.toUserColor(): Color {
    // Each channel takes its own byte of the hash, keeps it in 0..127 and adds 128, so every
    // channel falls in 128..255 and the color stays light; for example, a hash of 200 gives r =
    // 128 + 72 = 200 and g = b = 128.
    val hash = this.hashCode()
    val r = 128 + abs(hash and 0xFF) % 128
    val g = 128 + abs((hash shr 8) and 0xFF) % 128
    val b = 128 + abs((hash shr 16) and 0xFF) % 128
    return Color(
        red = r.toFloat() / 255f,
        green = g.toFloat() / 255f,
        blue = b.toFloat() / 255f
    )
}

/**
 * Splitting is on single spaces and empty parts still count toward count, so "a  b" with count 2
 * keeps "a" and "" and yields "A"; "ada lovelace" with count 2 yields "AL".
 */
fun String.toInitials(count: Int = 1): String = split(" ").take(count)
    .mapNotNull { it.firstOrNull()?.toString()?.uppercase() }
    .joinToString("")

/**
 * Renders markdown only when markdown is true; linkify separately controls URL and email detection
 * in the text between markdown matches.
 */
internal fun AnnotatedString.Builder.appendRichText(
    text: String,
    linkify: Boolean = true,
    markdown: Boolean = true,
    linkStyle: SpanStyle,
    onLinkClick: ((String) -> Unit)? = null,
) {
    var remaining = text

    if (!markdown) {
        appendLinkifiedSegment(remaining, linkify, linkStyle, onLinkClick)
        return
    }

    while (remaining.isNotEmpty()) {
        // Every pattern is searched again on each pass and the match with the smallest start wins;
        // on a tie minByOrNull keeps the first in list order, so "**x**" is read as bold and not
        // as an italic "**x*".
        val firstMatch = MARKDOWN_PATTERNS
            .mapNotNull { (type, regex) -> regex.find(remaining)?.let { type to it } }
            .minByOrNull { (_, match) -> match.range.first } ?: break
        val (type, match) = firstMatch

        // Text before the match gets link detection but no markdown, because all markdown starting
        // earlier would have matched first.
        if (match.range.first > 0) {
            appendLinkifiedSegment(
                text = remaining.substring(0, match.range.first),
                linkify = linkify,
                linkStyle = linkStyle,
                onLinkClick = onLinkClick,
            )
        }

        when (type) {
            MarkdownPattern.BoldStar,
            MarkdownPattern.BoldUnderscore -> {
                withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                    // Recursing on the inner group lets nested markers render, and the inner
                    // styles stack on top of the bold span.
                    appendRichText(match.groupValues[1], linkify, markdown, linkStyle, onLinkClick)
                }
            }

            MarkdownPattern.ItalicStar,
            MarkdownPattern.ItalicUnderscore -> {
                withStyle(SpanStyle(fontStyle = FontStyle.Italic)) {
                    appendRichText(match.groupValues[1], linkify, markdown, linkStyle, onLinkClick)
                }
            }

            MarkdownPattern.Link -> {
                // The label is appended as is, so markers inside a link label are not rendered and
                // show as literal text.
                val label = match.groupValues[1]
                val url = match.groupValues[2]
                // The builder length is captured before appending so the link covers exactly the
                // label.
                val start = length
                append(label)
                addRoutedLink(
                    url = url,
                    linkStyle = linkStyle,
                    onLinkClick = onLinkClick,
                    start = start,
                    end = length,
                )
            }
        }
        // range.last is inclusive, hence the +1 to resume just after the closing marker.
        remaining = remaining.substring(match.range.last + 1)
    }

    // Appends the text left after the last match, or the whole text when no pattern matched and
    // the loop broke.
    appendLinkifiedSegment(
        text = remaining,
        linkify = linkify,
        linkStyle = linkStyle,
        onLinkClick = onLinkClick,
    )
}

private fun AnnotatedString.Builder.appendLinkifiedSegment(
    text: String,
    linkify: Boolean,
    linkStyle: SpanStyle,
    onLinkClick: ((String) -> Unit)?,
) {
    if (!linkify) {
        append(text)
        return
    }

    // Linkify reports span offsets relative to this segment, so they are shifted by the builder
    // length captured before the append.
    val start = length
    append(text)

    val spannable = SpannableString(text)
    Linkify.addLinks(spannable, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES)
    spannable.getSpans(0, spannable.length, URLSpan::class.java).forEach { span ->
        addRoutedLink(
            url = span.url,
            linkStyle = linkStyle,
            onLinkClick = onLinkClick,
            start = start + spannable.getSpanStart(span),
            end = start + spannable.getSpanEnd(span),
        )
    }
}

private fun AnnotatedString.Builder.addRoutedLink(
    url: String,
    linkStyle: SpanStyle,
    onLinkClick: ((String) -> Unit)?,
    start: Int,
    end: Int,
) {
    val linkStyles = TextLinkStyles(style = linkStyle)
    // With no callback, a Url annotation lets Compose open the link itself; otherwise a Clickable
    // tagged with the URL sends the click to onLinkClick.
    if (onLinkClick == null) {
        addLink(LinkAnnotation.Url(url = url, styles = linkStyles), start, end)
    } else {
        addLink(
            LinkAnnotation.Clickable(
                tag = url,
                styles = linkStyles,
                linkInteractionListener = { onLinkClick(url) },
            ),
            start,
            end,
        )
    }
}

@Composable
fun buildExpandableText(
    text: String,
    ellipsis: Ellipsis?,
    ellipsisStyle: SpanStyle = SpanStyle(
        color = OctopusTheme.colorScheme.gray500,
        fontWeight = FontWeight.Medium
    ),
    linkify: Boolean,
    markdown: Boolean = linkify,
    linkStyle: SpanStyle = SpanStyle(
        color = OctopusTheme.colorScheme.link,
        textDecoration = TextDecoration.Underline
    ),
): AnnotatedString {
    // With a null ellipsis the suffix stays empty and is never used, because the plain overload
    // returns before appending it.
    val moreLessText = when (ellipsis) {
        Ellipsis.More -> stringResource(id = R.string.common_read_more)
        Ellipsis.Less -> stringResource(id = R.string.common_read_less)
        null -> ""
    }

    return buildExpandableText(
        text = text,
        ellipsis = ellipsis,
        suffix = moreLessText,
        layoutDirection = LocalLayoutDirection.current,
        ellipsisStyle = ellipsisStyle,
        linkify = linkify,
        markdown = markdown,
        linkStyle = linkStyle,
    )
}

/**
 * Non-composable implementation; the caller supplies the resolved [suffix] and [layoutDirection].
 */
fun buildExpandableText(
    text: String,
    ellipsis: Ellipsis?,
    suffix: String,
    layoutDirection: LayoutDirection,
    ellipsisStyle: SpanStyle,
    linkify: Boolean,
    markdown: Boolean = linkify,
    linkStyle: SpanStyle,
): AnnotatedString {
    val normalText = buildAnnotatedString {
        appendRichText(text, linkify, markdown, linkStyle)
        // The "..." marks truncated text and appears only in the More state.
        if (ellipsis == Ellipsis.More) {
            withStyle(ellipsisStyle) {
                append("...")
            }
        }
    }

    // With no ellipsis the text is returned without a paragraph style, isolates or suffix.
    if (ellipsis == null) {
        return normalText
    }

    val ellipsisText = buildAnnotatedString {
        withStyle(ellipsisStyle) {
            append(" $suffix")
        }
    }

    val bidiSafeText = buildAnnotatedString {
        withStyle(
            ParagraphStyle(
                textDirection =
                    if (layoutDirection == LayoutDirection.Rtl) TextDirection.Rtl
                    else TextDirection.Ltr
            )
        ) {
            var lastIndex = 0
            // Each paragraph is wrapped in FSI (U+2068) and PDI (U+2069) so its direction is
            // worked out on its own, while the separator stays outside the isolate. For
            // "ab\r\ncd", the CR at index 2 emits an isolated "ab" and then "\r\n", and lastIndex
            // becomes 4; the LF at index 3 is skipped by the index check. The code after the loop
            // then isolates "cd".
            normalText.text.forEachIndexed { index, char ->
                if (index >= lastIndex && Character.getDirectionality(char) == Character.DIRECTIONALITY_PARAGRAPH_SEPARATOR) {
                    append("\u2068")
                    append(normalText.subSequence(lastIndex, index))
                    append("\u2069")
                    lastIndex =
                        if (normalText.text[index] == '\r' && normalText.text.getOrNull(index + 1) == '\n') {
                            index + 2
                        } else {
                            index + 1
                        }
                    append(normalText.subSequence(index, lastIndex))
                }
            }
            append("\u2068")
            append(normalText.subSequence(lastIndex, normalText.length))
            append("\u2069")

            // The suffix sits outside every isolate, so it follows the paragraph direction chosen
            // from layoutDirection.
            append(ellipsisText)
        }
    }
    return bidiSafeText
}

/** The inline markdown forms [appendRichText] renders: `[label](url)`, `**bold**`, `__bold__`, `*italic*`, `_italic_`. */
internal enum class MarkdownPattern { Link, BoldStar, BoldUnderscore, ItalicStar, ItalicUnderscore }

/**
 * Replaces every line separator (CR LF, CR, U+2028, U+2029) by a plain LF, so that texts typed on
 * any platform break lines the same way and the markdown patterns see one kind of line end.
 */
internal fun String.normalizeLineSeparators(): String = replace(Regex("\r\n|[\r\u2028\u2029]"), "\n")
