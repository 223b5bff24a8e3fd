/*
 * Connects stored session data and the remote user service to the domain session API. Reads map
 * data-store sessions to domain types through SessionMapper, either once or as flows. Every domain
 * update goes through one data-store update: stored sessions are mapped to domain, transformed,
 * then mapped back, so the app and Octopus sessions are always written together. Starting an
 * Octopus session calls the service, turns its toast flags into gamification actions and converts
 * gRPC status errors into domain failures.
 */
package com.dalnoren.sdk.data.repository

import android.util.Log
import com.dalnoren.UserServiceProto
import com.dalnoren.sdk.data.local.datastore.SessionsDataStore
import com.dalnoren.sdk.data.mapper.SessionMapper
import com.dalnoren.sdk.data.remote.service.UserService
import com.dalnoren.sdk.domain.model.Gamification
import com.dalnoren.sdk.domain.model.Sessions
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.SessionRepository
import io.grpc.Status
import io.grpc.StatusException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal class SessionRepositoryImpl(
    private val sessionsDataStore: SessionsDataStore,
    private val userService: UserService,
    private val sessionMapper: SessionMapper,
) : SessionRepository {
    /**
     * Returns null when nothing is stored; the mapper runs only on a non-null value.
     */
    override suspend fun getAppSession(): Sessions.Session.App? =
        sessionsDataStore.getAppSession()?.let(sessionMapper::toDomain)

    override fun getAppSessionFlow(): Flow<Sessions.Session.App> =
        sessionsDataStore.getAppSessionFlow().map(sessionMapper::toDomain)

    override suspend fun getOctopusSession(): Sessions.Session.Octopus? =
        sessionsDataStore.getOctopusSession()?.let(sessionMapper::toDomain)

    override fun getOctopusSessionFlow(): Flow<Sessions.Session.Octopus> =
        sessionsDataStore.getOctopusSessionFlow().map(sessionMapper::toDomain)

    override suspend fun startOctopusSession(): OctopusResult<SessionRepository.SessionStartResult, Nothing> {
        return try {
            // Any exception from this remote call, or from building the result, goes to the catch
            // block below.
            val enteringOctopus: UserServiceProto.EnteringOctopusResponse = userService.enteringOctopus()
            // The order is fixed: the login toast comes before the answer toast. Both flags true
            // gives [DAILY_SESSION, POST_COMMENTED]; neither gives an empty list.
            val gamifications: List<Gamification.Action> =
                buildList {
                    if (enteringOctopus.shouldDisplayGamificationLoginToast) {
                        add(Gamification.Action.DAILY_SESSION)
                    }
                    if (enteringOctopus.shouldDisplayGamificationAnswerToast) {
                        add(Gamification.Action.POST_COMMENTED)
                    }
                }
            OctopusResult.Success(
                SessionRepository.SessionStartResult(
                    gamifications = gamifications,
                )
            )
        } catch (e: Exception) {
            // Unauthenticated errors are logged at info level; everything else is logged as an
            // error with its stack trace.
            if (e is StatusException && e.status.code == Status.Code.UNAUTHENTICATED) {
                Log.i("OctopusRepository", "Not authenticated: ${e.message}")
            } else {
                Log.e("OctopusRepository", "Error + ${e.message}", e)
            }
            // Exceptions that are not StatusException, including coroutine cancellation, are
            // rethrown after logging, so only gRPC status errors become Failure values.
            if (e !is StatusException) throw e
            // Translate the gRPC status into a domain failure
            when (e.status.code) {
                Status.Code.UNAVAILABLE -> OctopusResult.Failure.NoNetwork
                Status.Code.NOT_FOUND -> OctopusResult.Failure.ContentUnavailable
                // An empty description becomes null; the same rule applies in the other branches.
                Status.Code.UNAUTHENTICATED -> OctopusResult.Failure.UserNotAuthenticated(
                    e.status.description?.takeIf { it.isNotEmpty() }
                )
                // Codes not matched here, such as DEADLINE_EXCEEDED, fall to StatusError with the
                // numeric code (4 for that one) and the original exception.
                Status.Code.PERMISSION_DENIED -> OctopusResult.Failure.PermissionDenied(
                    e.status.description?.takeIf { it.isNotEmpty() }
                )
                else -> OctopusResult.Failure.StatusError(
                    e.status.code.value(),
                    e.status.description?.takeIf { it.isNotEmpty() },
                    e,
                )
            }
        }
    }

    // Applies a domain-level transform to the stored sessions and returns the stored result
    private suspend fun updateSessions(
        transform: suspend Sessions.() -> Sessions,
    ): Sessions =
        with(sessionMapper) {
            // Mapping, transform and mapping back all run inside the data store's update lambda;
            // the value update returns is mapped to domain again for the caller.
            sessionsDataStore.update { sessionsData ->
                sessionsData.toDomain().transform().toData()
            }.toDomain()
        }

    override suspend fun updateAppSession(
        transform: suspend Sessions.Session.App.() -> Sessions.Session.App,
    ): Sessions.Session.App =
        updateSessions {
            // Only appSession is replaced; octopusSession is carried over unchanged by copy.
            copy(appSession = appSession.transform())
        }.appSession

    override suspend fun updateOctopusSession(
        transform: suspend Sessions.Session.App.(Sessions.Session.Octopus?) -> Sessions.Session.Octopus,
    ): Sessions.Session.Octopus =
        updateSessions {
            // The transform gets the current app session as receiver, so the new Octopus session
            // can depend on it; the app session itself stays unchanged.
            copy(octopusSession = appSession.transform(octopusSession))
        }.octopusSession!! // set by the transform, so present in what was stored

    override suspend fun updateSessionsLastAlive() {
        // Works on the stored data directly, skipping the domain mapping, and returns nothing.
        sessionsDataStore.update { sessionsData -> sessionsData.sessionsLastAliveUpdate() }
    }
}
