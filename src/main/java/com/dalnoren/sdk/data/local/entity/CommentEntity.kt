package com.dalnoren.sdk.data.local.entity

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A cached comment (table `comments`); parentId is the id of its post. As for posts, the envelope
 * fields default to what an item has before its envelope is read.
 */
@Entity(tableName = "comments")
data class CommentEntity(
    @PrimaryKey val id: String,
    val parentId: String,
    val createdAt: Long,
    val updatedAt: Long,
    val localeLanguage: String,
    @Embedded(prefix = "status_") val status: StatusEntity,
    @Embedded(prefix = "author_") val author: MinimalProfileEntity?,
    @Embedded(prefix = "text_") val text: TranslatableTextEntity,
    @Embedded(prefix = "medias_") val medias: MediasEntity?,
    @Embedded(prefix = "replies_feeds_") val repliesFeeds: FeedsEntity,
    @Embedded(prefix = "counters_") val counters: CountersEntity = CountersEntity(),
    @Embedded(prefix = "user_reaction_") val userReaction: ReactionEntity? = null,
    val canAccess: Boolean = true,
    val canCreateChildren: Boolean = true,
) {
    data class CountersEntity(
        val replyCount: Int = 0,
        val reactions: List<ReactionCountEntity> = emptyList(),
    ) {
        /**
         * Partial row of `comments` written by a counters refresh.
         */
        data class Update(
            val id: String,
            @Embedded(prefix = "counters_") val counters: CountersEntity,
            @Embedded(prefix = "user_reaction_") val userReaction: ReactionEntity?,
            val canAccess: Boolean,
            val canCreateChildren: Boolean,
        )
    }
}
