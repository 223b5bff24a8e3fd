package com.dalnoren.sdk.domain.repository

import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.domain.model.ProfileReaction
import com.dalnoren.sdk.domain.network.OctopusResult

/** Who reacted to a piece of content. */
interface ReactionsRepository {
    /**
     * A page of the reactions to a content.
     *
     * @param kind only reactions of this kind, all when null
     * @param cursor the page to load, the first when null
     */
    suspend fun getReactions(
        contentId: String?,
        kind: OctopusItem.Reaction.Kind?,
        cursor: String?,
        pageSize: Int = 20,
    ): OctopusResult<ReactionsPage, Nothing>

    /** @param nextCursor the cursor of the next page, null on the last page */
    data class ReactionsPage(
        val reactions: List<ProfileReaction>,
        val nextCursor: String?,
    )
}
