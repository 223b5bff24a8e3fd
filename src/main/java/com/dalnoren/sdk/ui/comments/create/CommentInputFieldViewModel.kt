/*
 * Comment-specific input field view model. The shared item-input base class owns the state and the
 * sending flow, and it sends drafts through SendCommentUseCase. The overrides here change the
 * Comment.Draft's text or image and store the matching validation error in the same state.
 */
package com.dalnoren.sdk.ui.comments.create

import android.content.Context
import android.net.Uri
import com.dalnoren.sdk.domain.model.Comment
import com.dalnoren.sdk.domain.model.Media
import com.dalnoren.sdk.domain.model.Post
import com.dalnoren.sdk.domain.usecase.SendCommentUseCase
import com.dalnoren.sdk.ui.comments.components.OctopusItemInputFieldViewModel
import com.dalnoren.sdk.ui.common.validation.ValidateImage
import com.dalnoren.sdk.ui.common.validation.ValidateText
import com.dalnoren.sdk.ui.common.viewmodel.OctopusViewModel
import com.dalnoren.sdk.ui.profile.current.nickname.NicknameChoiceSession
import kotlinx.coroutines.flow.update

internal class CommentInputFieldViewModel(
    commonParameters: OctopusViewModel.CommonParameters,
    sendCommentUseCase: SendCommentUseCase,
    private val validateText: ValidateText,
    private val validateImage: ValidateImage,
    nicknameChoiceSession: NicknameChoiceSession,
    post: Post
) : OctopusItemInputFieldViewModel<Comment, Comment.Draft>(
        commonParameters = commonParameters,
        userAction = OctopusViewModel.UserAction.Comment,
        draftItem = Comment.Draft(post),
        sendItem = { sendCommentUseCase(it) },
        nicknameChoiceSession = nicknameChoiceSession
    ) {
    // The text and its validation error are written in one atomic state update, so they always
    // change together. The error is checked against the draft's allowed text length range.
    override fun updateText(text: String) {
        _state.update {
            it.copy(
                item = it.item.copy(text = text),
                textError = validateText(text, Comment.Draft.TEXT_LENGTH_RANGE)
            )
        }
    }

    override fun updateImage(context: Context, localUri: Uri?) {
        _state.update {
            // A null uri clears the attached image. Because no image means no dimensions, the
            // media error is also reset to null.
            val image = localUri?.let { uri -> Media.Image(context, uri) }
            // An image whose dimensions are null is kept with a null mediaError, because
            // validateImage only runs when dimensions are available.
            it.copy(
                item = it.item.copy(media = image),
                mediaError = image?.dimensions?.let { dimensions -> validateImage(dimensions) }
            )
        }
    }
}
