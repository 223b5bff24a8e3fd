package com.dalnoren.sdk.ui.common.medias

import com.dalnoren.sdk.domain.model.Medias
import com.dalnoren.sdk.ui.common.viewmodel.OctopusViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Base of the view models behind the image viewer (the pictures of a post, comment or reply, or a
 * member's avatar). Each subclass finds its content and passes its pictures to [setMedias].
 */
abstract class MediasViewModel(
    commonParameters: CommonParameters,
) : OctopusViewModel(commonParameters) {

    /** @param medias the pictures to show, null while they are not known */
    data class MediaState(val medias: Medias? = null)

    private val _mediaState = MutableStateFlow(MediaState())
    val mediaState: StateFlow<MediaState> = _mediaState.asStateFlow()

    protected fun setMedias(medias: Medias?) {
        _mediaState.value = MediaState(medias)
    }
}
