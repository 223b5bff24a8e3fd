package com.dalnoren.sdk.data.mapper

import com.dalnoren.sdk.data.local.data.SessionsData
import com.dalnoren.sdk.domain.model.Sessions

/** Maps the app and Octopus sessions between the sessions store and the domain. */
internal class SessionMapper : OctopusMapper {

    fun toDomain(data: SessionsData.AppSession): Sessions.Session.App =
        Sessions.Session.App(
            id = data.id,
            startTime = data.startTime,
            endTime = data.endTime,
            playedVideos = data.playedVideos.map { Sessions.Session.App.PlayedVideo(it.itemId, it.videoId, it.duration, it.watchedTime) },
            lastAliveTime = data.lastAliveTime,
        )

    fun toDomain(data: SessionsData.OctopusSession): Sessions.Session.Octopus =
        Sessions.Session.Octopus(id = data.id, startTime = data.startTime, endTime = data.endTime)

    /**
     * Before the first app session the domain still needs one to update: an empty, stopped
     * session stands for none (see [toData]).
     */
    fun SessionsData.toDomain(): Sessions =
        Sessions(
            appSession = appSession?.let(::toDomain) ?: Sessions.Session.App(id = "", startTime = 0, endTime = 0),
            octopusSession = octopusSession?.let(::toDomain),
        )

    /**
     * The stand-in for no app session (empty id) is not stored. An Octopus session is stored with
     * its start as last alive time: only the app session's is read.
     */
    fun Sessions.toData(): SessionsData =
        SessionsData(
            appSession = appSession.takeIf { it.id.isNotEmpty() }?.let { app ->
                SessionsData.AppSession(
                    id = app.id,
                    startTime = app.startTime,
                    endTime = app.endTime,
                    lastAliveTime = app.lastAliveTime ?: app.startTime,
                    playedVideos = app.playedVideos.map {
                        SessionsData.AppSession.PlayedVideo(it.itemId, it.videoId, it.duration, it.watchedTime)
                    },
                )
            },
            octopusSession = octopusSession?.let { SessionsData.OctopusSession(it.id, it.startTime, it.endTime) },
        )
}
