/*
 * Keeps the root feed list in a local database and refreshes it from the remote feed service.
 * getRootFeeds exposes the stored rows as a flow of domain feeds. fetchRootFeeds downloads the
 * feed info, converts it to entities tagged with their list position, replaces the stored set, and
 * returns those same entities mapped to domain. Failures are routed through handleException.
 */
package com.dalnoren.sdk.data.repository

import android.util.Log

import com.dalnoren.sdk.data.local.dao.FeedDao
import com.dalnoren.sdk.data.mapper.FeedMapper
import com.dalnoren.sdk.data.remote.service.FeedService
import com.dalnoren.sdk.domain.model.RootFeed
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.RootFeedRepository

import io.grpc.Status
import io.grpc.StatusException

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal class RootFeedRepositoryImpl(
    private val feedDao: FeedDao,
    private val feedService: FeedService,
    private val feedMapper: FeedMapper
) : RootFeedRepository {

    override fun getRootFeeds(): Flow<List<RootFeed>> {
        // The mapping runs on each emission of the DAO flow, so every new set of stored rows
        // yields a freshly mapped list.
        return feedDao.getAllRootFeeds().map { entities ->
            entities.map(feedMapper::toDomain)
        }
    }

    override suspend fun fetchRootFeeds(): OctopusResult<List<RootFeed>, Nothing> = try {
        // Each entity gets its position in the server's list, so the third feed received gets
        // index 2.
        val feedEntities = feedService.getRootFeedsInfo().feedsInfoList.mapIndexed { index, entity ->
            feedMapper.toEntity(entity, index)
        }
        // The write happens before the result is built, so a DAO failure skips the success path
        // and reaches handleException. The returned list comes from the entities just written, not
        // from a read back.
        feedDao.replaceAllRootFeeds(feedEntities)
        val rootFeeds = feedEntities.map { entity ->
             feedMapper.toDomain(entity)
        }
        OctopusResult.Success(rootFeeds)
    } catch (e: Exception) {
        handleException(e)
    }

    // Logs the failure and maps gRPC status errors to a result; any other exception is rethrown
    private fun handleException(e: Exception): OctopusResult.Failure.Connection {
        if (e is StatusException && e.status.code == Status.Code.UNAUTHENTICATED) {
            Log.i("OctopusRepository", "Not authenticated: ${e.message}")
        } else {
            Log.e("OctopusRepository", "Error + ${e.message}", e)
        }
        // Only gRPC status errors become a failure result. Any other exception, coroutine
        // cancellation included, propagates after being logged.
        if (e !is StatusException) {
            throw e
        }
        // Any code not listed, such as INTERNAL, becomes StatusError with its numeric value (13
        // for INTERNAL) and the exception itself.
        return when (e.status.code) {
            Status.Code.UNAVAILABLE -> OctopusResult.Failure.NoNetwork
            Status.Code.NOT_FOUND -> OctopusResult.Failure.ContentUnavailable
            Status.Code.UNAUTHENTICATED -> OctopusResult.Failure.UserNotAuthenticated(
                e.status.description?.takeIf { it.isNotEmpty() }
            )
            Status.Code.PERMISSION_DENIED -> OctopusResult.Failure.PermissionDenied(
                e.status.description?.takeIf { it.isNotEmpty() }
            )
            else -> OctopusResult.Failure.StatusError(
                e.status.code.value(),
                e.status.description?.takeIf { it.isNotEmpty() },
                e
            )
        }
    }

}
