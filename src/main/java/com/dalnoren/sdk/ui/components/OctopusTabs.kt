/*
 * Draws a scrollable row of text tabs above a horizontally swipeable pager, with both driven by
 * one PagerState. Tapping a tab starts an animated scroll of the pager. Swiping the pager changes
 * currentPage, which moves the selected tab and its indicator. The row measures its own width so
 * that each tab gets a minimum width. OctopusTab gives every Material3 Tab the theme's colours and
 * a single-line caption label.
 */
package com.dalnoren.sdk.ui.components

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.SecondaryScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.lineHeight125
import com.dalnoren.sdk.ui.medium
import kotlinx.coroutines.launch
import kotlin.math.max

@Composable
fun OctopusTabs(
    tabs: List<String>,
    modifier: Modifier = Modifier,
    initialPage: Int = 0,
    pageContent: @Composable PagerScope.(page: Int) -> Unit,
) {
    Column(modifier = modifier.fillMaxSize()) {
        val scope = rememberCoroutineScope()
        // The page count lambda reads tabs.size, so the pager has one page per label; initialPage
        // only sets where a newly created state starts.
        val pagerState = rememberPagerState(initialPage = initialPage) { tabs.size }
        val horizontalPadding = 16.dp
        // BoxWithConstraints exposes the row's maxWidth, which the minimum tab width below needs.
        // For example, 360dp minus 32dp of edge padding is 328dp, so three tabs get about 109dp
        // each and one tab gets 164dp.
        BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
            // Tabs share the available width, computed as if there were at least two of them
            val tabMinWidth =
                (
                    (maxWidth - (horizontalPadding * 2))
                        .div(
                            max(
                                tabs.size,
                                2,
                            ),
                        ).coerceAtLeast(0.dp)
                    )

            SecondaryScrollableTabRow(
                modifier = Modifier.fillMaxWidth(),
                containerColor = OctopusTheme.colorScheme.background,
                contentColor = OctopusTheme.colorScheme.gray700,
                edgePadding = horizontalPadding,
                selectedTabIndex = pagerState.currentPage,
                indicator = {
                    TabRowDefaults.SecondaryIndicator(
                        modifier = Modifier.tabIndicatorOffset(pagerState.currentPage),
                    )
                },
                divider = {},
                tabs = {
                    tabs.forEachIndexed { index, text ->
                        val tabModifier = Modifier.widthIn(min = tabMinWidth)
                        // Keying remember on scope, pagerState and index keeps the same click
                        // lambda across recompositions, so a new one is made only when one of
                        // those changes.
                        val onClick: () -> Unit =
                            remember(
                                scope,
                                pagerState,
                                index,
                            ) {
                                {
                                    // animateScrollToPage suspends, so it runs in the
                                    // composition's coroutine scope rather than inside the click
                                    // callback itself.
                                    scope.launch {
                                        pagerState.animateScrollToPage(index)
                                    }
                                }
                            }
                        OctopusTab(
                            modifier = tabModifier,
                            selected = pagerState.currentPage == index,
                            onClick = onClick,
                            text = text,
                        )
                    }
                    // Disabled placeholder tab so a single tab keeps the same layout
                    if (tabs.size < 2) {
                        // The placeholder takes the same minimum width as a real tab, so a lone
                        // tab fills half the row. With an empty list, max(0, 2) is 2 and only this
                        // placeholder is drawn.
                        OctopusTab(
                            modifier = Modifier.widthIn(min = tabMinWidth),
                            selected = false,
                            onClick = {},
                            enabled = false,
                            text = "",
                        )
                    }
                },
            )
        }
        // The pager shares pagerState with the tab row, so the page index handed to pageContent is
        // the same index the tabs select.
        HorizontalPager(modifier = Modifier.fillMaxSize(), state = pagerState) { index ->
            pageContent(index)
        }
    }
}

/**
 * Wraps a Material3 Tab, taking its colours from OctopusTheme. The label is cut to one ellipsized
 * line in the medium caption style, whatever width the caller's modifier allows.
 */
@Composable
fun OctopusTab(
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    text: String,
) {
    Tab(
        selected = selected,
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        text = {
            Text(
                text = text,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = OctopusTheme.typography.caption1.medium.lineHeight125,
            )
        },
        selectedContentColor = OctopusTheme.colorScheme.primary,
        unselectedContentColor = OctopusTheme.colorScheme.gray700,
    )
}

@PreviewLightDark
@Composable
private fun OctopusTabsPreview() {
    OctopusTheme {
    }
}
