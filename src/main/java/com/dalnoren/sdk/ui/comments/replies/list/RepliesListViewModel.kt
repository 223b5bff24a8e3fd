package com.dalnoren.sdk.ui.comments.replies.list

import com.dalnoren.sdk.domain.model.Comment
import com.dalnoren.sdk.domain.repository.ReplyRepository
import com.dalnoren.sdk.domain.repository.TranslationRepository
import com.dalnoren.sdk.domain.usecase.SetReactionUseCase
import com.dalnoren.sdk.domain.usecase.ToggleTranslationUseCase
import com.dalnoren.sdk.ui.common.viewmodel.OctopusItemsListViewModel

/**
 * The replies to a comment, oldest first, paged from its replies feed.
 *
 * @param scrollToLatest load every page and scroll to the last reply
 * @param scrollToId load pages until this reply and scroll to it
 */
internal class RepliesListViewModel(
    commonParameters: CommonParameters,
    replyRepository: ReplyRepository,
    translationRepository: TranslationRepository,
    toggleTranslationUseCase: ToggleTranslationUseCase,
    setReactionUseCase: SetReactionUseCase,
    comment: Comment,
    scrollToLatest: Boolean,
    scrollToId: String?,
) : OctopusItemsListViewModel<Comment.Reply>(
    commonParameters = commonParameters,
    itemRepository = replyRepository,
    translationRepository = translationRepository,
    toggleTranslation = toggleTranslationUseCase,
    setReaction = setReactionUseCase,
    feeds = comment.repliesFeeds,
    scrollToLatest = scrollToLatest,
    scrollToId = scrollToId,
    pagesSize = 20,
)
