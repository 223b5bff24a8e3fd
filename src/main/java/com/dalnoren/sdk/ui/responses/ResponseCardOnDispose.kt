/*
 * Reports a reply as gone from view by passing it to the view model's onItemDisappeared when its
 * effect is disposed.
 */
package com.dalnoren.sdk.ui.responses

import androidx.compose.runtime.DisposableEffectResult
import com.dalnoren.sdk.domain.model.Comment
import com.dalnoren.sdk.ui.common.viewmodel.OctopusItemViewModel

class ResponseCardOnDispose(
    private val viewModel: OctopusItemViewModel<Comment.Reply>,
    private val reply: Comment.Reply
): DisposableEffectResult {
    /**
     * Compose calls this when the effect leaves composition or its keys change.
     */
    override fun dispose() {
        viewModel.onItemDisappeared(reply)
    }
}
