package com.dalnoren.sdk.ui.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import com.dalnoren.sdk.ui.OctopusTheme

// A link is its label between square brackets, e.g. "I accept the [Terms of Use]".
private val LinkPattern = Regex("\\[([^\\]]+)]")

/**
 * Shows [text] with each `[label]` in it as a link, without the brackets: the n-th link calls the
 * n-th of [clickableTextActions]. A label without an action stays plain text.
 */
@Composable
fun OctopusLinkedText2(
    text: String,
    clickableTextActions: List<() -> Unit>,
    modifier: Modifier = Modifier,
    color: Color = OctopusTheme.colorScheme.gray900,
    textAlign: TextAlign? = null,
    style: TextStyle = OctopusTheme.typography.body2,
) {
    val actions = rememberUpdatedState(clickableTextActions)
    val linkStyles = TextLinkStyles(SpanStyle(color = OctopusTheme.colorScheme.link, textDecoration = TextDecoration.Underline))
    val annotated = remember(text, linkStyles) {
        buildAnnotatedString {
            var end = 0
            LinkPattern.findAll(text).forEachIndexed { index, match ->
                append(text.substring(end, match.range.first))
                val label = match.groupValues[1]
                if (index < actions.value.size) {
                    // The action is read when clicked, so new lambdas need no rebuild.
                    withLink(LinkAnnotation.Clickable("link$index", linkStyles) { actions.value.getOrNull(index)?.invoke() }) {
                        append(label)
                    }
                } else {
                    append(label)
                }
                end = match.range.last + 1
            }
            append(text.substring(end))
        }
    }
    Text(text = annotated, modifier = modifier, color = color, textAlign = textAlign, style = style)
}
