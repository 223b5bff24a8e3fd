/*
 * Renders markdown text with tappable links drawn in the theme's link color, underlined. The
 * composable builds its annotated string through buildRoutedMarkdown, which normalizes line
 * separators before handing parsing to appendRichText. The result is shown in a Material3 Text,
 * with the theme's gray500 color and body2 style as defaults.
 */
package com.dalnoren.sdk.ui.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.utils.appendRichText
import com.dalnoren.sdk.ui.utils.normalizeLineSeparators

/**
 * This builder works outside any composable scope. Each link that appendRichText produces calls
 * onLinkClick with a String when tapped.
 */
internal fun buildRoutedMarkdown(
    text: String,
    linkStyle: SpanStyle,
    onLinkClick: (String) -> Unit,
): AnnotatedString =
    buildAnnotatedString {
        appendRichText(
            text = text.normalizeLineSeparators(),
            markdown = true,
            linkStyle = linkStyle,
            onLinkClick = onLinkClick,
        )
    }

@Composable
public fun OctopusMarkdownText(
    text: String,
    onLinkClick: (String) -> Unit,
    modifier: Modifier = Modifier,
    color: Color = OctopusTheme.colorScheme.gray500,
    textAlign: TextAlign? = null,
    style: TextStyle = OctopusTheme.typography.body2,
) {
    val linkColor = OctopusTheme.colorScheme.link
    // Holding the callback in updated state lets the remembered string keep a single lambda, while
    // taps still reach whichever onLinkClick was passed most recently.
    val currentOnLinkClick by rememberUpdatedState(onLinkClick)
    val annotated =
        remember(text, linkColor) {
            buildRoutedMarkdown(
                text = text,
                linkStyle = SpanStyle(color = linkColor, textDecoration = TextDecoration.Underline),
                onLinkClick = { currentOnLinkClick(it) },
            )
        }
    Text(
        text = annotated,
        modifier = modifier,
        color = color,
        textAlign = textAlign,
        style = style,
    )
}
