package com.dalnoren.sdk.data.local.entity

import androidx.room.Embedded
import androidx.room.Relation

/**
 * A reply with the comment its parentId points at, or null when that comment is not cached.
 */
data class ReplyWithCommentEntity(
    @Embedded val reply: ReplyEntity,
    @Relation(parentColumn = "parentId", entityColumn = "id") val parentComment: CommentEntity?,
)
