package com.dalnoren.sdk.domain.repository

import com.dalnoren.sdk.domain.model.Notification
import com.dalnoren.sdk.domain.model.Settings
import com.dalnoren.sdk.domain.network.OctopusResult
import kotlinx.coroutines.flow.Flow

/** The current user's notifications and notification settings. */
interface NotificationRepository {
    val notificationsSettingsFlow: Flow<Settings.Notifications>

    val notificationsFlow: Flow<List<Notification>>

    suspend fun fetchNotificationsSettings(): OctopusResult<Settings.Notifications, Nothing>

    /** Saves the settings on the server and returns them as the server stored them. */
    suspend fun setNotificationsSettings(settings: Settings.Notifications): OctopusResult<Settings.Notifications, Nothing>

    /**
     * Replaces the cached notifications with the server's.
     *
     * @param markdownText whether the texts may hold Markdown
     */
    suspend fun fetchNotifications(markdownText: Boolean = true): OctopusResult<List<Notification>, Nothing>

    suspend fun deleteNotifications()

    suspend fun markAsRead(notifications: List<Notification>, isRead: Boolean = true): OctopusResult<Unit, Nothing>

    suspend fun markAsRead(notification: Notification): OctopusResult<Unit, Nothing> =
        markAsRead(listOf(notification))
}
