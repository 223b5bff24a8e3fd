/*
 * Holds a reply draft for one comment and validates each edit as it is stored in the shared state.
 * The base view model gets the draft, the Reply user action, the send use case and the nickname
 * session. This subclass only overrides the text and image updates. Each update swaps the item and
 * its error together, inside one atomic state update.
 */
package com.dalnoren.sdk.ui.comments.replies.create

import android.content.Context
import android.net.Uri
import com.dalnoren.sdk.domain.model.Comment
import com.dalnoren.sdk.domain.model.Media
import com.dalnoren.sdk.domain.usecase.SendReplyUseCase
import com.dalnoren.sdk.ui.comments.components.OctopusItemInputFieldViewModel
import com.dalnoren.sdk.ui.common.validation.ValidateImage
import com.dalnoren.sdk.ui.common.validation.ValidateText
import com.dalnoren.sdk.ui.common.viewmodel.OctopusViewModel
import com.dalnoren.sdk.ui.profile.current.nickname.NicknameChoiceSession
import kotlinx.coroutines.flow.update

internal class ReplyInputFieldViewModel(
    commonParameters: OctopusViewModel.CommonParameters,
    sendReplyUseCase: SendReplyUseCase,
    private val validateText: ValidateText,
    private val validateImage: ValidateImage,
    nicknameChoiceSession: NicknameChoiceSession,
    comment: Comment
) : OctopusItemInputFieldViewModel<Comment.Reply, Comment.Reply.Draft>(
    commonParameters,
    OctopusViewModel.UserAction.Reply,
    Comment.Reply.Draft(comment),
    sendReplyUseCase::invoke,
    nicknameChoiceSession,
) {

    override fun updateText(text: String) {
        // Text and textError are set in one update, so the stored error always matches the stored
        // text.
        _state.update {
            it.copy(
                item = it.item.copy(text = text),
                textError = validateText(text, Comment.Reply.Draft.TEXT_LENGTH_RANGE)
            )
        }
    }

    override fun updateImage(context: Context, localUri: Uri?) {
        _state.update {
            val image = localUri?.let { Media.Image(context, it) }
            // Without a Uri, media and mediaError both become null, which clears any earlier image
            // and error.
            val imageError = image?.dimensions
                ?.let(validateImage::invoke)
            it.copy(
                item = it.item.copy(media = image),
                mediaError = imageError
            )
        }
    }
}
