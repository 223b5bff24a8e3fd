/*
 * Describes what a post can display: either its published content or the reasons it was moderated.
 */
package com.dalnoren.sdk.ui.posts

import com.dalnoren.sdk.domain.model.Moderation
import com.dalnoren.sdk.domain.model.TranslatableText

/**
 * Sealed, so exhaustive when expressions must handle both Published and Moderated.
 */
internal sealed interface PostContent {
    data class Published(
        val catchPhrase: TranslatableText?,
        val text: TranslatableText,
        val media: PostMedia?,
        val poll: PostPoll?,
        val cta: PostCta?,
    ) : PostContent

    data class Moderated(
        val reasons: List<Moderation.Reason>,
    ) : PostContent
}
