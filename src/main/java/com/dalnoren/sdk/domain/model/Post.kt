package com.dalnoren.sdk.domain.model

import java.util.Date
import java.util.UUID

/**
 * A post in a group, with its counters and what the current user did on it.
 *
 * @param pollVoteId the id of the answer the current user voted for
 * @param clientObject the host app's object the post is about, for posts made from the host app
 * @param customAction a call to action with a link, set by the author
 * @param group the group the post is in, when it is known locally
 * @param featuredComment a comment shown with the post in feeds
 */
data class Post(
    override val id: String,
    override val parentId: String,
    override val creationDate: Date,
    override val updateDate: Date,
    override val localeLanguage: String,
    override val status: Status,
    override val author: Author?,
    override val text: TranslatableText,
    override val medias: Medias?,
    val poll: Poll?,
    val commentsFeeds: OctopusItem.Feeds,
    val viewCount: Int,
    val commentCount: Int,
    override val reactions: List<OctopusItem.ReactionCount>,
    override val userReaction: OctopusItem.Reaction?,
    val pollVoteId: String?,
    val clientObject: ClientObject?,
    val customAction: CustomAction?,
    override val canAccess: Boolean,
    override val canCreateChildren: Boolean,
    val group: OctopusGroup? = null,
    val featuredComment: Comment? = null,
) : OctopusItem {

    override val contentKind: OctopusItem.ContentKind get() = OctopusItem.ContentKind.POST

    /** The post's picture; a post carries at most one. */
    val image: Media.Image? get() = medias?.images?.firstOrNull()

    val video: Media.Video? get() = medias?.video

    val hasVideo: Boolean get() = video != null

    /** The answer the current user voted for, if any. */
    val currentUserVote: Poll.Answer? get() = poll?.answers?.firstOrNull { it.id == pollVoteId }

    /**
     * @param results the vote count of each answer, in the answers' order
     */
    data class Poll(
        val answers: List<Answer>,
        val results: List<Result> = emptyList(),
    ) {
        /** Votes cast on the poll, as far as the results tell. */
        val voteCount: Int get() = results.sumOf { it.voteCount }

        /** The answer's share of the votes, in whole percent; 0 before any vote. */
        fun getVotePercentage(answer: Answer): Int =
            if (voteCount == 0) 0 else Math.round(100f * (results.firstOrNull { it.answerId == answer.id }?.voteCount ?: 0) / voteCount)

        data class Answer(val id: String, val text: TranslatableText)

        data class Result(val answerId: String, val voteCount: Int)
    }

    /**
     * @param catchPhrase a text above the post, written by the host app
     * @param ctaText the label of the button that opens the object in the host app
     */
    data class ClientObject(
        val id: String,
        val catchPhrase: TranslatableText?,
        val ctaText: TranslatableText?,
    )

    data class CustomAction(val ctaText: TranslatableText, val targetUrl: String?)

    /**
     * A post being written. The fields after customAction describe a post shared from the host
     * app about one of its objects.
     */
    data class Draft(
        val type: Type = Type.TEXT,
        val group: OctopusGroup? = null,
        override val text: String = "",
        override val media: Media.Image? = null,
        val poll: Poll? = if (type == Type.POLL) Poll() else null,
        val customAction: CustomAction? = null,
        val objectId: String? = null,
        val catchPhrase: String? = null,
        val viewObjectButtonText: String? = null,
        val targetUrl: String? = null,
    ) : OctopusItem.Draft {

        override val hasContent: Boolean
            get() = text.isNotBlank() || media != null || poll != null

        /** What the post creation screen starts with. */
        enum class Type { TEXT, POLL }

        /** A poll starts with two empty answers. */
        data class Poll(val answers: List<Answer> = listOf(Answer(), Answer())) {

            /** The id tells apart answers with the same text while editing. */
            data class Answer(
                val text: String = "",
                val id: String = UUID.randomUUID().toString(),
            ) {
                companion object {
                    val TEXT_LENGTH_RANGE = 1..75
                }
            }

            companion object {
                /** Allowed length of the text of a post with a poll. */
                val TEXT_LENGTH_RANGE = 1..3000
            }
        }

        /** A link button the author adds to the post. */
        data class CustomAction(val label: String, val url: String)

        companion object {
            /** Allowed length of a post's text. */
            val TEXT_LENGTH_RANGE = 10..3000
        }
    }
}
