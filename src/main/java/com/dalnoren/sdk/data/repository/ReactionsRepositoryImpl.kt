/*
 * Fetches one page of reactions for a content item from the remote object service and maps it to a
 * domain page. Any exception from the call or the mapping goes to handleException, which turns
 * gRPC status errors into a connection failure and rethrows everything else.
 */
package com.dalnoren.sdk.data.repository

import android.util.Log

import com.dalnoren.sdk.data.mapper.ProfileMapper
import com.dalnoren.sdk.data.mapper.ReactionMapper
import com.dalnoren.sdk.data.remote.service.ObjectService
import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.ReactionsRepository

import io.grpc.Status
import io.grpc.StatusException

internal class ReactionsRepositoryImpl(
    private val objectService: ObjectService,
    private val reactionMapper: ReactionMapper,
    private val profileMapper: ProfileMapper
) : ReactionsRepository {
    override suspend fun getReactions(
        contentId: String?,
        kind: OctopusItem.Reaction.Kind?,
        cursor: String?,
        pageSize: Int
    ): OctopusResult<ReactionsRepository.ReactionsPage, Nothing> {
        return try {
            // A null kind sends a null unicode filter and a null cursor leaves it unset. A null
            // contentId is sent as the empty string, which is what an unset parent reads as.
            val page = objectService.getReactionsPage(contentId.orEmpty(), kind?.unicode, cursor, pageSize)
                .let {
                    // The lambda tells the mapper how to convert each profile it meets: the remote
                    // profile is first turned into an entity, then into a domain model.
                    reactionMapper.toDomain(it) { profile ->
                        profileMapper.toDomain(profileMapper.toEntity(profile))
                    }
                }
            OctopusResult.Success(page)
        } catch (e: Exception) {
            // handleException returns only for gRPC status errors. Any other exception, coroutine
            // cancellation included, is logged and rethrown to the caller.
            handleException(e)
        }
    }

    // Logs the failure and maps gRPC status errors to a result; any other exception is rethrown
    private fun handleException(e: Exception): OctopusResult.Failure.Connection {
        // UNAUTHENTICATED is logged at info level without a stack trace. Every other exception is
        // logged at error level with one.
        if (e is StatusException && e.status.code == Status.Code.UNAUTHENTICATED) {
            Log.i("OctopusRepository", "Not authenticated: ${e.message}")
        } else {
            Log.e("OctopusRepository", "Error + ${e.message}", e)
        }
        if (e !is StatusException) {
            throw e
        }
        return when (e.status.code) {
            Status.Code.UNAVAILABLE -> OctopusResult.Failure.NoNetwork
            Status.Code.NOT_FOUND -> OctopusResult.Failure.ContentUnavailable
            // An empty description becomes null, so the failure carries either a non-empty message
            // or none. For example, PERMISSION_DENIED with description "" yields
            // PermissionDenied(null).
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
