/*
 * Shows the notifications screen as a pull-to-refresh lazy list that follows the state of
 * NotificationsListViewModel. The composable gets the view model from Koin and collects its state.
 * It turns that state into either a placeholder item (failure, loading or empty) or one row per
 * notification. User actions go back to the view model: pulling refreshes, the failure item
 * retries the first load, and tapping a row or an author asks it to navigate. A preview renders
 * the list in light and dark modes.
 */
package com.dalnoren.sdk.ui.notifications.list

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.tooling.preview.Preview
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.components.octopusLoadingItem
import com.dalnoren.sdk.ui.components.octopusScreenStateFailureItem
import com.dalnoren.sdk.ui.components.octopusScreenStateItem
import com.dalnoren.sdk.ui.components.OctopusContent
import com.dalnoren.sdk.ui.components.OctopusPullToRefresh
import com.dalnoren.sdk.ui.notifications.components.NotificationItem
import org.koin.compose.viewmodel.koinViewModel

@Composable
public fun NotificationsList(
    modifier: Modifier = Modifier,
    pullToRefresh: Boolean = true,
) {
    OctopusContent {
        // koinViewModel scopes the instance to the current ViewModelStoreOwner, so recompositions
        // reuse the same view model.
        val viewModel = koinViewModel<NotificationsListViewModel>()
        // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so
        // updates pause while the screen is in the background.
        val state by viewModel.state.collectAsStateWithLifecycle()
        // Remembered so the scroll position survives recomposition.
        val lazyListState = rememberLazyListState()

        val context = LocalContext.current
        val isPreview = LocalInspectionMode.current
        val notificationsEnabled = remember {
            if (isPreview) {
                true
            } else {
                NotificationManagerCompat.from(context).areNotificationsEnabled()
            }
        }

        Box(
            modifier = modifier
                .fillMaxSize()
                .background(OctopusTheme.colorScheme.background),
            contentAlignment = Alignment.TopStart,
        ) {
            // The indicator follows state.isRefreshing, and pullToRefresh lets the caller turn the
            // gesture off while keeping the list.
            OctopusPullToRefresh(
                modifier = Modifier.fillMaxSize(),
                isRefreshing = state.isRefreshing,
                onRefresh = viewModel::refresh,
                enabled = pullToRefresh,
            ) {
                LazyColumn(state = lazyListState) {
                    // A failed first load or an empty list takes the place of the rows.
                    when {
                        // Order matters: a failure wins over loading, and the spinner shows only
                        // while no rows exist. For example, a refresh with isLoading true and
                        // three notifications shows the three rows and no spinner.
                        state.hasLoadFailure -> octopusScreenStateFailureItem(
                            isNoNetwork = state.loadFailureIsNoNetwork,
                            onRetry = viewModel::retryFirstLoad,
                        )
                        state.isLoading && state.notifications.isEmpty() -> octopusLoadingItem()
                        state.notifications.isEmpty() -> octopusScreenStateItem(
                            illustration = { OctopusTheme.icons.screenStates.emptyNotifications() },
                            text = R.string.profile_notifications_empty_state_title_self,
                        )
                    }
                    // Keying by id keeps each row's identity across updates, so animateItem can
                    // animate moves, insertions and removals; ids must be unique, because
                    // LazyColumn throws on duplicate keys.
                    items(state.notifications, key = { it.id }) { notification ->
                        Column(modifier = Modifier.animateItem()) {
                            // Tapping the author opens that profile, while tapping elsewhere
                            // passes the whole notification to the view model.
                            NotificationItem(
                                modifier = Modifier.fillMaxWidth(),
                                notification = notification,
                                onProfileClick = { author ->
                                    viewModel.navigateToProfile(author)
                                },
                                onClick = {
                                    viewModel.navigateToNotificationItem(notification)
                                },
                            )
                            // Every row ends with a divider, including the last.
                            HorizontalDivider(
                                color = OctopusTheme.colorScheme.gray100,
                            )
                        }
                    }
                }
            }
        }
    }
}

@Preview(name = "MyNotificationList", showBackground = true)
@Preview(name = "MyNotificationList Dark", uiMode = Configuration.UI_MODE_NIGHT_YES, showBackground = true)
@Composable
private fun NotificationsListPreview() {
    // The list reads colors and icons from OctopusTheme, so the preview has to wrap it in the
    // theme.
    OctopusTheme {
        NotificationsList()
    }
}
