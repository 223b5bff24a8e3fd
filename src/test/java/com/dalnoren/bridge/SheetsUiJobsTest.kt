package com.dalnoren.bridge

import android.app.Activity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import com.dalnoren.ApiKeyServiceProto.TermsAcceptanceMode
import com.dalnoren.content
import com.dalnoren.post
import com.dalnoren.stubs.server.Kind
import com.dalnoren.stubs.server.User
import com.dalnoren.stubs.server.locked
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** U14, U15: the sheets, snackbars and screen states around the community screens, and videos. */
@RunWith(RobolectricTestRunner::class)
class SheetsUiJobsTest {
    // A queued effect dispatcher, as in ProfileUiJobsTest: effects resume on the main thread.
    @OptIn(ExperimentalTestApi::class)
    @get:Rule
    val compose = createEmptyComposeRule(StandardTestDispatcher())

    private val host = BridgeHarness()

    @After
    fun tearDown() {
        Bridge.reset(0)
        host.await("OnLifecycleResult")
        host.close()
    }

    private fun waitFor(find: () -> Unit) = compose.waitUntil(TIMEOUT) { runCatching { find() }.isSuccess }

    private fun waitForText(text: String) =
        compose.waitUntil(TIMEOUT) { compose.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }

    private fun waitGone(text: String) =
        compose.waitUntil(TIMEOUT) { compose.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isEmpty() }

    /** Taps the node showing [text] once it is there and enabled. */
    private fun tap(text: String) = tap(hasText(text) and isEnabled())

    /** Taps [node] once it is there; [unmerged] finds a part of a post card, which sums itself up. */
    private fun tap(node: SemanticsMatcher, unmerged: Boolean = false) {
        waitFor { compose.onNode(node, unmerged).fetchSemanticsNode() }
        compose.onNode(node, unmerged).performClick()
    }

    private fun dump() = println(compose.onAllNodes(isRoot(), useUnmergedTree = true).printToString(Int.MAX_VALUE))

    private fun launchUi() = ActivityScenario.launch<Activity>(shadowOf(host.game).nextStartedActivity)

    private fun member(clientUserId: String): User = host.server.store.locked { users.values.first { it.clientUserId == clientUserId } }

    /** A post by a member other than the game's user, in the first group; returns its id. */
    private fun seedOthersPost(text: String): String = host.server.store.locked {
        val author = newUser("marshal-9").apply { nickname = "Marshal"; hasConfirmedNickname = true }
        add(Kind.POST, topics().first().id, author, content { post = post { this.text = text } }).id
    }

    @Test
    fun u14GamificationSheetOpensOnceByItselfThenFromAPointsSnackbar() {
        host.initialize()
        host.connect("pilot-1", "Pilot")
        seedOthersPost("Runway ready")
        Bridge.open("", 0)
        launchUi().use {
            // the first visit of a gamified community explains the points the server's config gives
            waitForText("How to earn points")
            compose.onNodeWithText("Publish a post").assertExists()
            compose.onNodeWithContentDescription("Close sheet").performSemanticsAction(SemanticsActions.OnClick)
            waitGone("How to earn points")

            tap(hasContentDescription("React with Like"), unmerged = true)
            tap("Points earned for your reaction!")
            waitForText("How to earn points")
        }
        assertEquals(1, host.server.store.locked { member("pilot-1").score - 1 })
    }

    @Test
    fun consentSheetAsksForTheTermsBeforeAFirstComment() {
        host.server.config { termsAcceptanceMode = TermsAcceptanceMode.TERMS_ACCEPTANCE_MODE_EXPLICIT_SINGLE_CHECKBOX; clearConsentTexts() }
        host.initialize()
        host.connect("pilot-1", "Pilot")
        val postId = seedOthersPost("Runway ready")
        Bridge.openPost(postId, 0)
        launchUi().use {
            waitFor { compose.onNode(hasSetTextAction()).fetchSemanticsNode() }
            compose.onNode(hasSetTextAction()).performTextReplacement("Nice one")
            tap(hasContentDescription("Send"))
            waitForText("Before you continue")
            compose.onNodeWithText("Accept and comment").assertIsNotEnabled()
            tap("I accept the Terms of Use and the Community Guidelines")
            tap("Accept and comment")
            // a first contribution also confirms the nickname, then the comment is sent
            waitForText("Choose your nickname")
            tap("Comment")
            waitFor { compose.onNode(hasContentDescription("Nice one", substring = true), useUnmergedTree = true).fetchSemanticsNode() }
        }
        host.server.store.locked {
            assertTrue(member("pilot-1").run { hasAcceptedCgu && hasConfirmedNickname })
            assertEquals(listOf("Nice one"), objects.values.filter { it.kind == Kind.COMMENT }.map { it.content.comment.text })
        }
    }

    @Test
    fun communityAccessDeniedReplacesTheCommunityAndLeadsBackToTheGame() {
        host.server.communityAccess = false
        host.initialize()
        host.connect("pilot-1", "Pilot")
        Bridge.open("", 0)
        launchUi().use { ui ->
            // the server's explanation
            waitForText("The community is not open to you yet.")
            tap("Go back")
            lateinit var activity: Activity
            ui.onActivity { activity = it }
            compose.waitUntil(TIMEOUT) { activity.isFinishing }
        }
    }

    @Test
    fun unknownMemberShowsAnErrorStateUntilRetryFindsThem() {
        host.initialize()
        host.connect("pilot-1", "Pilot")
        Bridge.openProfile("marshal-9", 0)
        launchUi().use {
            waitForText("Something went wrong. Please try again.")
            seedOthersPost("Taxi to gate B")
            tap("Retry")
            waitForText("Taxi to gate B")
        }
    }
}

/** How long a step waits for the UI: the server and the database answer on other threads. */
private const val TIMEOUT = 30_000L
