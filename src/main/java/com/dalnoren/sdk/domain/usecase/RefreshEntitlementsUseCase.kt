package com.dalnoren.sdk.domain.usecase

import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.CommentRepository
import com.dalnoren.sdk.domain.repository.ConnectionRepository
import com.dalnoren.sdk.domain.repository.GroupRepository
import com.dalnoren.sdk.domain.repository.PostRepository
import com.dalnoren.sdk.domain.repository.RefreshEntitlementsError
import com.dalnoren.sdk.domain.repository.ReplyRepository

/**
 * Renews the session so the host app user's new entitlements apply, then refreshes what they
 * gate: which groups the member may open and post in, and what cached content they may open or
 * answer.
 */
class RefreshEntitlementsUseCase(
    private val connectionRepository: ConnectionRepository,
    private val groupRepository: GroupRepository,
    private val postRepository: PostRepository,
    private val commentRepository: CommentRepository,
    private val replyRepository: ReplyRepository,
) {
    suspend operator fun invoke(): OctopusResult<Unit, RefreshEntitlementsError> {
        val result = connectionRepository.refreshEntitlements()
        if (result is OctopusResult.Success) {
            groupRepository.fetchGroups()
            postRepository.resetCache()
            commentRepository.resetCache()
            replyRepository.resetCache()
        }
        return result
    }
}
