/*
 * Renders a post's body text in its translated or original wording, optionally truncated, with a
 * cross-fade whenever the shown text changes. The chosen string goes through rememberBody and then
 * into AnimatedContent, which draws it with BodyText. An empty string stops this path before
 * anything is remembered or laid out.
 */
package com.dalnoren.sdk.ui.posts.blocks

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.dalnoren.sdk.domain.model.TranslatableText
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.utils.BodyText
import com.dalnoren.sdk.ui.utils.TextTruncation
import com.dalnoren.sdk.ui.utils.rememberBody

/**
 * Post body content block. Renders nothing when the text is empty; truncation is
 * enabled when [ellipsize] is true.
 */
@Composable
fun PostTextContent(
    text: TranslatableText,
    translated: Boolean,
    ellipsize: Boolean,
    modifier: Modifier = Modifier,
) {
    // The translated flag alone decides which variant of the text is shown, so toggling it swaps
    // the body.
    val rawText = text.getText(translated)
    // Returning here means an empty body emits no layout at all, so no blank gap is left in the
    // post.
    if (rawText.isEmpty()) return

    val displayText = rememberBody(
        rawText,
        when {
            // Truncation settings are passed only when ellipsize is true; otherwise rememberBody
            // gets null.
            ellipsize -> TextTruncation.content
            else -> null
        },
    )

    // Keyed on displayText, so a translation toggle or truncation change fades out the old text
    // and fades in the new over 200 ms each; using null drops the size animation, so height
    // changes at once.
    AnimatedContent(
        targetState = displayText,
        transitionSpec = {
            fadeIn(animationSpec = tween(200)) togetherWith
                fadeOut(animationSpec = tween(200)) using null
        },
        label = "PostTextContent",
        modifier = modifier.fillMaxWidth(),
    ) { ellipsizedText ->
        BodyText(text = ellipsizedText)
    }
}

// region Previews

@Preview
@Composable
private fun PostTextContentFullPreview() {
    OctopusTheme {
        PostTextContent(
            text = TranslatableText("Hello everyone! Welcome to my new post."),
            translated = false,
            ellipsize = false,
        )
    }
}

@Preview
@Composable
private fun PostTextContentTallInkPreview() {
    OctopusTheme {
        PostTextContent(
            text = TranslatableText(
                "This is a tall textual block that exceeds 300dp and should be capped to a maximum inline height."
            ),
            translated = false,
            ellipsize = false,
        )
    }
}

/**
 * Exercises the ellipsize = true path, where TextTruncation.content is passed to rememberBody.
 */
@Preview
@Composable
private fun PostTextContentEllipsizedPreview() {
    OctopusTheme {
        PostTextContent(
            text = TranslatableText(
                "A long text that should be truncated to 5 lines with a 'See more' affordance."
            ),
            translated = false,
            ellipsize = true,
        )
    }
}

/**
 * Combines truncation with a URL in the text, to check how a link renders when the body is cut
 * short.
 */
@Preview
@Composable
private fun PostTextContentEllipsizedWithLinkPreview() {
    OctopusTheme {
        PostTextContent(
            text = TranslatableText(
                "This inline link should not extend under the See more button: https://forum.example/about"
            ),
            translated = false,
            ellipsize = true,
        )
    }
}

// endregion
