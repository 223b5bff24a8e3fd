/*
 * Supplies a fixed list of mock notifications, one for each kind of action. They are built from
 * the mock profiles, posts, comments and replies, so each notification's authors and target match
 * other mock content.
 */
package com.dalnoren.sdk.test.mock

import com.dalnoren.sdk.domain.model.Notification
import java.util.Date

/** One notification of each kind of target, with fixed ids and dates; the first two are unread. */
object MockNotifications {
    /**
     * A fixed timestamp in milliseconds, shared by all four, keeps the list identical across runs,
     * so their order comes from the list alone.
     */
    private val date = Date(1_750_000_000_000L)

    /**
     * Texts mark author nicknames as bold with double asterisks. The reply action also carries the
     * parent id, and the last notification has no authors and no action.
     */
    val all: List<Notification> = listOf(
        Notification(
            id = "fake_notification_0",
            updateDate = date,
            authors = MockMinimalProfiles.all.take(2),
            text = "**${MockMinimalProfiles.all[0].nickname}** and **${MockMinimalProfiles.all[1].nickname}** reacted to your post",
            isRead = false,
            action = Notification.Action.Post(MockPosts.default.id),
        ),
        Notification(
            id = "fake_notification_1",
            updateDate = date,
            authors = listOf(MockMinimalProfiles.all[2]),
            text = "**${MockMinimalProfiles.all[2].nickname}** commented on your post",
            isRead = false,
            action = Notification.Action.Comment(MockComments.default.id),
        ),
        Notification(
            id = "fake_notification_2",
            updateDate = date,
            authors = listOf(MockMinimalProfiles.all[3]),
            text = "**${MockMinimalProfiles.all[3].nickname}** replied to your comment",
            isRead = true,
            action = Notification.Action.Reply(MockReplies.default.id, MockReplies.default.parentId),
        ),
        Notification(
            id = "fake_notification_3",
            updateDate = date,
            authors = emptyList(),
            text = "Welcome to the community!",
            isRead = true,
            action = null,
        ),
    )
}
