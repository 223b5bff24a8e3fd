package com.dalnoren.sdk.data.repository

import android.util.Base64
import com.dalnoren.OctoObjectServiceProto
import com.dalnoren.OctoObjectServiceProto.RwOctoObject
import com.dalnoren.sdk.data.local.dao.CommentDao
import com.dalnoren.sdk.data.local.dao.FeedDao
import com.dalnoren.sdk.data.local.dao.PostDao
import com.dalnoren.sdk.data.local.dao.ProfileDao
import com.dalnoren.sdk.data.local.dao.UserConfigDao
import com.dalnoren.sdk.data.local.dao.getCommentsByIdsChunked
import com.dalnoren.sdk.data.local.datastore.PreferencesDataStore
import com.dalnoren.sdk.data.local.datastore.SecuredDataStore
import com.dalnoren.sdk.data.mapper.BridgeShareFingerprint
import com.dalnoren.sdk.data.mapper.CommentMapper
import com.dalnoren.sdk.data.mapper.FeedMapper
import com.dalnoren.sdk.data.mapper.MediaEncodingException
import com.dalnoren.sdk.data.mapper.PostMapper
import com.dalnoren.sdk.data.mapper.ProfileMapper
import com.dalnoren.sdk.data.mapper.ReactionMapper
import com.dalnoren.sdk.data.mapper.UserConfigMapper
import com.dalnoren.sdk.data.mapper.UserMapper
import com.dalnoren.sdk.data.remote.service.FeedService
import com.dalnoren.sdk.data.remote.service.NotificationService
import com.dalnoren.sdk.data.remote.service.ObjectService
import com.dalnoren.sdk.data.remote.service.UserService
import com.dalnoren.sdk.data.utils.callWithValidation
import com.dalnoren.sdk.domain.BridgeShareTokenProviderHolder
import com.dalnoren.sdk.domain.model.ClientPost
import com.dalnoren.sdk.domain.model.CreationSource
import com.dalnoren.sdk.domain.model.Feed
import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.domain.model.OctopusPost
import com.dalnoren.sdk.domain.model.OctopusReactionKind
import com.dalnoren.sdk.domain.model.Post
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.ClientPostError
import com.dalnoren.sdk.domain.repository.PollVoteError
import com.dalnoren.sdk.domain.repository.PostCreationError
import com.dalnoren.sdk.domain.repository.PostRepository
import com.dalnoren.sdk.domain.repository.SetReactionError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * Posts on top of the shared item repository: cached through [PostDao] with the featured comment
 * of each feed row (through [CommentDao]), plus publishing, polls and the posts the host app makes
 * about its objects.
 */
internal class PostRepositoryImpl(
    securedDataStore: SecuredDataStore,
    preferencesDataStore: PreferencesDataStore,
    userConfigDao: UserConfigDao,
    profileDao: ProfileDao,
    feedDao: FeedDao,
    private val postDao: PostDao,
    private val commentDao: CommentDao,
    userService: UserService,
    notificationService: NotificationService,
    feedService: FeedService,
    objectService: ObjectService,
    userMapper: UserMapper,
    userConfigMapper: UserConfigMapper,
    profileMapper: ProfileMapper,
    feedMapper: FeedMapper,
    reactionMapper: ReactionMapper,
    private val postMapper: PostMapper,
    val commentMapper: CommentMapper,
    private val bridgeShareTokenProviderHolder: BridgeShareTokenProviderHolder,
) : OctopusItemRepositoryImpl<Post, Post.Draft, PostCreationError>(
    securedDataStore,
    preferencesDataStore,
    userConfigDao,
    profileDao,
    feedDao,
    userService,
    notificationService,
    feedService,
    objectService,
    userMapper,
    userConfigMapper,
    profileMapper,
    feedMapper,
    reactionMapper,
), PostRepository {

    private val blockedProfilesFlow get() = profileFlow.map { it?.blockedProfiles.orEmpty() }

    /** Null when the post is not cached or its author is blocked. */
    override fun getLocalItemFlow(itemId: String): Flow<Post?> =
        combine(postDao.getPost(itemId), blockedProfilesFlow) { post, blockedProfiles ->
            post?.let { postMapper.toDomain(it) }?.takeIf { it.author?.isBlocked(blockedProfiles) != true }
        }

    /** The posts of the feed rows with their featured comments, without blocked authors' content. */
    override suspend fun getLocalItems(feedItems: List<Feed.Item>): Flow<List<Post>> = combine(
        postDao.getPostsByIds(feedItems.map { it.itemId }),
        commentDao.getCommentsByIdsChunked(feedItems.mapNotNull { it.featuredChildId }),
        blockedProfilesFlow,
        PostLocalItemsCombiner(feedItems, postMapper, this)::invoke,
    ).flowOn(Dispatchers.Default)

    override suspend fun upsertLocalItem(item: OctoObjectServiceProto.GetResponse): Post =
        postMapper.toEntity(item).let {
            postDao.upsertPost(it)
            postMapper.toDomain(it)
        }

    /** Posts and their featured comments are written in one transaction. */
    override suspend fun upsertLocalItems(
        items: List<OctoObjectServiceProto.GetResponse>,
        childItems: List<OctoObjectServiceProto.GetResponse>,
    ) = postDao.upsertPostsAndComments(
        items.map { postMapper.toEntity(it) },
        childItems.map { commentMapper.toEntity(it) },
    )

    override suspend fun updateLocalCounters(counters: OctoObjectServiceProto.GetResponse) =
        postDao.updatePostCounters(postMapper.toCountersUpdateEntity(counters))

    override suspend fun updateLocalCounters(
        counters: List<OctoObjectServiceProto.GetResponse>,
        childCounters: List<OctoObjectServiceProto.GetResponse>,
    ) = postDao.updatePostsAndCommentsCounters(
        counters.map { postMapper.toCountersUpdateEntity(it) },
        childCounters.map { commentMapper.toCounterUpdateEntity(it) },
    )

    override suspend fun updateLocalReaction(
        item: Post,
        reaction: OctopusItem.Reaction?,
        reactions: List<OctopusItem.ReactionCount>,
    ) = postDao.upsertPost(postMapper.toEntity(item.copy(userReaction = reaction, reactions = reactions)))

    override suspend fun deleteLocalItem(itemId: String) = postDao.deletePost(itemId)

    /** Posts about host app objects stay: the host app shows them without any feed. */
    override suspend fun deleteLocalItemsNotIn(ids: List<String>): Int {
        val idSet = ids.toSet()
        // Chunked like the comment and reply clean-ups, to stay under SQLite's parameter limit.
        return postDao.getNonBridgePostIds().filter { it !in idSet }.chunked(900).sumOf { postDao.deletePostsIn(it) }
    }

    override suspend fun resetCache() = postDao.resetUpdatedAt()

    /**
     * A post prefilled by the host app is signed by the host app's share token provider, so the
     * server can tell its content comes from the host app.
     */
    override suspend fun sendPost(
        draft: Post.Draft,
        creationSource: CreationSource,
    ): OctopusResult<Post, PostCreationError> = try {
        callWithValidation {
            val octoObject = postMapper.toProto(draft)
            val clientToken = bridgeShareTokenProviderHolder.provider
                ?.takeIf { creationSource == CreationSource.PREFILLED_FROM_CLIENT }
                ?.invoke(octoObject.bridgeShareFingerprint())
            val response = objectService.putPost(octoObject, postMapper.toProto(creationSource), clientToken)
            if (!response.hasSuccess()) {
                return OctopusResult.Failure.InvalidArguments(response.fail.errorsList.map { postMapper.toDomain(it) })
            }
            val entity = postMapper.toEntity(response.success.post)
            postDao.upsertPost(entity)
            val post = postMapper.toDomain(entity).copy(group = draft.group)
            // The post exists on the server and locally, so a failed counters fetch does not
            // fail the send.
            runCatching { fetchCounters(post.id, post.hasVideo, false) }
            post
        }
    } catch (e: MediaEncodingException) {
        // A picture that cannot be made into the JPEG the server takes, as for comments and replies.
        OctopusResult.Failure.InvalidArguments(PostCreationError.FileError.BadFileFormat(e.message))
    }

    /** The cached copy goes only once the server deleted the post. */
    override suspend fun deletePost(post: Post): OctopusResult<Unit, Nothing> = callWithValidation {
        objectService.deletePost(post.id)
        deleteLocalItem(post.id)
    }

    /**
     * The server answers a vote with no content, so the post's counters (results and the
     * member's vote) are fetched again and the cached post is returned.
     */
    override suspend fun pollVote(
        post: Post,
        answer: Post.Poll.Answer,
        isPostTranslated: Boolean,
    ): OctopusResult<Post, PollVoteError> = callWithValidation {
        val response = objectService.pollVote(post.id, answer.id, isPostTranslated)
        if (!response.hasSuccess()) {
            return OctopusResult.Failure.InvalidArguments(response.fail.errorsList.map { postMapper.toDomain(it) })
        }
        fetchCounters(post.id, post.hasVideo, false)
        postDao.getPost(post.id).first()?.let { postMapper.toDomain(it) } ?: post.copy(pollVoteId = answer.id)
    }

    /** The post is read from the cache, or fetched when it is not there. */
    override suspend fun setReaction(
        reactionKind: OctopusReactionKind?,
        postId: String,
    ): OctopusResult<OctopusItem.Reaction?, SetReactionError> {
        val post = postDao.getPost(postId).first()?.let { postMapper.toDomain(it) }
            ?: when (val fetched = fetchItem(postId)) {
                is OctopusResult.Success -> fetched.data
                is OctopusResult.Failure -> return fetched
            }
        return setReaction(post, reactionKind?.let { OctopusItem.Reaction.Kind.fromUnicode(it.unicode) }, null)
    }

    override fun getClientObjectPostFlow(clientObjectId: String): Flow<OctopusPost?> =
        postDao.getPostByClientObject(clientObjectId).map { it?.let { postMapper.toDomain(it).toOctopusPost() } }

    /**
     * The fingerprint of the post is signed by [tokenProvider] (when given), so the server can tell
     * the post comes from the host app. The member's reaction and vote are not in the answer: the
     * cached ones are kept.
     */
    override suspend fun fetchOrCreateClientObjectPost(
        clientPost: ClientPost,
        tokenProvider: (suspend (String) -> String?)?,
    ): OctopusResult<OctopusPost, ClientPostError> = try {
        callWithValidation {
            val clientToken = tokenProvider?.invoke(postMapper.toFingerprint(clientPost))
            val response = objectService.getOrCreateBridgePost(postMapper.toProto(clientPost), clientPost.groupId, clientToken)
            if (!response.hasSuccess()) {
                return OctopusResult.Failure.InvalidArguments(response.fail.errorsList.map { postMapper.toDomain(it) })
            }
            val oldPost = postDao.getPostByClientObject(clientPost.objectId).first()?.post
            val entity = postMapper.toEntity(response.success, oldPost)
            postDao.upsertPost(entity)
            postMapper.toDomain(entity).toOctopusPost()
        }
    } catch (e: MediaEncodingException) {
        OctopusResult.Failure.InvalidArguments(ClientPostError.FileError.BadFileFormat(e.message))
    }

    private fun Post.toOctopusPost() = OctopusPost(id, commentCount, viewCount, reactions, userReaction?.kind)

    /**
     * The fingerprint of what is sent, over the wire values the server sees (the picture as its
     * URL, or its bytes in Base64 when it is uploaded).
     */
    private fun RwOctoObject.bridgeShareFingerprint(): String = with(content.post) {
        BridgeShareFingerprint.compute(
            ctaTargetLink = cta.targetLink,
            ctaText = cta.text,
            image = media.imagesList.firstOrNull()?.let {
                it.url.ifEmpty { Base64.encodeToString(it.file.toByteArray(), Base64.NO_WRAP) }
            },
            text = text,
        )
    }
}
