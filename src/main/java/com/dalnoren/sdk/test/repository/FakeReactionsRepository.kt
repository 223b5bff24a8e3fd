package com.dalnoren.sdk.test.repository

import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.domain.model.ProfileReaction
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.ReactionsRepository
import com.dalnoren.sdk.test.mock.MockMinimalProfiles
import com.dalnoren.sdk.test.mock.MockReactions

/**
 * Who reacted to a content: every mock member, each with one of the mock kinds in turn. Pages
 * are slices of that list; a cursor is the index of the page's first reaction.
 */
class FakeReactionsRepository : ReactionsRepository {

    private val reactions: List<ProfileReaction> = MockMinimalProfiles.all.mapIndexed { index, author ->
        ProfileReaction(author, MockReactions.all[index % MockReactions.all.size].reactionKind)
    }

    override suspend fun getReactions(
        contentId: String?,
        kind: OctopusItem.Reaction.Kind?,
        cursor: String?,
        pageSize: Int,
    ): OctopusResult<ReactionsRepository.ReactionsPage, Nothing> {
        val matching = reactions.filter { kind == null || it.kind == kind }
        val start = cursor?.toIntOrNull() ?: 0
        val end = minOf(start + pageSize, matching.size)
        val page = if (start < end) matching.subList(start, end) else emptyList()
        return OctopusResult.Success(
            ReactionsRepository.ReactionsPage(page, nextCursor = end.takeIf { it < matching.size }?.toString()),
        )
    }
}
