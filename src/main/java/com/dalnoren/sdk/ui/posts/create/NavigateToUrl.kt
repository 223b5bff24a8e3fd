/*
 * Callback object that passes the given URL to the view model's navigation.
 */
package com.dalnoren.sdk.ui.posts.create

internal class NavigateToUrl(
    private val viewModel: CreatePostViewModel,
) : (String) -> Unit {
    override fun invoke(url: String) {
        viewModel.navigateToUrl(url)
    }
}
