package com.dalnoren.bridge

import android.app.Activity
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.swipeDown
import androidx.test.core.app.ActivityScenario
import com.dalnoren.content
import com.dalnoren.post
import com.dalnoren.stubs.server.Kind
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

    /** Publishes [text] in the group [group] as another member, Bob. */
    private fun seedPost(text: String, group: String = "General"): String = host.server.store.locked {
        val bob = users.values.firstOrNull { it.clientUserId == "bob" } ?: newUser("bob").also { it.nickname = "Bob" }
        add(Kind.POST, topicId(group), bob, content { post = post { this.text = text } }).id
    }

    private fun topicId(name: String) = host.server.store.locked { topics().first { it.content.topic.name == name }.id }

    private fun launchUi() = ActivityScenario.launch<Activity>(shadowOf(host.game).nextStartedActivity)

    private fun waitFor(find: () -> SemanticsNodeInteraction): SemanticsNodeInteraction {
        compose.waitUntil(10_000) { runCatching { find().fetchSemanticsNode() }.isSuccess }
        return find()
    }

    private fun card(text: String) = waitFor { compose.onNodeWithContentDescription(text, substring = true) }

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
            runCatching { card("Gate 4 closed") }
            dump("AFTER")
            card("Gate 4 closed").performClick()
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
            dump("GROUPS")
            switchOf("General").performClick()
            waitFor { switchOf("General").assertIsOff() }
            val alice = host.server.store.locked { users.values.first { it.clientUserId == "alice" } }
            host.server.store.locked { assertTrue(topics().first { it.content.topic.name == "General" }.id in alice.unfollowed) }
            // Help is the last group alice may unfollow (Announcements is followed by all): refused
            switchOf("Help").performClick()
            waitFor { compose.onNodeWithText("At least one topic must stay followed") }
            switchOf("Help").assertIsOn()
            compose.onNodeWithText("Help").performClick()
            dump("DETAILS")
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
}
