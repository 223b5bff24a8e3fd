package com.dalnoren.bridge

import android.app.Activity
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.dalnoren.stubs.server.User
import com.dalnoren.stubs.server.locked
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.After
import org.junit.Rule
import org.robolectric.Shadows.shadowOf

/**
 * The host, UI steps and teardown of the UI job tests whose composition effects run on a queued
 * test dispatcher (ProfileUiJobsTest, SheetsUiJobsTest).
 */
abstract class QueuedUiJobsTest {
    // Effects run on a queued test dispatcher, so a LaunchedEffect that awaited the database
    // resumes on the main thread as on a device (the default unconfined one resumes it on the
    // database's thread, where navigating throws). Queued work runs as the clock advances, hence
    // every step waits for what it needs.
    @OptIn(ExperimentalTestApi::class)
    @get:Rule
    val compose = createEmptyComposeRule(StandardTestDispatcher())

    internal val host = BridgeHarness()

    @After
    fun tearDown() = host.close()

    /**
     * Waits until [done], letting the UI work meanwhile: its queued effects run only while the
     * test reads the UI, as a semantics read does.
     */
    protected fun waitUntil(done: () -> Boolean) = compose.waitUntil(TIMEOUT) { compose.onAllNodes(isRoot()).fetchSemanticsNodes(); done() }

    protected fun waitFor(find: () -> Unit) = waitUntil { runCatching { find() }.isSuccess }

    protected fun waitForText(text: String) =
        waitUntil { compose.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }

    protected fun waitGone(text: String) =
        waitUntil { compose.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isEmpty() }

    /** Taps the node showing [text] once it is there and enabled. */
    protected fun tap(text: String) = tap(hasText(text) and isEnabled())

    /** Taps [node] once it is there; [unmerged] finds a part of a post card, which sums itself up. */
    protected fun tap(node: SemanticsMatcher, unmerged: Boolean = false) {
        waitFor { compose.onNode(node, unmerged).fetchSemanticsNode() }
        compose.onNode(node, unmerged).performClick()
    }

    protected fun launchUi(): ActivityScenario<Activity> = ActivityScenario.launch(shadowOf(host.game).nextStartedActivity)

    /** The server's member of the game user [clientUserId]. */
    internal fun member(clientUserId: String): User = host.server.store.locked { users.values.first { it.clientUserId == clientUserId } }
}

/** How long a step waits for the UI: the server and the database answer on other threads. */
private const val TIMEOUT = 30_000L
