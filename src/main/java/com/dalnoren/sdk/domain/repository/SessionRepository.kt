package com.dalnoren.sdk.domain.repository

import com.dalnoren.sdk.domain.model.Gamification
import com.dalnoren.sdk.domain.model.Sessions
import com.dalnoren.sdk.domain.network.OctopusResult
import kotlinx.coroutines.flow.Flow

/** The stored app and community sessions. */
interface SessionRepository {
    suspend fun getAppSession(): Sessions.Session.App?

    fun getAppSessionFlow(): Flow<Sessions.Session.App>

    suspend fun getOctopusSession(): Sessions.Session.Octopus?

    fun getOctopusSessionFlow(): Flow<Sessions.Session.Octopus>

    /** Tells the server the member entered the community. */
    suspend fun startOctopusSession(): OctopusResult<SessionStartResult, Nothing>

    /** Changes the app session in one atomic step and returns the stored result. */
    suspend fun updateAppSession(
        transform: suspend Sessions.Session.App.() -> Sessions.Session.App,
    ): Sessions.Session.App

    /**
     * Changes the community session in one atomic step and returns the stored result. The
     * transform gets the current community session (null before the first) on the app session.
     */
    suspend fun updateOctopusSession(
        transform: suspend Sessions.Session.App.(Sessions.Session.Octopus?) -> Sessions.Session.Octopus,
    ): Sessions.Session.Octopus

    /** Records that the app is still alive now, to date the end of sessions cut by a kill. */
    suspend fun updateSessionsLastAlive()

    /** @param gamifications actions that earned points on entering, to announce */
    data class SessionStartResult(val gamifications: List<Gamification.Action>)
}
