package com.dalnoren.sdk.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dalnoren.sdk.ui.OctopusTheme

/** The Octopus spinner, in the primary colour unless given another. */
@Composable
public fun OctopusProgressIndicator(
    modifier: Modifier = Modifier,
    color: Color = OctopusTheme.colorScheme.primary,
    strokeWidth: Dp = 3.dp,
) {
    CircularProgressIndicator(modifier = modifier, color = color, strokeWidth = strokeWidth)
}

/**
 * Lets the user pull [content] down to call [onRefresh]; the spinner shows while [isRefreshing].
 * A disabled one only shows the spinner of a refresh started elsewhere.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
public fun OctopusPullToRefresh(
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable BoxScope.() -> Unit,
) {
    val state = rememberPullToRefreshState()
    Box(modifier.pullToRefresh(isRefreshing = isRefreshing, state = state, enabled = enabled, onRefresh = onRefresh)) {
        content()
        PullToRefreshDefaults.Indicator(
            state = state,
            isRefreshing = isRefreshing,
            modifier = Modifier.align(Alignment.TopCenter),
            color = OctopusTheme.colorScheme.primary,
        )
    }
}

/**
 * A list row with a centred spinner, [topPadding] below the row above. [onVisible] is told when
 * the row enters (true) and leaves (false) the composition, i.e. comes near the viewport; lists
 * use it to load their next page.
 */
internal fun LazyListScope.octopusLoadingItem(
    topPadding: Dp = 0.dp,
    onVisible: ((Boolean) -> Unit)? = null,
) {
    item {
        if (onVisible != null) {
            val currentOnVisible = rememberUpdatedState(onVisible)
            DisposableEffect(Unit) {
                currentOnVisible.value(true)
                onDispose { currentOnVisible.value(false) }
            }
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = topPadding, bottom = 16.dp),
            contentAlignment = Alignment.Center,
        ) {
            OctopusProgressIndicator(modifier = Modifier.size(32.dp))
        }
    }
}
