package com.dalnoren.sdk.ui.posts.medias

import androidx.lifecycle.viewModelScope
import com.dalnoren.sdk.domain.repository.PostRepository
import com.dalnoren.sdk.ui.common.medias.MediasViewModel
import com.dalnoren.sdk.ui.common.viewmodel.OctopusViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** The pictures of a post, for the full-screen viewer. */
internal class PostMediasViewModel(
    commonParameters: OctopusViewModel.CommonParameters,
    postRepository: PostRepository,
    postId: String,
) : MediasViewModel(commonParameters) {

    init {
        viewModelScope.launch {
            // A post opened from a link may not be cached yet.
            if (postRepository.getLocalItemFlow(postId).first() == null) postRepository.fetchItem(postId)
        }
        viewModelScope.launch {
            postRepository.getLocalItemFlow(postId).collect { post -> setMedias(post?.medias) }
        }
    }
}
