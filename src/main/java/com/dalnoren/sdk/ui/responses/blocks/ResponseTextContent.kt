/*
 * Shows a response's text, either original or translated, and fades between versions when that
 * text changes. The string from getText is turned into styled text by rememberBody, with content
 * truncation when ellipsizing is asked for. That styled result is the AnimatedContent target, so a
 * switch of translation or truncation cross-fades over 200 ms. Drawing each state is left to
 * ResponseTextContentComposables.animatedText. Previews cover a short plain text, an escaped
 * multi-line sample and a long linked text shown truncated.
 */
package com.dalnoren.sdk.ui.responses.blocks

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dalnoren.sdk.domain.model.TranslatableText
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.utils.TextTruncation
import com.dalnoren.sdk.ui.utils.rememberBody

@Composable
internal fun ResponseTextContent(
    text: TranslatableText,
    showTranslation: Boolean,
    ellipsize: Boolean,
    modifier: Modifier = Modifier,
) {
    // When the resolved text is empty, nothing is emitted, so no empty animated container takes up
    // layout space.
    val resolved = text.getText(showTranslation)
    if (resolved.isEmpty()) return
    // Truncation is null when ellipsize is false, which is how the full text is requested.
    val annotated =
        rememberBody(
            text = resolved,
            truncation = if (ellipsize) TextTruncation.content else null,
        )

    // Passing null to using drops the size transform, so the height jumps to the new content while
    // only the fade is animated.
    AnimatedContent(
        targetState = annotated,
        modifier = modifier.fillMaxWidth(),
        label = "ResponseTextContent",
        transitionSpec = {
            (
                fadeIn(tween(200)) togetherWith
                    fadeOut(
                        tween(
                            200,
                        ),
                    )
            ) using null
        },
        content = ResponseTextContentComposables.animatedText,
    )
}

// region Previews

/** Sample response texts for the previews, held as lazily read values like a card's state. */
internal object PreviewData {
    /**
     * lazyOf wraps an already-built value, so every read of text.value returns the same
     * TranslatableText instance.
     */
    class Response(text: String) {
        val text = lazyOf(TranslatableText(text))
    }

    val shortResponse = Response("\u0178 \u00C9 \u00C5 \uD83D\uDE00 \u1EDE \u1EAA \u01FA\nSecond line")
    /**
     * repeat(3) binds before the +, so only the second sentence is tripled and the links appear
     * once at the start.
     */
    val longResponse = Response(
        "Details are at https://help.example/faq and in the [handbook](https://help.example/handbook). " +
            "This comment is long enough to be cut in a list, so the link must stay tappable after the cut.".repeat(3),
    )
}

@Preview
@Composable
private fun ResponseTextContentPreview() {
    OctopusTheme {
        Column(modifier = Modifier.fillMaxWidth().padding(25.dp)) {
            ResponseTextContent(
                text =
                    TranslatableText(
                        text = "A short response with plain text and bold text.",
                    ),
                showTranslation = false,
                ellipsize = false,
            )
        }
    }
}

@Preview
@Composable
private fun ResponseTextContentTallInkPreview() {
    OctopusTheme {
        Column(modifier = Modifier.fillMaxWidth().padding(25.dp)) {
            ResponseTextContent(
                text =
                    PreviewData
                        .shortResponse
                        .text
                        .value,
                showTranslation = false,
                ellipsize = false,
            )
        }
    }
}

/**
 * ellipsize is true here, so the long text is cut and the preview shows whether its links survive
 * truncation.
 */
@Preview
@Composable
private fun ResponseTextContentEllipsizedWithLinkPreview() {
    OctopusTheme {
        Column(modifier = Modifier.fillMaxWidth().padding(25.dp)) {
            ResponseTextContent(
                text =
                    PreviewData
                        .longResponse
                        .text
                        .value,
                showTranslation = false,
                ellipsize = true,
            )
        }
    }
}

// endregion
