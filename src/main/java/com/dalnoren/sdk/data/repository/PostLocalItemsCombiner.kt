/*
 * Builds domain posts for a feed by joining its items with locally cached post and comment
 * entities through joinLocalEntities, matched on post id and comment id. Each joined post has its
 * featured comment replaced by the mapped comment entity, or by null. Posts whose author is
 * blocked are then removed.
 */
package com.dalnoren.sdk.data.repository

import com.dalnoren.sdk.data.local.entity.CommentWithPostEntity
import com.dalnoren.sdk.data.local.entity.PostWithTopicEntity
import com.dalnoren.sdk.data.mapper.PostMapper
import com.dalnoren.sdk.data.utils.joinLocalEntities
import com.dalnoren.sdk.domain.model.CurrentUserProfile
import com.dalnoren.sdk.domain.model.Feed
import com.dalnoren.sdk.domain.model.Post

internal class PostLocalItemsCombiner(
    private val feedItems: List<Feed.Item>,
    private val mapper: PostMapper,
    private val impl: PostRepositoryImpl,
) {
    /**
     * The blocked list is checked twice: once to drop a blocked featured comment, and again to
     * drop whole posts. A post with a null author is always kept.
     */
    suspend operator fun invoke(
        localPostsList: List<PostWithTopicEntity>,
        localCommentsList: List<CommentWithPostEntity>,
        blockedProfiles: List<CurrentUserProfile.BlockedProfile>,
    ): List<Post> =
        feedItems.joinLocalEntities(
            localPostsList,
            { it.post.id },
            localCommentsList,
            { it.comment.id },
            { _, entity, commentEntity ->
                val post = mapper.toDomain(entity)
                // A missing or blocked comment sets featuredComment to null, replacing any comment the
                // post mapper produced.
                val comment = commentEntity?.let { impl.commentMapper.toDomain(it) }
                    ?.takeUnless { it.author?.isBlocked(blockedProfiles) == true }
                // The first lambda argument is ignored, so the resulting post depends only on the
                // two matched entities.
                post.copy(featuredComment = comment)
            },
        ).filter { post -> post.author?.isBlocked(blockedProfiles) != true }
}
