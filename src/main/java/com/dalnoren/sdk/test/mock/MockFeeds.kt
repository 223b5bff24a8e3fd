package com.dalnoren.sdk.test.mock

import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.domain.model.RootFeed

/** Feed ids of the mock content: the home feeds and the feeds of posts, comments and replies. */
object MockFeeds {

    /** Builds a pair of feeds named after [id], newest first then oldest first. */
    private fun feeds(id: String) = OctopusItem.Feeds("${id}_desc", "${id}_asc")

    object Post {
        /** The posts feeds of a profile or group with this id. */
        fun create(id: String): OctopusItem.Feeds = feeds(id)

        /** The home screen feeds; the fake post repository fills each with every post. */
        val allRoots: List<RootFeed> = listOf(
            RootFeed(id = "root_feed_all", label = "All"),
            RootFeed(id = "root_feed_following", label = "Following"),
        )

        val defaultRoot: RootFeed = allRoots.first()
    }

    object Comment {
        val all: List<OctopusItem.Feeds> = (0 until 5).map { feeds("mock_comments_$it") }

        val default: OctopusItem.Feeds = all.first()
    }

    object Replies {
        val all: List<OctopusItem.Feeds> = (0 until 5).map { feeds("mock_replies_$it") }
    }
}
