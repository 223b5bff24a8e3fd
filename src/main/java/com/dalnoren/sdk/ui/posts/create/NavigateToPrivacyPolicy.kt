/*
 * Callback object that opens the privacy policy through the view model.
 */
package com.dalnoren.sdk.ui.posts.create

internal class NavigateToPrivacyPolicy(
    private val viewModel: CreatePostViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.navigateToPrivacyPolicy()
    }
}
