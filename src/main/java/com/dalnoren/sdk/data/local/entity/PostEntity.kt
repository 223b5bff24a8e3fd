package com.dalnoren.sdk.data.local.entity

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A cached post (table `posts`). parentId is the id of the topic the post belongs to. The fields
 * the object itself does not carry (counters, the user's reaction and vote, permissions) default
 * to what an item has before its envelope is read.
 */
@Entity(tableName = "posts")
data class PostEntity(
    @PrimaryKey val id: String,
    val parentId: String,
    val createdAt: Long,
    val updatedAt: Long,
    val localeLanguage: String,
    @Embedded(prefix = "status_") val status: StatusEntity,
    @Embedded(prefix = "author_") val author: MinimalProfileEntity?,
    @Embedded(prefix = "text_") val text: TranslatableTextEntity,
    @Embedded(prefix = "medias_") val medias: MediasEntity?,
    @Embedded(prefix = "poll_") val poll: PollEntity?,
    @Embedded(prefix = "comments_feeds_") val commentsFeeds: FeedsEntity,
    @Embedded(prefix = "counters_") val counters: CountersEntity = CountersEntity(),
    @Embedded(prefix = "reaction_") val userReaction: ReactionEntity? = null,
    val userVoteId: String? = null,
    @Embedded(prefix = "client_object_") val clientObject: ClientObjectEntity?,
    @Embedded(prefix = "custom_action_") val customAction: CustomActionEntity?,
    val canAccess: Boolean = true,
    val canCreateChildren: Boolean = true,
) {
    /**
     * Only the answers are stored here (`poll_answers`); vote counts live in the counters so they
     * can be refreshed without rewriting the poll.
     */
    data class PollEntity(
        val answers: List<AnswerEntity>,
    ) {
        @Serializable
        data class AnswerEntity(
            val id: String,
            val text: TranslatableTextEntity,
        )

        @Serializable
        data class ResultEntity(
            val answerId: String,
            val voteCount: Int,
        )
    }

    /**
     * Counters of a post; pollResults stays null for a post without poll results.
     */
    data class CountersEntity(
        val viewCount: Int = 0,
        val commentCount: Int = 0,
        val reactions: List<ReactionCountEntity> = emptyList(),
        val pollResults: List<PollEntity.ResultEntity>? = null,
    )

    /**
     * The game object a bridge post is about, with the texts shown for it.
     */
    data class ClientObjectEntity(
        val id: String,
        @Embedded(prefix = "catchPhrase_") val catchPhrase: TranslatableTextEntity?,
        @Embedded(prefix = "ctaText_") val ctaText: TranslatableTextEntity?,
    )

    /**
     * A call-to-action button of a post or topic.
     */
    data class CustomActionEntity(
        @Embedded(prefix = "ctaText_") val ctaText: TranslatableTextEntity,
        val targetUrl: String?,
    )

    /**
     * Partial row of `posts` written by a counters refresh: everything that comes from the
     * response envelope rather than from the object.
     */
    data class CountersUpdate(
        val id: String,
        @Embedded(prefix = "counters_") val counters: CountersEntity,
        @Embedded(prefix = "reaction_") val userReaction: ReactionEntity?,
        val userVoteId: String?,
        val canAccess: Boolean,
        val canCreateChildren: Boolean,
    )
}
