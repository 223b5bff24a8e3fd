package com.dalnoren.sdk.data.resolver

import com.dalnoren.GrpcModelProto.OctoObject

/**
 * A comment or reply of a member's comment feed, with the objects it hangs from, all as the server
 * sent them.
 */
internal sealed interface UserCommentContext {
    val item: OctoObject

    /** @param post the commented post */
    data class OfComment(override val item: OctoObject, val post: OctoObject) : UserCommentContext

    /** @param post the post of [parentComment], null when the server did not send it */
    data class OfReply(
        override val item: OctoObject,
        val parentComment: OctoObject,
        val post: OctoObject?,
    ) : UserCommentContext
}

/**
 * Resolves the items of a member's comment feed (comments and replies) against the related objects
 * of the same page (their posts and parent comments).
 */
internal object UserCommentsResolver {

    /**
     * Items in feed order. An item whose parent is missing from [related], or that is neither a
     * comment nor a reply, is left out, since it cannot be shown.
     */
    fun resolve(feed: List<OctoObject>, related: List<OctoObject>): List<UserCommentContext> {
        val byId = related.associateBy { it.id }
        return feed.mapNotNull { item ->
            val parent = byId[item.parentId] ?: return@mapNotNull null
            when {
                item.content.hasComment() -> UserCommentContext.OfComment(item, parent)
                item.content.hasReply() -> UserCommentContext.OfReply(item, parent, byId[parent.parentId])
                else -> null
            }
        }
    }
}

/**
 * Each context with the post it is shown under; replies whose post is unknown are left out.
 */
internal fun List<UserCommentContext>.withAnchorPost(): List<Pair<UserCommentContext, OctoObject>> =
    mapNotNull { context ->
        when (context) {
            is UserCommentContext.OfComment -> context to context.post
            is UserCommentContext.OfReply -> context.post?.let { context to it }
        }
    }
