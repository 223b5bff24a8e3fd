package com.dalnoren.bridge

import android.app.Activity
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performCustomAccessibilityActionWithLabel
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.swipeDown
import androidx.test.core.app.ActivityScenario
import com.dalnoren.content
import com.dalnoren.poll
import com.dalnoren.pollAnswer
import com.dalnoren.post
import com.dalnoren.stubs.server.Kind
import com.dalnoren.stubs.server.Store
import com.dalnoren.stubs.server.locked
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** U1-U5, U7: the post screens of the community UI, driven as a person does, against the server stand-in. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class PostsUiJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val host = BridgeHarness()

    @After
    fun tearDown() {
        Bridge.reset(0)
        host.await("OnLifecycleResult")
        host.close()
    }

    private fun startAsGuest() {
        host.initialize()
        while (!host.await("OnProfileChanged").contains("\"isGuest\":true")) Unit
    }

    /** Connects [userId]; by default the game manages the nickname, so no nickname choice is asked. */
    private fun startAsMember(userId: String, vararg appManagedFields: Int = intArrayOf(0)) {
        host.initialize(*appManagedFields)
        while (!host.await("OnProfileChanged").contains("\"isGuest\":true")) Unit
        assertEquals("OnConnectUserSucceeded", host.connect(userId, userId.replaceFirstChar { it.uppercase() }).first)
    }

    /** The follow switch on the row of [group]. */
    private fun switchOf(group: String) = compose.onNodeWithText(group).onChildren().filterToOne(isToggleable())

    /** Publishes [text] (with a poll of [answers]) in the group [group] as [author], by default another member, Bob. */
    private fun seedPost(text: String, group: String = "General", answers: List<String> = emptyList(), author: String = "bob"): String = host.server.store.locked {
        val bob = users.values.firstOrNull { it.clientUserId == author } ?: newUser(author).also { it.nickname = author.replaceFirstChar { c -> c.uppercase() } }
        val poll = poll { this.answers += answers.map { a -> pollAnswer { id = newId("answer"); this.text = a } } }
        add(Kind.POST, topicId(group), bob, content { post = post { this.text = text; if (answers.isNotEmpty()) this.poll = poll } }).id
    }

    private fun topicId(name: String) = host.server.store.locked { topics().first { it.content.topic.name == name }.id }

    private fun launchUi() = ActivityScenario.launch<Activity>(shadowOf(host.game).nextStartedActivity)

    private fun waitFor(find: () -> SemanticsNodeInteraction): SemanticsNodeInteraction {
        try { compose.waitUntil(10_000) { runCatching { find().fetchSemanticsNode() }.isSuccess } } catch (e: Throwable) { dump("TIMEOUT"); throw e }
        // A person taps once the screen has settled (e.g. the transition to it has ended)
        compose.waitForIdle()
        return find()
    }

    /** Lets the UI run until the server's state satisfies [done]. */
    private fun waitForServer(done: Store.() -> Boolean) =
        compose.waitUntil(10_000) { compose.waitForIdle(); host.server.store.locked(done) }

    private fun card(text: String) = waitFor { compose.onNodeWithContentDescription(text, substring = true) }

    /** Opens the post screen's menu and picks [item]. */
    private fun menu(item: String) {
        waitFor { compose.onNodeWithContentDescription("More options") }.performClick()
        waitFor { compose.onNodeWithText(item) }.performClick()
    }

    private fun dump(tag: String) = println(tag + "\n" + compose.onAllNodes(isRoot()).printToString(1000))

    @Test
    fun homeShowsRootFeedPostsRefreshesAndOpensOne() {
        startAsGuest()
        seedPost("Runway 2 is open")
        Bridge.fetchOrCreateClientObjectRelatedPost(1, """{"objectId":"plane-7","text":"Runway ready"}""", false)
        host.await("OnClientPostResult")
        Bridge.open("", 0)
        launchUi().use {
            card("Runway 2 is open")
            card("Runway ready")
            seedPost("Gate 4 closed")
            compose.onNodeWithContentDescription("Posts").performTouchInput { swipeDown(startY = height * 0.25f, endY = height * 0.95f) }
            // The refreshed feed shows the new post at its top (scrolled to, should the pull's end have held the list)
            card("Gate 4 closed").performScrollTo().performClick()
            waitFor { compose.onNodeWithText("Write a comment...") }
        }
    }

    @Test
    fun groupsListShowsSectionsFollowsAndOpensAGroup() {
        startAsMember("alice")
        Bridge.open("", 0)
        launchUi().use {
            waitFor { compose.onNodeWithText("Groups") }.performClick()
            waitFor { compose.onNodeWithText("News") }
            compose.onNodeWithText("Community").assertExists()
            switchOf("General").performClick()
            waitFor { switchOf("General").assertIsOff() }
            val alice = host.server.store.locked { users.values.first { it.clientUserId == "alice" } }
            host.server.store.locked { assertTrue(topics().first { it.content.topic.name == "General" }.id in alice.unfollowed) }
            // Help is the last group alice may unfollow (Announcements is followed by all): refused
            switchOf("Help").performClick()
            waitFor { compose.onNodeWithText("At least one topic must stay followed") }
            switchOf("Help").assertIsOn()
            compose.onNodeWithText("Help").performClick()
            waitFor { compose.onNodeWithText("Ask the community") }
        }
    }

    @Test
    fun groupDetailsShowsTheGroupFollowsAndCreatesAPostInIt() {
        startAsMember("alice")
        seedPost("Where is gate 9?", group = "Help")
        seedPost("Nice weather", group = "General")
        Bridge.openGroup(topicId("Help"), 0)
        launchUi().use {
            waitFor { compose.onNodeWithText("Ask the community") }
            card("Where is gate 9?")
            compose.onNodeWithContentDescription("Nice weather", substring = true).assertDoesNotExist()
            compose.onNodeWithText("Unfollow").performClick()
            waitFor { compose.onNodeWithText("Follow") }
            host.server.store.locked { assertTrue(topicId("Help") in users.values.first { it.clientUserId == "alice" }.unfollowed) }
            compose.onNodeWithText("What do you want to share?").performClick()
            waitFor { compose.onNode(hasSetTextAction()) }.performTextInput("Lost my boarding pass")
            compose.onNodeWithText("Help").assertExists()
            compose.onNodeWithText("Post").performClick()
            card("Lost my boarding pass")
            host.server.store.locked {
                assertEquals(topicId("Help"), objects.values.single { it.content.post.text == "Lost my boarding pass" }.parentId)
            }
        }
    }

    @Test
    fun postDetailsShowsThePostTakesACommentAndAVote() {
        startAsMember("alice")
        val postId = seedPost("Which runway?", answers = listOf("North", "South"))
        Bridge.openPost(postId, 0)
        launchUi().use {
            // A card reads as one summary; its elements are reached through its accessibility action
            card("Which runway?").performCustomAccessibilityActionWithLabel("Read each element")
            compose.onNodeWithText("North").performClick()
            waitFor { compose.onNodeWithText("1 vote", substring = true) }
            compose.onNodeWithText("Write a comment...").performTextInput("North is shorter")
            compose.onNodeWithContentDescription("Send").performClick()
            waitFor { compose.onNodeWithContentDescription("Message by Alice", substring = true) }
        }
        host.server.store.locked {
            val alice = users.values.first { it.clientUserId == "alice" }
            assertEquals(listOf("North is shorter"), children(postId).map { it.content.comment.text })
            assertEquals("North", objects.getValue(postId).content.post.poll.answersList.single { it.id == votes[postId]?.get(alice.id) }.text)
        }
    }

    @Test
    fun postMenuReportsBlocksViewsTheGroupAndDeletesOwnPost() {
        startAsMember("alice")
        val postId = seedPost("Buy cheap tickets here")
        seedPost("My own post", author = "alice")
        Bridge.openPost(postId, 0)
        launchUi().use {
            card("Buy cheap tickets here")
            menu("Report")
            waitFor { compose.onNodeWithText("Explicit or inappropriate content") }.performClick()
            compose.onNodeWithText("Continue").performClick()
            waitFor { compose.onNodeWithText("Not now") }.performClick()
            menu("Block user")
            waitFor { compose.onNodeWithText("Continue") }.performClick()
            compose.waitUntil(10_000) { compose.onAllNodesWithText("Block this user?").fetchSemanticsNodes().isEmpty() }
            menu("View group")
            card("My own post").performClick()
            menu("Delete post")
            waitFor { compose.onNodeWithText("Delete") }.performClick()
            waitFor { compose.onNodeWithText("Talk about anything") }
        }
        host.server.store.locked {
            val alice = users.values.first { it.clientUserId == "alice" }
            assertEquals(listOf(postId), reports.filter { it.reporterId == alice.id }.map { it.targetId })
            assertEquals(setOf(objects.getValue(postId).authorId), alice.blocked)
            assertTrue(objects.values.none { it.content.post.text == "My own post" })
        }
    }
}
