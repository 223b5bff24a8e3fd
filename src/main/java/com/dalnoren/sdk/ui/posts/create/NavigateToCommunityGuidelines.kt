/*
 * Callback object that opens the community guidelines through the create-post view model.
 */
package com.dalnoren.sdk.ui.posts.create

internal class NavigateToCommunityGuidelines(
    private val viewModel: CreatePostViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.navigateToCommunityGuidelines()
    }
}
