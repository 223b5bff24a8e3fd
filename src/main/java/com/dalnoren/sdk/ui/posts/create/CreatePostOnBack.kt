/*
 * Back-press callback that hands the event to the view model's onBack.
 */
package com.dalnoren.sdk.ui.posts.create

internal class CreatePostOnBack(
    private val viewModel: CreatePostViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.onBack()
    }
}
