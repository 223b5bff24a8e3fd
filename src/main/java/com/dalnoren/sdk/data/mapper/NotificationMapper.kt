/*
 * Converts a server notification into the cached entity, and the cached entity into the domain
 * notification, with the authors mapped by ProfileMapper in both directions. The optional action
 * is filtered twice. On the way in, only post, comment and reply kinds survive, and a parent id is
 * kept only when it is set and non-empty. On the way out, a reply whose parent is null becomes no
 * action at all. The update time is stored as a long and wrapped into a Date only for the domain.
 */
package com.dalnoren.sdk.data.mapper

import com.dalnoren.NotificationServiceProto
import com.dalnoren.actionOrNull
import com.dalnoren.sdk.data.local.entity.NotificationEntity
import com.dalnoren.sdk.domain.model.Notification
import java.util.Date

/** Maps the current user's notifications; their authors go through [ProfileMapper]. */
internal class NotificationMapper(private val profileMapper: ProfileMapper) : OctopusMapper {

    /** An action of a kind this client does not know is dropped: the notification opens nothing. */
    fun toEntity(dto: NotificationServiceProto.Notification): NotificationEntity =
        NotificationEntity(
            id = dto.id,
            updatedAt = dto.updatedAt,
            authors = dto.authorsList.map(profileMapper::toEntity),
            text = dto.text,
            action = dto.actionOrNull?.let { action ->
                val itemType = when (action.itemType) {
                    // The three kinds map one to one by name, and the else branch returns from the
                    // let, so an unknown kind makes the whole action null, not just its type.
                    NotificationServiceProto.Notification.Action.ItemType.POST -> NotificationEntity.ActionEntity.ItemType.POST
                    NotificationServiceProto.Notification.Action.ItemType.COMMENT -> NotificationEntity.ActionEntity.ItemType.COMMENT
                    NotificationServiceProto.Notification.Action.ItemType.REPLY -> NotificationEntity.ActionEntity.ItemType.REPLY
                    else -> return@let null
                }
                NotificationEntity.ActionEntity(
                    itemType = itemType,
                    itemId = action.itemId,
                    parentId = action.parentId.takeIf { action.hasParentId() && it.isNotEmpty() },
                )
            },
            isRead = dto.isRead,
        )

    /** A reply action needs its parent to be opened; without one the notification opens nothing. */
    fun toDomain(entity: NotificationEntity): Notification =
        Notification(
            id = entity.id,
            updateDate = Date(entity.updatedAt),
            authors = entity.authors.map(profileMapper::toDomain),
            text = entity.text,
            isRead = entity.isRead,
            action = entity.action?.let { action ->
                when (action.itemType) {
                    // This when has no else, so adding a kind to ActionEntity.ItemType fails to
                    // compile until it gets a branch here.
                    NotificationEntity.ActionEntity.ItemType.POST -> Notification.Action.Post(action.itemId)
                    NotificationEntity.ActionEntity.ItemType.COMMENT -> Notification.Action.Comment(action.itemId)
                    // For example, a reply with itemId set and parentId null gives a null action,
                    // so the notification is still shown but opens nothing.
                    NotificationEntity.ActionEntity.ItemType.REPLY ->
                        action.parentId?.let { Notification.Action.Reply(action.itemId, it) }
                }
            },
        )
}
