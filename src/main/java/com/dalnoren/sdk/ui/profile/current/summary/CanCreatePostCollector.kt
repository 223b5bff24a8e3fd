package com.dalnoren.sdk.ui.profile.current.summary

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Writes each received `canCreatePost` value into the UI state of the profile summary.
 */
internal class CanCreatePostCollector(
    private val viewModel: CurrentUserProfileSummaryViewModel,
) : FlowCollector<Boolean> {
    /**
     * Each value overwrites canCreatePost, including one set earlier by an AddPost event.
     */
    override suspend fun emit(value: Boolean) {
        viewModel._state.update { it.copy(canCreatePost = value) }
    }
}
