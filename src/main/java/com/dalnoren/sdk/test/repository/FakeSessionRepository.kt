package com.dalnoren.sdk.test.repository

import com.dalnoren.sdk.domain.model.Sessions
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.SessionRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.UUID

/** Sessions kept in memory, starting with an app session opened when the fake is built. */
class FakeSessionRepository : SessionRepository {

    private val sessions = MutableStateFlow(
        Sessions(Sessions.Session.App(id = UUID.randomUUID().toString(), startTime = System.currentTimeMillis())),
    )

    // The transforms suspend, so a lock rather than a compare-and-set loop keeps updates atomic.
    private val updateLock = Mutex()

    override suspend fun getAppSession(): Sessions.Session.App = sessions.value.appSession

    override fun getAppSessionFlow(): Flow<Sessions.Session.App> = sessions.map { it.appSession }

    override suspend fun getOctopusSession(): Sessions.Session.Octopus? = sessions.value.octopusSession

    override fun getOctopusSessionFlow(): Flow<Sessions.Session.Octopus> =
        sessions.map { it.octopusSession }.filterNotNull()

    /** The fake server announces no points on entering. */
    override suspend fun startOctopusSession(): OctopusResult<SessionRepository.SessionStartResult, Nothing> =
        OctopusResult.Success(SessionRepository.SessionStartResult(gamifications = emptyList()))

    override suspend fun updateAppSession(
        transform: suspend Sessions.Session.App.() -> Sessions.Session.App,
    ): Sessions.Session.App = updateLock.withLock {
        val current = sessions.value
        current.appSession.transform().also { sessions.value = current.copy(appSession = it) }
    }

    override suspend fun updateOctopusSession(
        transform: suspend Sessions.Session.App.(Sessions.Session.Octopus?) -> Sessions.Session.Octopus,
    ): Sessions.Session.Octopus = updateLock.withLock {
        val current = sessions.value
        current.appSession.transform(current.octopusSession).also { sessions.value = current.copy(octopusSession = it) }
    }

    // Only a running app session records when it was last alive.
    override suspend fun updateSessionsLastAlive() {
        updateAppSession { if (endTime == null) copy(lastAliveTime = System.currentTimeMillis()) else this }
    }
}
