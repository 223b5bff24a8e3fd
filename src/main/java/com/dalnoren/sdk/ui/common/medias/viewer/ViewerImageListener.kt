/*
 * Passes Coil image request results into Compose state. A success clears one flag and an error
 * sets the other, so composables that read them recompose. Start and cancel change neither flag.
 */
package com.dalnoren.sdk.ui.common.medias.viewer

import androidx.compose.runtime.MutableState
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import coil3.request.SuccessResult

private class ViewerImageListener(
    private val errorFailed: MutableState<Boolean>,
    private val successFailed: MutableState<Boolean>,
) : ImageRequest.Listener {
    override fun onStart(request: ImageRequest) = Unit

    override fun onSuccess(
        request: ImageRequest,
        result: SuccessResult,
    ) {
        successFailed.value = false
    }

    override fun onError(
        request: ImageRequest,
        result: ErrorResult,
    ) {
        errorFailed.value = true
    }

    override fun onCancel(request: ImageRequest) = Unit
}
