/*
 * Renders a profile activity screen as a callable composable. It gets a view model keyed to the
 * shown profile, collects its state, and passes both to a scaffold. The scaffold's top bar shows
 * the profile header, and its body shows the tabbed activity content inside the scaffold padding.
 */
package com.dalnoren.sdk.ui.profile.activity

import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.dalnoren.sdk.ui.components.LocalNavigationHandler
import com.dalnoren.sdk.ui.components.OctopusScaffold
import com.dalnoren.sdk.ui.profile.comments.visibleOtherUserCommentsFeedId
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The constructor values are captured once and read on each recomposition. The two user ids and
 * selectedTabIndex go unchanged to ActivityContent.
 */
internal class ActivityScreenBody(
    private val userId: String?,
    private val clientUserId: String?,
    private val modifier: Modifier,
    private val navController: NavHostController,
    private val selectedTabIndex: Int,
) : @Composable () -> Unit {
    /**
     * The view model key uses userId, or clientUserId when userId is null, so different profiles
     * get separate instances. If both are null, the key is "activity_null", and those screens
     * share one instance within the same store.
     */
    @Composable
    override fun invoke() {
        // One view model per displayed profile
        val viewModel: ActivityViewModel =
            koinViewModel(
                key = "activity_${userId ?: clientUserId}",
                parameters = { parametersOf(userId, clientUserId) },
            )
        // Collection pauses while the lifecycle is below started.
        val state by viewModel.state.collectAsStateWithLifecycle()
        // The comments feed id is computed only for another user's profile and is null on the
        // user's own profile. A missing community config counts as not allowing comments.
        val otherUserCommentsFeedId =
            if (state.isOtherUser) {
                visibleOtherUserCommentsFeedId(
                    state.profile?.commentsFeeds?.descendingId,
                    state.communityConfig?.showCommentsOnOtherProfiles == true,
                )
            } else {
                null
            }

        // The profile and edit actions show only when the navigation handler supplies the matching
        // callback. The body modifier consumes the inner-padding insets so that nested content
        // does not pad again.
        OctopusScaffold(
            viewModel = viewModel,
            modifier = modifier,
            topBar = {
                ActivityScreenContent(
                    viewModel = viewModel,
                    state = state,
                    contentVisible = it,
                    showProfileAction = LocalNavigationHandler.current?.onNavigateToProfile != null,
                    showEditAction = LocalNavigationHandler.current
                        ?.onNavigateToProfileEdit != null,
                )
            },
            content = { innerPadding ->
                Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .consumeWindowInsets(innerPadding)
                    .let { scaffoldModifier ->
                        ActivityContent(
                            navController,
                            userId,
                            clientUserId,
                            selectedTabIndex,
                            otherUserCommentsFeedId,
                            scaffoldModifier,
                        )
                    }
            },
        )
    }
}
