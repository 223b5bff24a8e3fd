package com.dalnoren.sdk.domain.repository

import com.dalnoren.sdk.domain.model.UserCommentsPage
import com.dalnoren.sdk.domain.network.OctopusResult

/** A member's comments and replies, page by page, for their profile. */
interface UserCommentRepository {
    suspend fun firstPage(feedId: String, pageSize: Int): OctopusResult<UserCommentsPage, Nothing>

    suspend fun nextPage(pageCursor: String, pageSize: Int): OctopusResult<UserCommentsPage, Nothing>
}
