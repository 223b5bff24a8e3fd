package com.dalnoren.sdk.ui.notifications.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.halilibo.richtext.commonmark.Markdown
import com.halilibo.richtext.ui.material3.RichText
import com.dalnoren.sdk.domain.model.Author
import com.dalnoren.sdk.domain.model.ImageModel
import com.dalnoren.sdk.domain.model.MinimalProfile
import com.dalnoren.sdk.domain.model.Notification
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.lineHeight125
import com.dalnoren.sdk.ui.profile.components.ProfileAvatar
import com.dalnoren.sdk.ui.utils.getElapsedTime
import kotlinx.datetime.Clock
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

@Composable
fun NotificationItem(
    notification: Notification,
    onProfileClick: (Author) -> Unit,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Unread notifications are tinted; read ones show whatever lies behind them.
    val backgroundColor = if (notification.isRead) Color.Transparent else OctopusTheme.colorScheme.primaryLow
    // Background and clickable come before padding, so both the tint and the touch area cover the
    // padded edges too.
    Column(
        modifier = modifier
            .background(backgroundColor)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 8.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // With no authors no branch matches, so no avatar is drawn and the text column takes
            // the full row; only the first two authors ever get avatars.
            when {
                notification.authors.size > 1 -> {
                    // Two overlapping avatars: first author top-left, second bottom-right
                    Box(modifier = Modifier.size(48.dp)) {
                        // Each avatar passes its own author to onProfileClick, separate from the
                        // whole item's onClick.
                        ProfileAvatar(
                            profile = notification.authors[0] as MinimalProfile,
                            modifier = Modifier
                                .size(32.dp)
                                .align(Alignment.TopStart),
                            onClick = { onProfileClick(notification.authors[0]) }
                        )
                        ProfileAvatar(
                            profile = notification.authors[1] as MinimalProfile,
                            modifier = Modifier
                                .size(32.dp)
                                .align(Alignment.BottomEnd),
                            onClick = { onProfileClick(notification.authors[1]) }
                        )
                    }
                }
                notification.authors.size == 1 -> {
                    ProfileAvatar(
                        profile = notification.authors[0] as MinimalProfile,
                        modifier = Modifier
                            .size(48.dp),
                        onClick = { onProfileClick(notification.authors[0]) }
                    )
                }
            }
            // weight(1f) gives the text whatever width is left after the avatar and the 16dp gap.
            Column(modifier = Modifier.weight(1f)) {
                // RichText takes this style from the surrounding ProvideTextStyle, so the Markdown
                // text is drawn in gray900 body2.
                ProvideTextStyle(value = OctopusTheme.typography.body2.lineHeight125.copy(color = OctopusTheme.colorScheme.gray900)) {
                    RichText(
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // The text is Markdown, so markers such as **Sam** render as bold rather
                        // than showing literally.
                        Markdown(notification.text)
                    }
                }
                Text(
                    text = notification.updateDate.getElapsedTime(),
                    color = OctopusTheme.colorScheme.gray500,
                    style = OctopusTheme.typography.caption1,
                )
            }

        }
    }
}

/**
 * Uuid.NIL needs the experimental UUID opt-in.
 */
@OptIn(ExperimentalUuidApi::class)
@Preview
@Composable
private fun NotificationItemPreview() {
    OctopusTheme {
        NotificationItem(
            notification = Notification(
                id = "id",
                text = "**Sam** **Rivera**, @nora, @ivan, @tom and 48 others reacted to your post",
                isRead = false,
                updateDate = Clock.System.now(),
                filter = Notification.Filter(null, null),
                authors = listOf(
                    MinimalProfile(
                        id = Uuid.NIL,
                        memberName = "",
                        avatar = ImageModel("https://images.unsplash.com/photo-1494790108377-be9c29b29330?ixid=M3wxMjA3fDB8MHxzZWFyY2h8MXx8cGVyc29ufGVufDB8fDB8fA%3D%3D&auto=format&fit=crop&w=800&q=60"),
                    ),
                    MinimalProfile(
                        id = Uuid.NIL,
                        memberName = "",
                        avatar = ImageModel("https://images.unsplash.com/photo-1507003211169-0a1dd7228f2d?ixid=M3wxMjA3fDB8MHxzZWFyY2h8MXx8cGVyc29ufGVufDB8fDB8fA%3D%3D&auto=format&fit=crop&w=800&q=60"),
                    )
                )

            ),
            onClick = {},
            modifier = Modifier,
            onProfileClick = {}
        )
    }
}
