/*
 * Tests PostRepository through InProcessRepositories with two fake services: Objects answers Get
 * and GetBatch for a mutable set of post ids and records every GetRequest, and Feeds serves a
 * fixed feed of two pages. The tests cover feed paging and the order of the local feed, refetching
 * up-to-date cached posts without their content, removing a post gone from the server while
 * reporting ContentUnavailable, and mapping a PutPost refusal to a domain PostCreationError.
 */
package com.dalnoren.sdk.data.repository

import com.dalnoren.FeedServiceGrpcKt
import com.dalnoren.GrpcModelProto
import com.dalnoren.FeedServiceProto.GetFeedPageRequest
import com.dalnoren.FeedServiceProto.GetFeedPageResponse
import com.dalnoren.FeedServiceProto.InitializeFeedRequest
import com.dalnoren.OctoObjectServiceGrpcKt
import com.dalnoren.OctoObjectServiceProto.GetBatchRequest
import com.dalnoren.OctoObjectServiceProto.GetBatchResponse
import com.dalnoren.OctoObjectServiceProto.GetRequest
import com.dalnoren.OctoObjectServiceProto.GetResponse
import com.dalnoren.OctoObjectServiceProto.PutPostResponse
import com.dalnoren.OctoObjectServiceProto.PutRequest
import com.dalnoren.PutPostResponseKt.error
import com.dalnoren.PutPostResponseKt.fail
import com.dalnoren.content
import com.dalnoren.feedItemInfo
import com.dalnoren.getBatchResponse
import com.dalnoren.getFeedPageResponse
import com.dalnoren.getResponse
import com.dalnoren.octoObject
import com.dalnoren.post
import com.dalnoren.putPostResponse
import com.dalnoren.sdk.domain.model.CreationSource
import com.dalnoren.sdk.domain.model.OctopusGroup
import com.dalnoren.sdk.domain.model.Post
import com.dalnoren.sdk.domain.model.Status
import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.PostCreationError
import com.dalnoren.sdk.domain.repository.PostRepository
import io.grpc.Status as GrpcStatus
import io.grpc.StatusException
import java.util.Date
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The post repository's rules, against test-local services over an in-process channel. */
@RunWith(RobolectricTestRunner::class)
class PostRepositoryTest {

    /** Posts p1… on the server, each changed at time 1, and the Get requests received. */
    private class Objects(vararg ids: String) : OctoObjectServiceGrpcKt.OctoObjectServiceCoroutineImplBase() {
        /**
         * Mutable so a test can remove posts partway through and make later lookups of them fail.
         */
        val ids = ids.toMutableSet()
        /**
         * Filled by answer for both single and batch gets, so every id asked about is recorded
         * whichever RPC carried it.
         */
        val requests = mutableListOf<GetRequest>()

        private fun answer(request: GetRequest): GetResponse {
            requests += request
            // An unknown id fails the whole call with INVALID_ARGUMENT; inside a batch it ends the
            // entire GetBatch, not just that entry.
            if (request.octoObjectId !in ids) throw StatusException(GrpcStatus.INVALID_ARGUMENT)
            // The id is always echoed, but the object is attached only when the request asks for
            // it, which is how the first test tells whole fetches from counter-only ones.
            return getResponse {
                octoObjectId = request.octoObjectId
                if (request.fetchObject) {
                    octoObject = octoObject {
                        // Every post sits under "g1" with updatedAt 1, the same as the feed items,
                        // and its text contains its id so the order can be checked.
                        id = request.octoObjectId; parentId = "g1"; updatedAt = 1
                        content = content { post = post { text = "Text of ${request.octoObjectId}" } }
                    }
                }
            }
        }

        override suspend fun get(request: GetRequest) = answer(request)

        /**
         * Each inner request goes through answer in order, so the recorded requests match the
         * batch's order.
         */
        override suspend fun getBatch(request: GetBatchRequest): GetBatchResponse =
            getBatchResponse { responses += request.requestsList.map(::answer) }
    }

    /** A feed of two pages: p1, p2, then p3. */
    private class Feeds : FeedServiceGrpcKt.FeedServiceCoroutineImplBase() {
        /**
         * Items are stamped updatedAt 1; the default empty cursor comes out of the repository as a
         * null nextPageCursor, as the second fetch checks.
         */
        private fun page(vararg ids: String, next: String = "") = getFeedPageResponse {
            items += ids.map { feedItemInfo { octoObjectId = it; updatedAt = 1 } }
            nextPageCursor = next
        }

        /**
         * Both handlers ignore their request, so any page request returns p3 whatever cursor is
         * sent.
         */
        override suspend fun initializeFeed(request: InitializeFeedRequest): GetFeedPageResponse = page("p1", "p2", next = "page2")

        override suspend fun getFeedPage(request: GetFeedPageRequest): GetFeedPageResponse = page("p3")
    }

    @Test
    fun feedPagesAreCachedInFeedOrderAndUpToDateItemsOnlyGetTheirCounters() = runBlocking {
        val objects = Objects("p1", "p2", "p3")
        InProcessRepositories(objects, Feeds()).use { graph ->
            val posts = graph.koin.get<PostRepository>()

            // The first page gives p1 and p2 with cursor "page2"; Feeds ignores the size of 2.
            val first = posts.fetchItems("feed", 2) as OctopusResult.Success
            assertEquals("page2", first.data.nextPageCursor)
            val second = posts.fetchItems("feed", 2, "page2") as OctopusResult.Success
            assertNull(second.data.nextPageCursor)
            // Worked through: both pages are cached in feed order, p1, p2, p3, each with the text
            // Objects returned for it.
            assertEquals(listOf("Text of p1", "Text of p2", "Text of p3"), posts.getLocalItemsFlow("feed").first().map { it.text.original.text })

            // Loading the first page again: the cached, unchanged posts are not fetched whole, and
            // the feed restarts at that page.
            objects.requests.clear()
            posts.fetchItems("feed", 2)
            // Exactly two requests were recorded and neither asked for the object, because each
            // cached post's updatedAt of 1 equals its feed item's.
            assertEquals(listOf(false, false), objects.requests.map { it.fetchObject })
            // p3 is gone from the local feed, which now holds only the reloaded first page.
            assertEquals(listOf("p1", "p2"), posts.getLocalItemsFlow("feed").first().map { it.id })
        }
    }

    @Test
    fun aPostGoneFromTheServerIsContentUnavailableAndLeavesTheCache() = runBlocking {
        val objects = Objects("p1")
        InProcessRepositories(objects).use { graph ->
            val posts = graph.koin.get<PostRepository>()
            // Caches p1 first so there is something for the failing fetch to remove.
            posts.fetchItem("p1")
            assertEquals("p1", posts.getLocalItemFlow("p1").first()?.id)

            // From here on, a Get for p1 throws INVALID_ARGUMENT.
            objects.ids.clear()

            // The repository reports that server failure as ContentUnavailable and deletes its
            // cached copy, as the next line checks.
            assertEquals(OctopusResult.Failure.ContentUnavailable, posts.fetchItem("p1"))
            assertNull(posts.getLocalItemFlow("p1").first())
        }
    }

    @Test
    fun aRefusedPostGivesTheDomainErrorsOfTheServer() = runBlocking {
        // Only putPost is implemented; any other RPC the repository made would fail with the base
        // class's unimplemented status.
        val refusing = object : OctoObjectServiceGrpcKt.OctoObjectServiceCoroutineImplBase() {
            override suspend fun putPost(request: PutRequest): PutPostResponse = putPostResponse {
                fail = fail {
                    // One error on the content text field with missingText set, which the
                    // repository turns into TextError.Missing carrying this message.
                    errors += error {
                        field = PutPostResponse.Error.Field.CONTENT_TEXT
                        message = "Write something"
                        missingText = GrpcModelProto.MissingText.getDefaultInstance()
                    }
                }
            }
        }
        // A group built locally only to give the draft a parent; the fake server never looks it
        // up.
        InProcessRepositories(refusing).use { graph ->
            val group = OctopusGroup(
                "g1", "root", Date(0), Date(0), "en", Status.Published, "Group", null,
                isFollowed = true, canChangeFollowStatus = true, sections = emptyList(), postsFeeds = OctopusItem.Feeds(),
            )

            // The expected message is the server's, so the Missing error checked below comes from
            // the server's answer to this one-space text, not from a check made before sending.
            val result = graph.koin.get<PostRepository>().sendPost(Post.Draft(group = group, text = " "), CreationSource.USER)

            // The cast fails the test unless the failure is InvalidArguments.
            val error = (result as OctopusResult.Failure.InvalidArguments).error
            assertTrue(error is PostCreationError.TextError.Missing)
            assertEquals("Write something", error.errorMessage)
        }
    }
}
