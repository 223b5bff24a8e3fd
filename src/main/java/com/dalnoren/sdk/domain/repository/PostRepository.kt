package com.dalnoren.sdk.domain.repository

import com.dalnoren.sdk.domain.model.ClientPost
import com.dalnoren.sdk.domain.model.CreationSource
import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.domain.model.OctopusPost
import com.dalnoren.sdk.domain.model.OctopusReactionKind
import com.dalnoren.sdk.domain.model.Post
import com.dalnoren.sdk.domain.network.OctopusResult
import kotlinx.coroutines.flow.Flow

/** Posts, polls and the posts the host app creates about its objects. */
interface PostRepository : OctopusItemRepository<Post, Post.Draft, PostCreationError> {

    suspend fun sendPost(draft: Post.Draft, creationSource: CreationSource): OctopusResult<Post, PostCreationError>

    suspend fun deletePost(post: Post): OctopusResult<Unit, Nothing>

    /** Votes for an answer of the post's poll and returns the post with the new results. */
    suspend fun pollVote(
        post: Post,
        answer: Post.Poll.Answer,
        isPostTranslated: Boolean,
    ): OctopusResult<Post, PollVoteError>

    /** Sets (or removes, with null) the current user's reaction on a post known by id only. */
    suspend fun setReaction(
        reactionKind: OctopusReactionKind?,
        postId: String,
    ): OctopusResult<OctopusItem.Reaction?, SetReactionError>

    /** The post about a host app object, null until it is fetched or created. */
    fun getClientObjectPostFlow(clientObjectId: String): Flow<OctopusPost?>

    /**
     * Fetches the post about a host app object, creating it when there is none.
     *
     * @param tokenProvider signs the post's fingerprint on the host app's side, when it does
     */
    suspend fun fetchOrCreateClientObjectPost(
        clientPost: ClientPost,
        tokenProvider: (suspend (String) -> String?)?,
    ): OctopusResult<OctopusPost, ClientPostError>
}
