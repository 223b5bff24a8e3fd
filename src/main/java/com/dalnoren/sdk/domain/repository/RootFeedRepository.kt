/*
 * Offers the home screen feeds as a flow to observe, and as a one-shot fetch that returns the list
 * or a failure.
 */
package com.dalnoren.sdk.domain.repository

import com.dalnoren.sdk.domain.model.RootFeed
import com.dalnoren.sdk.domain.network.OctopusResult
import kotlinx.coroutines.flow.Flow

/** The feeds of the home screen. */
interface RootFeedRepository {
    fun getRootFeeds(): Flow<List<RootFeed>>

    suspend fun fetchRootFeeds(): OctopusResult<List<RootFeed>, Nothing>
}
