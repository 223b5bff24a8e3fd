package com.dalnoren.sdk.ui.comments.medias

import androidx.lifecycle.viewModelScope
import com.dalnoren.sdk.domain.repository.CommentRepository
import com.dalnoren.sdk.ui.common.medias.MediasViewModel
import kotlinx.coroutines.launch

/** The pictures of a comment, from the cache; opened by link, the comment is fetched first. */
internal class CommentMediasViewModel(
    commonParameters: CommonParameters,
    commentRepository: CommentRepository,
    commentId: String,
) : MediasViewModel(commonParameters) {
    init {
        viewModelScope.launch {
            commentRepository.getLocalItemFlow(commentId).collect { setMedias(it?.medias) }
        }
        viewModelScope.launch { commentRepository.fetchItem(commentId) }
    }
}
