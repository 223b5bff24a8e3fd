/*
 * Invoking the object renders NotificationsList across the full available size, with its boolean
 * argument set to false.
 */
package com.dalnoren.sdk.ui.notifications.list

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Suppress("unused")
internal object NotificationsListSample {
    @Composable
    operator fun invoke() = NotificationsList(Modifier.fillMaxSize(), false)
}
