package com.dalnoren.sdk.data.local.entity

import androidx.room.Embedded
import androidx.room.Relation

/**
 * A comment with the post its parentId points at, or null when that post is not cached.
 */
data class CommentWithPostEntity(
    @Embedded val comment: CommentEntity,
    @Relation(parentColumn = "parentId", entityColumn = "id") val post: PostEntity?,
)
