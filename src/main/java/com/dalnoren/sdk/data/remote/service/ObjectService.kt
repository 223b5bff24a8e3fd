/*
 * Wraps the object service's gRPC coroutine stub in suspend functions that each turn plain
 * arguments into one protobuf request and return the server's response as is. Requests are built
 * with the generated Kotlin DSL builders, and optional arguments are written only when non-null,
 * so a missing value leaves its field unset instead of sending an empty string. One stub, created
 * on first use from the client's unary channel, is shared by every method, and it is the only
 * state the class holds. Methods can be called in any order, and nothing here catches errors, so a
 * failed call throws to the caller.
 */
package com.dalnoren.sdk.data.remote.service

import com.dalnoren.GrpcModelProto.Content
import com.dalnoren.GrpcModelProto.PollVote
import com.dalnoren.GrpcModelProto.Post
import com.dalnoren.GrpcModelProto.Reaction
import com.dalnoren.GrpcModelProto.ReportReasonCode
import com.dalnoren.OctoObjectServiceGrpcKt.OctoObjectServiceCoroutineStub
import com.dalnoren.OctoObjectServiceProto.DeleteCommentResponse
import com.dalnoren.OctoObjectServiceProto.DeletePostResponse
import com.dalnoren.OctoObjectServiceProto.DeleteReplyResponse
import com.dalnoren.OctoObjectServiceProto.GetOrCreateBridgePostResponse
import com.dalnoren.OctoObjectServiceProto.GetRequest
import com.dalnoren.OctoObjectServiceProto.GetResponse
import com.dalnoren.OctoObjectServiceProto.GetTopicsResponse
import com.dalnoren.OctoObjectServiceProto.PutCommentResponse
import com.dalnoren.OctoObjectServiceProto.PutPollVoteResponse
import com.dalnoren.OctoObjectServiceProto.PutPostResponse
import com.dalnoren.OctoObjectServiceProto.PutReplyResponse
import com.dalnoren.OctoObjectServiceProto.PutRequest
import com.dalnoren.OctoObjectServiceProto.ReportContentResponse
import com.dalnoren.OctoObjectServiceProto.RwOctoObject
import com.dalnoren.ReactionServiceProto
import com.dalnoren.ReactionServiceProto.DeleteReactionResponse
import com.dalnoren.ReactionServiceProto.PutReactionResponse
import com.dalnoren.deleteCommentRequest
import com.dalnoren.deletePostRequest
import com.dalnoren.deleteReplyRequest
import com.dalnoren.deleteRequest
import com.dalnoren.getBatchRequest
import com.dalnoren.getBridgePostRequest
import com.dalnoren.getOrCreateBridgePostRequest
import com.dalnoren.getReactionsPageRequest
import com.dalnoren.getTopicsRequest
import com.dalnoren.putRequest
import com.dalnoren.reportContentRequest
import com.dalnoren.sdk.data.remote.client.OctopusGrpcClient

internal class ObjectService(
    private val grpcClient: OctopusGrpcClient
) {

    /**
     * The stub is created lazily, so the unary channel is requested only on the first call.
     * Kotlin's default lazy is synchronized, so callers that arrive at the same time share one
     * stub.
     */
    private val serviceStub: OctoObjectServiceCoroutineStub by lazy {
        OctoObjectServiceCoroutineStub(grpcClient.unaryChannel)
    }

    suspend fun getBatch(
        requests: List<GetRequest>
    ): List<GetResponse> {
        // The whole list is appended to the repeated field in its given order. An empty list still
        // sends a batch request, just with no entries.
        val request = getBatchRequest { this.requests += requests }
        // Only the inner response list is returned, in the order the server puts it.
        return serviceStub.getBatch(request).responsesList
    }

    /**
     * The request has no fields, and the server's topics response is returned as the group list.
     */
    suspend fun getGroups(): GetTopicsResponse {
        val request = getTopicsRequest { }
        return serviceStub.getTopics(request)
    }

    /**
     * The creation source defaults to USER when the caller gives none.
     */
    suspend fun putPost(
        octopusObject: RwOctoObject,
        creationSource: PutRequest.CreationSource = PutRequest.CreationSource.USER,
        clientToken: String? = null
    ): PutPostResponse {
        val request = putRequest {
            this.octoObject = octopusObject
            this.creationSource = creationSource
            // The token is written only when the caller gives one. Otherwise the field stays
            // unset.
            if (clientToken != null) {
                this.clientToken = clientToken
            }
        }
        return serviceStub.putPost(request)
    }

    /**
     * Builds the same request as createBridgePost and differs only in the RPC it calls, which may
     * return an existing bridge post instead of making a new one.
     */
    suspend fun getOrCreateBridgePost(
        postBridge: Post,
        groupId: String? = null,
        clientToken: String? = null
    ): GetOrCreateBridgePostResponse {
        val request = getOrCreateBridgePostRequest {
            this.postBridge = postBridge
            if (groupId != null) {
                // The group id goes into the request's topicId field and is left unset when null.
                this.topicId = groupId
            }
            if (clientToken != null) {
                this.clientToken = clientToken
            }
        }
        return serviceStub.getOrCreateBridgePost(request)
    }

    /**
     * Looks up by client object id alone and returns the same response type as
     * getOrCreateBridgePost.
     */
    suspend fun getBridgePost(clientObjectId: String): GetOrCreateBridgePostResponse {
        val request = getBridgePostRequest {
            this.clientObjectId = clientObjectId
        }
        return serviceStub.getBridgePost(request)
    }

    /**
     * Same request layout as getOrCreateBridgePost, but sent to the create RPC.
     */
    suspend fun createBridgePost(
        postBridge: Post,
        groupId: String? = null,
        clientToken: String? = null
    ): GetOrCreateBridgePostResponse {
        val request = getOrCreateBridgePostRequest {
            this.postBridge = postBridge
            if (groupId != null) {
                this.topicId = groupId
            }
            if (clientToken != null) {
                this.clientToken = clientToken
            }
        }
        return serviceStub.createBridgePost(request)
    }

    suspend fun deletePost(id: String): DeletePostResponse {
        val request = deletePostRequest {
            this.octoObjectId = id
        }
        return serviceStub.deletePost(request)
    }

    /**
     * Only the object and the translation flag are set. Creation source and client token keep
     * their protobuf defaults here, unlike putPost.
     */
    suspend fun putComment(
        comment: RwOctoObject,
        parentIsTranslated: Boolean
    ): PutCommentResponse {
        val request = putRequest {
            this.octoObject = comment
            // Passes whether the parent was shown translated, as the flag the request carries for
            // that.
            this.translatedContent = parentIsTranslated
        }
        return serviceStub.putComment(request)
    }

    suspend fun deleteComment(id: String): DeleteCommentResponse {
        val request = deleteCommentRequest {
            this.octoObjectId = id
        }
        return serviceStub.deleteComment(request)
    }

    suspend fun putReply(
        reply: RwOctoObject,
        isParentTranslated: Boolean
    ): PutReplyResponse {
        // Same request layout as putComment, sent to the reply RPC.
        val request = putRequest {
            this.octoObject = reply
            this.translatedContent = isParentTranslated
        }
        return serviceStub.putReply(request)
    }

    suspend fun deleteReply(id: String): DeleteReplyResponse {
        val request = deleteReplyRequest {
            this.octoObjectId = id
        }
        return serviceStub.deleteReply(request)
    }

    /**
     * Passes the caller's prebuilt request straight through, with no changes.
     */
    suspend fun get(request: GetRequest): GetResponse {
        return serviceStub.get(request)
    }

    suspend fun putReaction(
        parentId: String,
        unicode: String,
        isContentTranslated: Boolean?
    ): PutReactionResponse {
        // Builds the reaction as a child object: the parent id is the reacted-to content, and the
        // emoji is stored as its unicode string.
        val octoObject = RwOctoObject.newBuilder()
            .setParentId(parentId)
            .setContent(
                Content.newBuilder()
                    .setReaction(
                        Reaction.newBuilder()
                            .setUnicode(unicode)
                            .build()
                    )
                    .build()
            )
            .build()

        val request = putRequest {
            this.octoObject = octoObject
            // A null flag leaves translatedContent unset, while true or false is sent explicitly.
            if (isContentTranslated != null) {
                this.translatedContent = isContentTranslated
            }
        }
        return serviceStub.putReaction(request)
    }

    suspend fun deleteReaction(reactionId: String): DeleteReactionResponse {
        // Uses the generic delete request builder, while posts, comments and replies each use
        // their own.
        val request = deleteRequest {
            this.octoObjectId = reactionId
        }
        return serviceStub.deleteReaction(request)
    }

    suspend fun getReactionsPage(
        parentId: String,
        unicode: String?,
        pageCursor: String?,
        pageSize: Int
    ): ReactionServiceProto.GetReactionsPageResponse {
        val request = getReactionsPageRequest {
            this.parentId = parentId
            // Negative sizes are clamped to zero, so -5 is sent as 0 and 20 stays 20.
            this.pageSize = pageSize.coerceAtLeast(0)
            // A null unicode leaves the filter unset. A null cursor likewise leaves the cursor
            // unset, which asks for the first page.
            if (unicode != null) {
                this.unicode = unicode
            }
            if (pageCursor != null) {
                this.pageCursor = pageCursor
            }
        }
        return serviceStub.getReactionsPage(request)
    }

    suspend fun pollVote(
        parentId: String,
        answerId: String,
        isParentTranslated: Boolean
    ): PutPollVoteResponse {
        // The vote is a child object of the poll: the parent id points at the poll, and the
        // content holds the chosen answer id.
        val octoObject = RwOctoObject.newBuilder()
            .setParentId(parentId)
            .setContent(
                Content.newBuilder()
                    .setVote(
                        PollVote.newBuilder()
                            .setPollAnswerId(answerId)
                            .build()
                    )
                    .build()
            )
            .build()

        val request = putRequest {
            this.octoObject = octoObject
            // Unlike putReaction, this flag is not nullable, so it is always written.
            this.translatedContent = isParentTranslated
        }
        return serviceStub.putPollVote(request)
    }

    /**
     * Reports the content with the given id, with the given reason codes and an optional custom reason.
     */
    suspend fun reportContent(
        id: String,
        reasonCodes: List<ReportReasonCode>,
        customReason: String? = null
    ): ReportContentResponse {
        val request = reportContentRequest {
            this.octoObjectId = id
            // All given codes are appended in order, and an empty list sends none.
            this.reasonCodes += reasonCodes
            if (customReason != null) {
                // The free-text reason is added only when given.
                this.customReason = customReason
            }
        }
        return serviceStub.reportContent(request)
    }
}
