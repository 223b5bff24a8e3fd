package com.dalnoren.sdk.domain.model

import java.util.Date

/**
 * An entry of the current user's activity list.
 *
 * @param authors the members the notification is about (e.g. who reacted)
 * @param text the text to show, in Markdown
 * @param action what opens when the notification is tapped, null when nothing does
 */
data class Notification(
    val id: String,
    val updateDate: Date,
    val authors: List<MinimalProfile>,
    val text: String,
    val isRead: Boolean,
    val action: Action?,
) {
    /** The content a notification leads to. */
    sealed interface Action {
        val itemId: String

        data class Post(override val itemId: String) : Action

        data class Comment(override val itemId: String) : Action

        /** @param parentId the id of the replied comment */
        data class Reply(override val itemId: String, val parentId: String) : Action
    }
}
