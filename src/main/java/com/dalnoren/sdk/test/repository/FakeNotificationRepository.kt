/*
 * Simulates notification storage: a server list seeded with the mock notifications, a local cache
 * that the flow exposes, and push settings that start enabled. Fetching copies the server list
 * into the cache, while deleting clears only the cache, so a fetch after a delete brings every
 * notification back. Every call succeeds.
 */
package com.dalnoren.sdk.test.repository

import com.dalnoren.sdk.domain.model.Notification
import com.dalnoren.sdk.domain.model.Settings
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.NotificationRepository
import com.dalnoren.sdk.test.mock.MockNotifications
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * In-memory notifications. The fake server holds MockNotifications; the local cache is empty
 * until fetched, and read marks change both, so a later fetch keeps them.
 */
class FakeNotificationRepository : NotificationRepository {

    private val serverNotifications = MutableStateFlow(MockNotifications.all)
    private val cachedNotifications = MutableStateFlow<List<Notification>>(emptyList())
    private val settings = MutableStateFlow(Settings.Notifications(pushEnabled = true))

    /**
     * Exposed as a StateFlow, so a new collector gets the current value at once and after that
     * only changed values.
     */
    override val notificationsSettingsFlow: Flow<Settings.Notifications> get() = settings.asStateFlow()

    override val notificationsFlow: Flow<List<Notification>> get() = cachedNotifications.asStateFlow()

    override suspend fun fetchNotificationsSettings(): OctopusResult<Settings.Notifications, Nothing> =
        OctopusResult.Success(settings.value)

    override suspend fun setNotificationsSettings(
        settings: Settings.Notifications,
    ): OctopusResult<Settings.Notifications, Nothing> {
        this.settings.value = settings
        return OctopusResult.Success(settings)
    }

    /**
     * markdownText is ignored: texts come back as stored, with their double-asterisk bold.
     */
    override suspend fun fetchNotifications(markdownText: Boolean): OctopusResult<List<Notification>, Nothing> {
        cachedNotifications.value = serverNotifications.value
        return OctopusResult.Success(serverNotifications.value)
    }

    override suspend fun deleteNotifications() {
        cachedNotifications.value = emptyList()
    }

    /**
     * Matches by id, so stale copies still mark the stored notifications, and ids that are not
     * present are skipped. For example, marking fake_notification_2 unread leaves the other three
     * unchanged.
     */
    override suspend fun markAsRead(notifications: List<Notification>, isRead: Boolean): OctopusResult<Unit, Nothing> {
        val ids = notifications.map { it.id }.toSet()
        val mark: (List<Notification>) -> List<Notification> = { list ->
            list.map { if (it.id in ids) it.copy(isRead = isRead) else it }
        }
        serverNotifications.update(mark)
        cachedNotifications.update(mark)
        return OctopusResult.Success(Unit)
    }
}
