/*
 * Records analytics events by saving them locally first and then pushing every stored event to a
 * remote tracking service. Most public methods read the current sessions, stamp the app and
 * octopus session ids onto a new TrackerEvent, and pass it to trackEvent or trackEvents. Those map
 * events to entities, upsert them through the DAO, and then call sendPendingEvents. Stored rows
 * are deleted only after the remote call returns, so events from a failed send stay stored and go
 * out with a later call.
 */
package com.dalnoren.sdk.data.repository

import android.util.Log
import com.dalnoren.sdk.data.local.dao.TrackerEventDao
import com.dalnoren.sdk.data.local.data.SessionsData
import com.dalnoren.sdk.data.local.datastore.SessionsDataStore
import com.dalnoren.sdk.data.mapper.TrackerEventMapper
import com.dalnoren.sdk.data.remote.service.TrackingService
import com.dalnoren.sdk.domain.model.Sessions.Session.App.PlayedVideo
import com.dalnoren.sdk.domain.model.TrackerEvent
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.TrackerRepository
import io.grpc.Status.Code.NOT_FOUND
import io.grpc.Status.Code.PERMISSION_DENIED
import io.grpc.Status.Code.UNAUTHENTICATED
import io.grpc.Status.Code.UNAVAILABLE
import io.grpc.StatusException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The class is open and its dependencies are protected, so a subclass can reuse the same store,
 * DAO, service and mapper.
 */
internal open class TrackerRepositoryImpl(
    protected val sessionsDataStore: SessionsDataStore,
    protected val trackerEventDao: TrackerEventDao,
    protected val trackingService: TrackingService,
    protected val trackerEventMapper: TrackerEventMapper,
) : TrackerRepository {

    /**
     * Either session id is null when that session is absent from the stored SessionsData.
     */
    override suspend fun trackClientObjectOpened(): OctopusResult<Unit, Nothing> =
        trackEvent { data ->
            TrackerEvent.ClientObjectOpened(
                appSessionId = data.appSession?.id,
                octopusSessionId = data.octopusSession?.id,
            )
        }

    override suspend fun trackClientSetABTest(hasAccessToCommunity: Boolean): OctopusResult<Unit, Nothing> =
        trackEvent { data ->
            TrackerEvent.ClientSetABTest(
                appSessionId = data.appSession?.id,
                octopusSessionId = data.octopusSession?.id,
                hasAccessToCommunity = hasAccessToCommunity,
            )
        }

    override suspend fun trackCtaButtonClicked(postId: String): OctopusResult<Unit, Nothing> =
        trackEvent { data ->
            TrackerEvent.CtaButtonClicked(
                appSessionId = data.appSession?.id,
                octopusSessionId = data.octopusSession?.id,
                postId = postId,
            )
        }

    /**
     * The caller's own Custom instance is changed in place. Any session ids it already held are
     * overwritten, with null where a session is missing.
     */
    override suspend fun trackCustomEvent(customEvent: TrackerEvent.Custom): OctopusResult<Unit, Nothing> =
        trackEvent { data ->
            customEvent.appSessionId = data.appSession?.id
            customEvent.octopusSessionId = data.octopusSession?.id
            customEvent
        }

    /**
     * The session store is not read here, so the event keeps whatever ids it was built with. The
     * result covers every pending event, not just this one. An exception from the upsert is thrown
     * to the caller because it happens outside the try block.
     */
    override suspend fun trackEvent(event: TrackerEvent): OctopusResult<Unit, Nothing> {
        val entity = with(trackerEventMapper) { event.toEntity() }
        trackerEventDao.upsertEvent(entity)
        return sendPendingEvents()
    }

    /**
     * When getSessions returns null, the lambda never runs, nothing is stored, and
     * ContentUnavailable is returned.
     */
    suspend fun trackEvent(event: (SessionsData) -> TrackerEvent): OctopusResult<Unit, Nothing> {
        val data = sessionsDataStore.getSessions()
            ?: return OctopusResult.Failure.ContentUnavailable
        return trackEvent(event(data))
    }

    /**
     * With an empty list nothing new is stored, but previously stored events are still sent.
     */
    override suspend fun trackEvents(events: List<TrackerEvent>): OctopusResult<Unit, Nothing> {
        val entities = with(trackerEventMapper) { events.map { it.toEntity() } }
        trackerEventDao.upsertEvents(entities)
        return sendPendingEvents()
    }

    suspend fun trackEvents(event: (SessionsData) -> List<TrackerEvent>): OctopusResult<Unit, Nothing> {
        val data = sessionsDataStore.getSessions()
            ?: return OctopusResult.Failure.ContentUnavailable
        return trackEvents(event(data))
    }

    /**
     * There is one lock per repository instance. Overlapping sends could otherwise read the same
     * rows and send them twice.
     */
    private val sendEventsMutex = Mutex()

    // Sends every stored event and removes them once sent; the mutex keeps sends from overlapping
    suspend fun sendPendingEvents(): OctopusResult<Unit, Nothing> = sendEventsMutex.withLock {
        try {
            // takeIf turns an empty table into null, so no network call is made when nothing is
            // stored.
            val (mapper, entities) = trackerEventMapper to trackerEventDao.getAllEvents()
                .takeIf { it.isNotEmpty() }
            if (entities != null) {
                trackingService.track(entities.map(mapper::toProto))
                // This deletes exactly the rows read above. Events upserted while the send is
                // running are not removed and go out on the next call.
                trackerEventDao.deleteEvents(entities)
            }
            OctopusResult.Success(Unit)
        } catch (exception: Exception) {
            // UNAUTHENTICATED is logged at info level without a stack trace. Every other exception
            // is logged as an error with its trace.
            if (exception is StatusException && exception.status.code == UNAUTHENTICATED) {
                Log.i("OctopusRepository", "Not authenticated: ${exception.message}")
            } else Log.e("OctopusRepository", "Error + ${exception.message}", exception)
            // Four status codes map to dedicated failures, and any other code becomes StatusError
            // with its numeric value; for example, INTERNAL gives 13. An empty description becomes
            // null. Non-gRPC exceptions are rethrown after logging, including coroutine
            // cancellation.
            when (exception) {
                is StatusException -> when (exception.status.code) {
                    UNAVAILABLE -> OctopusResult.Failure.NoNetwork
                    NOT_FOUND -> OctopusResult.Failure.ContentUnavailable
                    UNAUTHENTICATED -> OctopusResult.Failure.UserNotAuthenticated(exception.status.description?.takeIf { it.isNotEmpty() })
                    PERMISSION_DENIED -> OctopusResult.Failure.PermissionDenied(exception.status.description?.takeIf { it.isNotEmpty() })
                    else -> OctopusResult.Failure.StatusError(
                        exception.status.code.value(),
                        exception.status.description?.takeIf { it.isNotEmpty() },
                        exception
                    )
                }

                else -> throw exception
            }
        }
    }

    /**
     * success and origin are copied into the event unchanged.
     */
    override suspend fun trackPostOpened(
        success: Boolean,
        origin: TrackerEvent.PostOpened.Origin
    ): OctopusResult<Unit, Nothing> =
        trackEvent { data ->
            TrackerEvent.PostOpened(
                appSessionId = data.appSession?.id,
                octopusSessionId = data.octopusSession?.id,
                success = success,
                origin = origin
            )
        }

    override suspend fun trackTopicCtaButtonClicked(topicId: String): OctopusResult<Unit, Nothing> =
        trackEvent { data ->
            TrackerEvent.TopicCtaButtonClicked(
                appSessionId = data.appSession?.id,
                octopusSessionId = data.octopusSession?.id,
                topicId = topicId,
            )
        }

    override suspend fun trackTranslationButtonClicked(translationDisplayed: Boolean): OctopusResult<Unit, Nothing> =
        trackEvent { data ->
            TrackerEvent.TranslationButtonClicked(
                appSessionId = data.appSession?.id,
                octopusSessionId = data.octopusSession?.id,
                translationDisplayed = translationDisplayed,
            )
        }

    /**
     * This builds one VideoPlayed per video, all sharing the same session ids, and stores them in
     * a single batch. An empty collection adds nothing but still triggers a send.
     */
    override suspend fun trackVideosPlayed(videos: Collection<PlayedVideo>): OctopusResult<Unit, Nothing> =
        trackEvents { data ->
            videos.map { video ->
                TrackerEvent.VideoPlayed(
                    appSessionId = data.appSession?.id,
                    octopusSessionId = data.octopusSession?.id,
                    itemId = video.itemId,
                    videoId = video.videoId,
                    videoLength = video.duration,
                    watchedTime = video.watchedTime,
                )
            }

        }

}
