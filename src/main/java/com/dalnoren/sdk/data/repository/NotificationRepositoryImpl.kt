/*
 * Keeps notifications and their settings in sync between a gRPC service and local storage, and
 * exposes the local copies as flows. The fetch, set and mark methods call the server, write the
 * server's answer into the settings store or the notification table, and return a mapped domain
 * value inside an OctopusResult. Observers of the flows therefore see each change through local
 * storage rather than through the return values. Every server call runs inside runCatchingOct,
 * which turns gRPC status errors into failure results.
 */
package com.dalnoren.sdk.data.repository

import android.util.Log
import com.dalnoren.sdk.data.local.dao.NotificationDao
import com.dalnoren.sdk.data.local.dao.updateNotificationsReadStatusChunked
import com.dalnoren.sdk.data.local.datastore.PreferencesDataStore
import com.dalnoren.sdk.data.local.datastore.SecuredDataStore
import com.dalnoren.sdk.data.local.datastore.SettingsDataStore
import com.dalnoren.sdk.data.mapper.NotificationMapper
import com.dalnoren.sdk.data.mapper.SettingsMapper
import com.dalnoren.sdk.data.remote.service.NotificationService
import com.dalnoren.sdk.domain.model.Notification
import com.dalnoren.sdk.domain.model.Settings
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.NotificationRepository
import io.grpc.Status
import io.grpc.StatusException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal open class NotificationRepositoryImpl(
    protected val securedDataStore: SecuredDataStore,
    protected val preferencesDataStore: PreferencesDataStore,
    private val settingsDataStore: SettingsDataStore,
    private val notificationDao: NotificationDao,
    private val notificationService: NotificationService,
    private val settingsMapper: SettingsMapper,
    private val notificationMapper: NotificationMapper,
) : NotificationRepository {
    override val notificationsSettingsFlow: Flow<Settings.Notifications>
        get() = settingsDataStore.notificationsSettings.map { settings ->
            settingsMapper.toDomain(settings)
        }

    override val notificationsFlow: Flow<List<Notification>>
        // Each list emitted by the DAO is converted entry by entry, so the flow re-emits a whole
        // new domain list on every table change.
        get() = notificationDao.getAllNotifications().map { notifications -> notifications.map { notificationMapper.toDomain(it) } }

    override suspend fun fetchNotificationsSettings(): OctopusResult<Settings.Notifications, Nothing> =
        runCatchingOct {
            val response = notificationService.getNotificationSettings()
            val settingData = settingsMapper.toData(response.settings)
            // The settings are stored before the result is returned, so settings-flow observers
            // get the server's version. The returned value is built from the stored data form, not
            // from the raw response.
            settingsDataStore.updateNotificationsSettings(settingData)
            OctopusResult.Success(settingsMapper.toDomain(settingData))
        }
    override suspend fun setNotificationsSettings(settings: Settings.Notifications): OctopusResult<Settings.Notifications, Nothing> =
        runCatchingOct {
            val response = notificationService.setNotificationSettings(settingsMapper.toProto(settings))
            val settingData = settingsMapper.toData(response.settings)
            // Local settings are written only from the server's response, so a failed call leaves
            // the stored settings unchanged.
            settingsDataStore.updateNotificationsSettings(settingData)
            OctopusResult.Success(settingsMapper.toDomain(settingData))
        }

    override suspend fun fetchNotifications(markdownText: Boolean): OctopusResult<List<Notification>, Nothing> =
        runCatchingOct {
            // With no stored user, this returns an empty success without calling the server or
            // touching the table.
            val userId = securedDataStore.getUser()?.id ?: return@runCatchingOct OctopusResult.Success(emptyList<Notification>())
            val notificationEntities = notificationService.getUserNotifications(userId, markdownText).notificationsList.map { notificationMapper.toEntity(it) }
            // Replaces the whole table, so any notification missing from the server's list is
            // removed locally.
            notificationDao.replaceAllNotifications(notificationEntities)
            OctopusResult.Success(notificationEntities.map { notificationMapper.toDomain(it) })
        }

    /**
     * Not wrapped in runCatchingOct, so any DAO exception reaches the caller.
     */
    override suspend fun deleteNotifications() {
        notificationDao.deleteAllNotifications()
    }

    override suspend fun markAsRead(
        notifications: List<Notification>,
        isRead: Boolean,
    ): OctopusResult<Unit, Nothing> =
        runCatchingOct {
            val ids = notifications.map { it.id }
            val response = notificationService.markNotificationsAsRead(
                ids,
                isRead,
            )
            // Only the ids the server returns are updated locally, not the requested ones. For
            // example, if three ids are sent and two come back, only those two change.
            notificationDao.updateNotificationsReadStatusChunked(response.notificationIdsList, isRead)
            OctopusResult.Success(Unit)
        }

    // Turns gRPC status errors into failure results; any other exception is rethrown.
    private inline fun <T> runCatchingOct(block: () -> OctopusResult<T, Nothing>): OctopusResult<T, Nothing> =
        try {
            block()
        } catch (e: Exception) {
            // An unauthenticated error is an expected state, so it is logged at info level without
            // a stack trace. Everything else is logged as an error with the exception attached.
            if (e is StatusException && e.status.code == Status.Code.UNAUTHENTICATED) {
                Log.i("OctopusRepository", "Not authenticated: ${e.message}")
            } else {
                Log.e("OctopusRepository", "Error + ${e.message}", e)
            }
            if (e !is StatusException) throw e
            // An empty description becomes null, so a failure carries either real text or null.
            val description = e.status.description?.ifEmpty { null }
            when (e.status.code) {
                Status.Code.UNAVAILABLE -> OctopusResult.Failure.NoNetwork
                Status.Code.NOT_FOUND -> OctopusResult.Failure.ContentUnavailable
                Status.Code.UNAUTHENTICATED -> OctopusResult.Failure.UserNotAuthenticated(description)
                Status.Code.PERMISSION_DENIED -> OctopusResult.Failure.PermissionDenied(description)
                else -> OctopusResult.Failure.StatusError(e.status.code.value(), description, e)
            }
        }

}
