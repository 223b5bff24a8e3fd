package com.dalnoren.stubs.server

import com.dalnoren.ApiKeyServiceGrpcKt.ApiKeyServiceCoroutineImplBase
import com.dalnoren.ApiKeyServiceProto.GetConfigResponse
import com.dalnoren.GrpcModelProto.Empty
import com.dalnoren.NotificationServiceGrpcKt.NotificationServiceCoroutineImplBase
import com.dalnoren.NotificationServiceProto.GetNotificationSettingsRequest
import com.dalnoren.NotificationServiceProto.GetUserNotificationsRequest
import com.dalnoren.NotificationServiceProto.GetUserNotificationsResponse
import com.dalnoren.NotificationServiceProto.MarkNotificationsAsReadRequest
import com.dalnoren.NotificationServiceProto.MarkNotificationsAsReadResponse
import com.dalnoren.NotificationServiceProto.Notification
import com.dalnoren.NotificationServiceProto.NotificationSettings
import com.dalnoren.NotificationServiceProto.NotificationSettingsResponse
import com.dalnoren.NotificationServiceProto.RegisterPushTokenRequest
import com.dalnoren.NotificationServiceProto.RegisterPushTokenResponse
import com.dalnoren.NotificationServiceProto.SetNotificationSettingsRequest
import com.dalnoren.TrackingServiceGrpcKt.TrackingServiceCoroutineImplBase
import com.dalnoren.TrackingServiceProto.TrackRequest
import com.dalnoren.TrackingServiceProto.TrackResponse
import io.grpc.Status

/** The member's notifications (made by [notify]), push token and notification settings. */
internal class NotificationServiceImpl(private val store: Store) : NotificationServiceCoroutineImplBase() {

    override suspend fun registerPushToken(request: RegisterPushTokenRequest): RegisterPushTokenResponse = store.member { user ->
        user.pushToken = request.pushToken.takeIf { request.hasPushToken() }
        RegisterPushTokenResponse.getDefaultInstance()
    }

    override suspend fun getNotificationSettings(request: GetNotificationSettingsRequest): NotificationSettingsResponse =
        store.member { user -> settings(user) }

    override suspend fun setNotificationSettings(request: SetNotificationSettingsRequest): NotificationSettingsResponse = store.member { user ->
        user.pushEnabled = request.settings.pushEnabled
        settings(user)
    }

    /** Newest first; the list counts as seen from then on. Notifications about removed content are left out. */
    override suspend fun getUserNotifications(request: GetUserNotificationsRequest): GetUserNotificationsResponse = store.member { user ->
        if (request.userId != user.id) throw refuse(Status.PERMISSION_DENIED, "Only your own notifications can be read")
        val notes = notifications.filter { it.userId == user.id && objects[it.targetId] != null }.sortedByDescending { it.updatedAt }
        notes.forEach { it.seen = true }
        GetUserNotificationsResponse.newBuilder().addAllNotifications(notes.map { render(it, request.markdownText) }).build()
    }

    /** Answers the ids whose state changed. */
    override suspend fun markNotificationsAsRead(request: MarkNotificationsAsReadRequest): MarkNotificationsAsReadResponse = store.member { user ->
        val ids = request.notificationIdsList.toSet()
        val changed = notifications.filter { it.userId == user.id && it.id in ids && it.isRead != request.read }
        changed.forEach { it.isRead = request.read }
        MarkNotificationsAsReadResponse.newBuilder().addAllNotificationIds(changed.map { it.id }).build()
    }

    private fun settings(user: User) = NotificationSettingsResponse.newBuilder()
        .setSettings(NotificationSettings.newBuilder().setPushEnabled(user.pushEnabled)).build()

    /** The text names the latest authors; the action opens the content the notification is about. */
    private fun Store.render(note: Note, markdown: Boolean): Notification {
        val names = note.authorIds.map { id -> users[id]?.nickname ?: "Someone" }.map { if (markdown) "**$it**" else it }
        val who = when (names.size) {
            1 -> names[0]
            2 -> "${names[0]} and ${names[1]}"
            else -> "${names[0]} and ${names.size - 1} others"
        }
        val target = objects.getValue(note.targetId)
        val what = when (note.kind) {
            NoteKind.COMMENT -> "commented on your post"
            NoteKind.REPLY -> "replied to your comment"
            NoteKind.REACTION -> "reacted to your ${target.kind.name.lowercase()}"
        }
        val action = Notification.Action.newBuilder()
        when (target.kind) {
            Kind.POST -> action.setItemType(
                if (note.kind == NoteKind.COMMENT) Notification.Action.ItemType.COMMENT else Notification.Action.ItemType.POST,
            ).setItemId(target.id)
            Kind.COMMENT -> if (note.kind == NoteKind.REPLY) {
                action.setItemType(Notification.Action.ItemType.REPLY).setItemId(target.id).setParentId(target.parentId)
            } else {
                action.setItemType(Notification.Action.ItemType.COMMENT).setItemId(target.parentId)
            }
            else -> objects[target.parentId]?.let { comment ->
                action.setItemType(Notification.Action.ItemType.REPLY).setItemId(comment.id).setParentId(comment.parentId)
            }
        }
        return Notification.newBuilder()
            .setId(note.id)
            .setUpdatedAt(note.updatedAt)
            .addAllAuthors(note.authorIds.mapNotNull(users::get).map(::minimal))
            .setText("$who $what")
            .setIsRead(note.isRead)
            .setAction(action)
            .build()
    }
}

/**
 * Tells the author of [target] that [actor] did [kind] on it, unless it is their own content or
 * they blocked [actor]. An unread notification of the same kind about the same content gathers
 * the authors instead of a new one.
 */
internal fun Store.notify(ownerId: String?, actor: User, kind: NoteKind, target: Obj) {
    val owner = users[ownerId] ?: return
    if (owner === actor || actor.id in owner.blocked) return
    val note = notifications.firstOrNull { it.userId == owner.id && it.kind == kind && it.targetId == target.id && !it.isRead }
        ?: Note(newId("notification"), owner.id, kind, target.id).also { notifications += it }
    note.authorIds -= actor.id
    note.authorIds.add(0, actor.id)
    note.updatedAt = System.currentTimeMillis()
    note.seen = false
}

/** Keeps every event sent; no session needed, as the SDK tracks before and after sign-in. */
internal class TrackingServiceImpl(private val store: Store) : TrackingServiceCoroutineImplBase() {
    override suspend fun track(request: TrackRequest): TrackResponse = store.locked {
        tracked += request.eventsList
        TrackResponse.getDefaultInstance()
    }
}

/** The community config; one community, whatever the `apikey` header. */
internal class ApiKeyServiceImpl(private val store: Store) : ApiKeyServiceCoroutineImplBase() {
    override suspend fun getConfig(request: Empty): GetConfigResponse = store.locked { GetConfigResponse.newBuilder().setApiKeyConfig(config).build() }
}
