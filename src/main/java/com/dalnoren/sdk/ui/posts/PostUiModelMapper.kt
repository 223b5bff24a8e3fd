/*
 * Maps a domain Post to the PostUiModel shown in the posts UI, with the optional current user
 * profile feeding the delete and report permissions. Its status picks the tags and decides whether
 * the content holds moderation reasons or the text, media, poll and call-to-action built by the
 * private helpers below.
 */
package com.dalnoren.sdk.ui.posts

import com.dalnoren.sdk.domain.model.CurrentUserProfile
import com.dalnoren.sdk.domain.model.Post
import com.dalnoren.sdk.domain.model.Status

/**
 * Published and Unknown map alike, with no tags and full content; hasTranslation is true if any
 * translatable text reports a translation.
 */
internal fun Post.toUiModel(
    currentUserProfile: CurrentUserProfile?,
): PostUiModel = PostUiModel(
    id = id,
    author = author,
    creationDate = creationDate,
    group = group,
    tags = when (status) {
        is Status.Moderated -> setOf(PostTag.Moderated)
        is Status.Published, Status.Unknown -> emptySet()
    },
    content = when (val s = status) {
        is Status.Moderated -> PostContent.Moderated(s.reasons)
        is Status.Published, Status.Unknown -> PostContent.Published(
            catchPhrase = clientObject?.catchPhrase,
            text = text,
            media = mapMedia(),
            poll = mapPoll(),
            cta = mapCta(),
        )
    },
    reactions = reactions,
    userReaction = userReaction,
    commentCount = commentCount,
    viewCount = viewCount,
    canBeDeleted = canBeDeleted(currentUserProfile),
    canBeReported = canBeReported(currentUserProfile),
    canReplyToComment = canCreateChildren,
    hasTranslation = text.hasTranslation ||
        poll?.answers?.any { a -> a.text.hasTranslation } == true ||
        clientObject?.catchPhrase?.hasTranslation == true ||
        clientObject?.ctaText?.hasTranslation == true ||
        customAction?.ctaText?.hasTranslation == true,
)

/**
 * Image wins, so video is used only when image is null.
 */
private fun Post.mapMedia(): PostMedia? = image?.let(PostMedia::Image)
    ?: video?.let(PostMedia::Video)

private fun Post.mapPoll(): PostPoll? = poll?.let { p -> PostPoll(p, currentUserVote) }

/**
 * A client object with ctaText gives a Bridge to the client id before any custom action is
 * checked; a custom action counts only with a target URL, else the result is null.
 */
private fun Post.mapCta(): PostCta? {
    val client = clientObject
    if (client != null && client.ctaText != null) {
        return PostCta(client.ctaText!!, PostCta.Action.Bridge(client.id))
    }
    val custom = customAction
    if (custom != null && custom.targetUrl != null) {
        return PostCta(custom.ctaText, PostCta.Action.OpenUrl(custom.targetUrl!!))
    }
    return null
}
