package com.dalnoren.sdk.test.repository

import com.dalnoren.sdk.domain.model.RootFeed
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.RootFeedRepository
import com.dalnoren.sdk.test.mock.MockFeeds
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The home feeds of MockFeeds, known locally from the start like the other fakes' content. */
class FakeRootFeedRepository : RootFeedRepository {
    private val rootFeeds = MutableStateFlow(MockFeeds.Post.allRoots)

    override fun getRootFeeds(): Flow<List<RootFeed>> = rootFeeds.asStateFlow()

    override suspend fun fetchRootFeeds(): OctopusResult<List<RootFeed>, Nothing> =
        OctopusResult.Success(rootFeeds.value)
}
