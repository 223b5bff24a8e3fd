package com.dalnoren.sdk.ui.posts.medias

import androidx.lifecycle.viewModelScope
import com.dalnoren.sdk.domain.repository.PostRepository
import com.dalnoren.sdk.ui.common.medias.MediasViewModel
import com.dalnoren.sdk.ui.common.viewmodel.OctopusViewModel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** The pictures of a post, for the full-screen viewer. */
internal class PostMediasViewModel(
    commonParameters: OctopusViewModel.CommonParameters,
    private val postRepository: PostRepository,
    private val postId: String,
) : MediasViewModel(commonParameters) {

    override val mediaState = postRepository.getLocalItemFlow(postId)
        .map { post -> MediaState(post?.medias) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, MediaState())

    init {
        // A post opened from a link may not be cached yet.
        viewModelScope.launch {
            if (postRepository.getLocalItemFlow(postId).first() == null) postRepository.fetchItem(postId)
        }
    }
}
