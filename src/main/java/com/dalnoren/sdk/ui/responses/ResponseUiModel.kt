package com.dalnoren.sdk.ui.responses

import com.dalnoren.sdk.domain.model.Comment
import com.dalnoren.sdk.domain.model.CurrentUserProfile
import com.dalnoren.sdk.domain.model.Media
import com.dalnoren.sdk.domain.model.MinimalProfile
import com.dalnoren.sdk.domain.model.Moderation
import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.domain.model.Status
import com.dalnoren.sdk.domain.model.TranslatableText
import java.util.Date

/** Whether a response card shows a comment or a reply: replies have no reply button. */
enum class ResponseKind { Comment, Reply }

/** What a response card shows in its body. */
internal sealed interface ResponseContent {
    /** The text and the first picture; the text may be empty when there is a picture. */
    data class Published(val text: TranslatableText, val image: Media.Image?) : ResponseContent

    /** Taken down by moderation: the reasons stand in place of the body. */
    data class Moderated(val reasons: List<Moderation.Reason>) : ResponseContent
}

/** How a response card is laid out. */
sealed interface ResponseDisplayMode {
    /**
     * In a list: the text is cut after a few lines and a tap on the card runs [onCardTap], when
     * set; comments show their "see replies" row.
     */
    data class Summary(val onCardTap: (() -> Unit)?, val ellipsizeText: Boolean = true) : ResponseDisplayMode

    /** The response on its own screen, with its whole text. */
    data object Detail : ResponseDisplayMode
}

/**
 * A comment or reply as its card shows it to the member viewing it; the rights depend on that
 * member, so the model is rebuilt when the member changes.
 */
internal data class ResponseUiModel(
    val id: String,
    val kind: ResponseKind,
    val author: MinimalProfile?,
    val creationDate: Date,
    val content: ResponseContent,
    val reactions: List<OctopusItem.ReactionCount>,
    val userReaction: OctopusItem.Reaction?,
    val replyCount: Int,
    val canCreateChildren: Boolean,
    val canBeDeleted: Boolean,
    val canBeReported: Boolean,
    val hasTranslation: Boolean,
)

internal fun Comment.toUiModel(currentUserProfile: CurrentUserProfile?): ResponseUiModel =
    toResponseUiModel(ResponseKind.Comment, replyCount, currentUserProfile)

internal fun Comment.Reply.toUiModel(currentUserProfile: CurrentUserProfile?): ResponseUiModel =
    toResponseUiModel(ResponseKind.Reply, 0, currentUserProfile)

/** Moderated responses show only the reasons; an unknown status shows like a published one. */
private fun OctopusItem.toResponseUiModel(
    kind: ResponseKind,
    replyCount: Int,
    currentUserProfile: CurrentUserProfile?,
) = ResponseUiModel(
    id = id,
    kind = kind,
    author = author,
    creationDate = creationDate,
    content = when (val status = status) {
        is Status.Moderated -> ResponseContent.Moderated(status.reasons)
        Status.Published, Status.Unknown -> ResponseContent.Published(text, medias?.images?.firstOrNull())
    },
    reactions = reactions,
    userReaction = userReaction,
    replyCount = replyCount,
    canCreateChildren = canCreateChildren,
    canBeDeleted = canBeDeleted(currentUserProfile),
    canBeReported = canBeReported(currentUserProfile),
    hasTranslation = text.hasTranslation,
)
