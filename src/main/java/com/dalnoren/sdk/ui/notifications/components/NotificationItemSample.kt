/*
 * Renders NotificationItem with a random entry of MockNotifications.all, which throws if that list
 * is empty, and empty callbacks.
 */
package com.dalnoren.sdk.ui.notifications.components

import androidx.compose.runtime.Composable
import com.dalnoren.sdk.test.mock.MockNotifications

@Suppress("unused")
internal object NotificationItemSample {
    @Composable
    operator fun invoke() = NotificationItem(
        MockNotifications.all.random(),
        {},
        {},
    )

}
