package com.dalnoren.sdk.data.remote.service

import com.dalnoren.FeedServiceGrpcKt
import com.dalnoren.FeedServiceProto
import com.dalnoren.getFeedPageRequest
import com.dalnoren.getFeedWithOctoObjectPageRequest
import com.dalnoren.getRootFeedsInfoRequest
import com.dalnoren.initializeFeedRequest
import com.dalnoren.initializeFeedWithOctoObjectRequest
import com.dalnoren.sdk.data.remote.client.OctopusGrpcClient

import io.grpc.Channel

/**
 * Feed service gRPC wrapper
 */
internal open class FeedService(
    private val channelProvider: () -> Channel
) {
    
    /**
     * Passes unaryChannel as a deferred read, so building the service never touches the
     * client until the first RPC.
     */
    constructor(grpcClient: OctopusGrpcClient) : this({ grpcClient.unaryChannel })

    /**
     * channelProvider is invoked only once, on the first call; any different channel it would
     * return afterwards is never used.
     */
    private val serviceStub by lazy {
        FeedServiceGrpcKt.FeedServiceCoroutineStub(channelProvider())
    }

    suspend fun getRootFeedsInfo(): FeedServiceProto.GetRootFeedsInfoResponse {
        return serviceStub.getRootFeedsInfo(getRootFeedsInfoRequest {})
    }

    suspend fun initializeFeed(feedId: String, pageSize: Int?): FeedServiceProto.GetFeedPageResponse {
        val request = initializeFeedRequest {
            this.feedId = feedId
            // A null pageSize leaves the field unset, so the request carries no page size at all.
            if (pageSize != null) this.pageSize = pageSize
        }
        return serviceStub.initializeFeed(request)
    }

    suspend fun getFeedPage(pageCursor: String, pageSize: Int?): FeedServiceProto.GetFeedPageResponse {
        val request = getFeedPageRequest {
            this.pageCursor = pageCursor
            if (pageSize != null) this.pageSize = pageSize
        }
        return serviceStub.getFeedPage(request)
    }

    /**
     * Initialize feed with OctoObjects.
     * 
     * @param feedId The feed identifier
     * @param pageSize Number of items per page
     * @return GetFeedWithOctoObjectPageResponse
     */
    suspend fun initializeFeedWithOctoObject(feedId: String, pageSize: Int): FeedServiceProto.GetFeedWithOctoObjectPageResponse {
        val request = initializeFeedWithOctoObjectRequest {
            this.feedId = feedId
            this.pageSize = pageSize
        }
        return serviceStub.initializeFeedWithOctoObject(request)
    }

    /**
     * Get next page of feed with OctoObjects.
     * 
     * @param pageCursor The cursor for pagination
     * @param pageSize Number of items per page
     * @param fetchAggregates Whether to fetch post aggregates.
     * @return GetFeedWithOctoObjectPageResponse
     */
    suspend fun getFeedWithOctoObjectPage(
        pageCursor: String, 
        pageSize: Int,
        fetchAggregates: Boolean = true
    ): FeedServiceProto.GetFeedWithOctoObjectPageResponse {
        val request = getFeedWithOctoObjectPageRequest {
            this.pageCursor = pageCursor
            this.pageSize = pageSize
            // Defaults to true, so callers that omit it request aggregates on every page.
            this.fetchAggregates = fetchAggregates
        }
        return serviceStub.getFeedWithOctoObjectPage(request)
    }

}
