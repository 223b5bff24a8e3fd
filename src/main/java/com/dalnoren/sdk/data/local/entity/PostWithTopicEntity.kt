package com.dalnoren.sdk.data.local.entity

import androidx.room.Embedded
import androidx.room.Relation

/**
 * A post with the topic its parentId points at, or null when that topic is not cached.
 */
data class PostWithTopicEntity(
    @Embedded val post: PostEntity,
    @Relation(parentColumn = "parentId", entityColumn = "id") val topic: TopicEntity?,
)
