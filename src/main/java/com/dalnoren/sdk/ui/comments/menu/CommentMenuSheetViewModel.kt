package com.dalnoren.sdk.ui.comments.menu

import com.dalnoren.sdk.domain.model.Comment
import com.dalnoren.sdk.domain.usecase.DeleteCommentUseCase
import com.dalnoren.sdk.ui.common.viewmodel.OctopusItemMenuSheetViewModel

/** The menu of a comment: delete it when it is the member's own, report it, block its author. */
internal class CommentMenuSheetViewModel(
    commonParameters: CommonParameters,
    deleteCommentUseCase: DeleteCommentUseCase,
    comment: Comment,
) : OctopusItemMenuSheetViewModel<Comment>(commonParameters, comment, { deleteCommentUseCase(this) })
