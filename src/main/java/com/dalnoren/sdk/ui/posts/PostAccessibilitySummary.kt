package com.dalnoren.sdk.ui.posts

import com.dalnoren.sdk.ui.R

/**
 * Picks the accessibility summary string resource matching the kind of content of a post.
 */
internal fun accessibilitySummaryTemplate(
    media: PostMedia?,
    hasText: Boolean,
    hasPoll: Boolean,
): AccessibilitySummaryTemplate {
    // hasText and hasPoll only change the choice for images.
    return when (media) {
        is PostMedia.Image -> {
            // Nothing to quote here, so the template drops the quotes.
            if (!hasText && !hasPoll) {
                AccessibilitySummaryTemplate(
                    resId = R.string.accessibility_post_summary_image_only_author,
                    quotesText = false,
                )
            } else {
                AccessibilitySummaryTemplate(
                    resId = R.string.accessibility_post_summary_text_and_image_author,
                )
            }
        }

        is PostMedia.Video -> {
            AccessibilitySummaryTemplate(
                resId = R.string.accessibility_post_summary_text_and_video_author,
            )
        }

        null -> {
            AccessibilitySummaryTemplate(
                resId = R.string.accessibility_post_summary_text_only_author,
            )
        }
    }
}

/**
 * Builds the text of an accessibility summary: the trimmed text followed by the poll answers,
 * the one voted by the current user being labeled with [selectedSuffix].
 */
internal fun accessibilitySummaryText(
    text: String,
    poll: PostPoll?,
    translated: Boolean,
    selectedSuffix: String,
): String {
    val trimmedText = text.trim()
    // Without a poll, the trimmed text is returned as is, even if empty.
    if (poll == null) return trimmedText
    val answers = poll.poll.answers.joinToString(separator = ", ") { answer ->
        val selected = answer == poll.currentUserVote
        val label = answer.text.getText(translated)
        if (selected) label + selectedSuffix else label
    }
    // Avoids a leading comma: empty text with answers A, B gives "A, B".
    if (trimmedText.isEmpty()) return answers
    return "$trimmedText, $answers"
}
