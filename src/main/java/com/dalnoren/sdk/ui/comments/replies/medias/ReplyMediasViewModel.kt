package com.dalnoren.sdk.ui.comments.replies.medias

import androidx.lifecycle.viewModelScope
import com.dalnoren.sdk.domain.repository.ReplyRepository
import com.dalnoren.sdk.ui.common.medias.MediasViewModel
import kotlinx.coroutines.launch

/** The pictures of a reply, from the cache; opened by link, the reply is fetched first. */
internal class ReplyMediasViewModel(
    commonParameters: CommonParameters,
    replyRepository: ReplyRepository,
    replyId: String,
) : MediasViewModel(commonParameters) {
    init {
        viewModelScope.launch {
            replyRepository.getLocalItemFlow(replyId).collect { setMedias(it?.medias) }
        }
        viewModelScope.launch { replyRepository.fetchItem(replyId) }
    }
}
