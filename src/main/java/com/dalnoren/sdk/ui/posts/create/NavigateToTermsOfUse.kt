/*
 * Callback object that opens the terms of use through the view model.
 */
package com.dalnoren.sdk.ui.posts.create

internal class NavigateToTermsOfUse(
    private val viewModel: CreatePostViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.navigateToTermsOfUse()
    }
}
