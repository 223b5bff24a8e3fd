package com.dalnoren.sdk.ui.comments.replies.menu

import com.dalnoren.sdk.domain.model.Comment
import com.dalnoren.sdk.domain.usecase.DeleteReplyUseCase
import com.dalnoren.sdk.ui.common.viewmodel.OctopusItemMenuSheetViewModel

/** The menu of a reply: delete it when it is the member's own, report it, block its author. */
internal class ReplyMenuSheetViewModel(
    commonParameters: CommonParameters,
    deleteReplyUseCase: DeleteReplyUseCase,
    reply: Comment.Reply,
) : OctopusItemMenuSheetViewModel<Comment.Reply>(commonParameters, reply, { deleteReplyUseCase(this) })
