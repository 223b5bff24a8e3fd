package com.dalnoren.sdk.ui.posts.list

import com.dalnoren.sdk.domain.model.CurrentUserProfile
import com.dalnoren.sdk.domain.model.OctopusEvent
import com.dalnoren.sdk.domain.model.Post
import com.dalnoren.sdk.domain.model.SDKEvent
import com.dalnoren.sdk.domain.repository.PostRepository
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Reloads the feed when a post is created or deleted, or a group is (un)followed, since each can
 * change which posts the feed holds. The posts stay on screen under the refresh indicator.
 */
internal class SdkEventCollector(private val viewModel: PostsListViewModel) : FlowCollector<SDKEvent> {
    override suspend fun emit(value: SDKEvent) {
        if (value is OctopusEvent.PostCreated ||
            value is OctopusEvent.PostDeleted ||
            value is OctopusEvent.GroupFollowingChanged
        ) {
            viewModel.reload(showRefreshing = true)
        }
    }
}

/** Reloads the feed for a new signed-in user: feeds depend on who reads them. */
internal class UserProfileCollector(private val viewModel: PostsListViewModel) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        viewModel.reload()
    }
}

/**
 * Counts a view for each post once it stays on screen, and refreshes its counters. A post is
 * counted once per list, however often it scrolls back into view.
 */
internal class TrackedPostsCollector(private val viewModel: PostsListViewModel) : FlowCollector<Set<Post>> {
    private val countedPostIds = mutableSetOf<String>()

    override suspend fun emit(value: Set<Post>) {
        val newPosts = value.filter { countedPostIds.add(it.id) }
        if (newPosts.isNotEmpty()) viewModel.postRepository.fetchCounters(newPosts, incrementViewCount = true)
    }
}

/** Drops the posts of authors the current user blocked. */
internal class FeedItemsCombiner : suspend (List<Post>, CurrentUserProfile?) -> List<Post> {
    override suspend fun invoke(posts: List<Post>, profile: CurrentUserProfile?): List<Post> =
        posts.filterNot { it.author?.isBlocked(profile?.blockedProfiles) == true }
}

/** Shows the cached posts of the feed; cached posts end the first-load spinner. */
internal class FeedItemsCollector(private val viewModel: PostsListViewModel) : FlowCollector<List<Post>> {
    override suspend fun emit(value: List<Post>) {
        viewModel._state.update { it.copy(posts = value, isLoading = it.isLoading && value.isEmpty()) }
    }
}

/** Refreshes the counters of [posts], their featured comments and videos. */
internal suspend fun PostRepository.fetchCounters(posts: Collection<Post>, incrementViewCount: Boolean) =
    fetchCounters(
        itemIds = posts.map { it.id },
        childIds = posts.mapNotNull { it.featuredComment?.id },
        videoItemIds = posts.filter { it.hasVideo }.map { it.id },
        incrementViewCount = incrementViewCount,
    )
