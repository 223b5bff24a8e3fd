package com.dalnoren.sdk.ui.posts.menu

import com.dalnoren.sdk.domain.model.Post
import com.dalnoren.sdk.domain.usecase.DeletePostUseCase
import com.dalnoren.sdk.ui.common.viewmodel.OctopusItemMenuSheetViewModel
import com.dalnoren.sdk.ui.common.viewmodel.OctopusViewModel

/** The menu of a post: delete it when it is the user's, report it, block its author. */
internal class PostMenuSheetViewModel(
    commonParameters: OctopusViewModel.CommonParameters,
    deletePostUseCase: DeletePostUseCase,
    post: Post,
) : OctopusItemMenuSheetViewModel<Post>(commonParameters, post, { deletePostUseCase(this) })
