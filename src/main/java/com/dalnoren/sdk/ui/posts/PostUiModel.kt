package com.dalnoren.sdk.ui.posts

import com.dalnoren.sdk.domain.model.Author
import com.dalnoren.sdk.domain.model.OctopusGroup
import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.domain.model.TranslatableText
import java.util.Date

/**
 * What a post card shows, built from a post and the current user by [toUiModel], so the card
 * itself needs no domain rules.
 */
internal data class PostUiModel(
    val id: String,
    val author: Author?,
    val creationDate: Date,
    val group: OctopusGroup?,
    val tags: Set<PostTag>,
    val content: PostContent,
    val reactions: List<OctopusItem.ReactionCount>,
    val userReaction: OctopusItem.Reaction?,
    val commentCount: Int,
    val viewCount: Int,
    val canBeDeleted: Boolean,
    val canBeReported: Boolean,
    val canReplyToComment: Boolean,
    val hasTranslation: Boolean,
)

/** Labels shown on a post beside its content. */
internal enum class PostTag { Moderated }

/**
 * The button under a post: its label and what a tap does.
 */
internal data class PostCta(val text: TranslatableText, val action: Action) {
    sealed interface Action {
        /** Opens the host app's object the post is about. */
        data class Bridge(val id: String) : Action

        /** Opens the author's link. */
        data class OpenUrl(val url: String) : Action
    }
}

/**
 * How a post card is laid out: a list entry that opens the post, or the post on its own screen.
 */
sealed interface PostDisplayMode {
    /**
     * @param onClick opens the post, none when null
     * @param onCommentClick opens the post on its comments, none when null
     * @param displayGroupName whether the card names the post's group
     */
    data class Summary(
        val onClick: (() -> Unit)?,
        val onCommentClick: (() -> Unit)?,
        val displayGroupName: Boolean,
    ) : PostDisplayMode

    data object Detail : PostDisplayMode
}
