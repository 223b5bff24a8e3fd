package com.dalnoren.bridge

import android.app.Activity
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import com.dalnoren.comment
import com.dalnoren.content
import com.dalnoren.reaction
import com.dalnoren.reply
import com.dalnoren.stubs.server.Kind
import com.dalnoren.stubs.server.Obj
import com.dalnoren.stubs.server.Store
import com.dalnoren.stubs.server.User
import com.dalnoren.stubs.server.locked
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** U4 (comments), U6, U11, U12: comments, replies, reactions list and reporting, driven as a member does. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h900dp")
class CommentsUiJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val host = BridgeHarness()
    private val store get() = host.server.store
    private lateinit var bob: User
    private lateinit var comment: Obj

    @After
    fun tearDown() = host.close()

    /**
     * Waits until [find] passes, printing the screens when it never does. The main looper is run
     * on each try too: waitUntil only advances Compose's clock, and the Room writes behind e.g.
     * the nickname gate and blocking wait for main looper work it leaves queued.
     */
    private fun waitFor(find: () -> Unit) = try {
        compose.waitUntil(30_000) { ShadowLooper.idleMainLooper(); runCatching { find() }.isSuccess }
    } catch (e: Throwable) {
        println(runCatching { compose.onAllNodes(isRoot()).printToString(100) }.getOrElse { it.toString() })
        throw e
    }

    private fun shows(text: String) = waitFor { compose.onNodeWithText(text, substring = true).fetchSemanticsNode() }
    /** Taps the node showing [text] once it is the only one (a screen in transition shows two). */
    private fun tap(text: String) {
        waitFor { compose.onNodeWithText(text).assertExists() }
        compose.onNodeWithText(text).performClick()
    }
    /** Opens the comment's menu on a post: the post's own menu sits above it, in the top bar. */
    private fun tapCommentMenu() {
        waitFor { assertEquals(2, compose.onAllNodesWithContentDescription("More options").fetchSemanticsNodes().size) }
        compose.onAllNodesWithContentDescription("More options")[
            compose.onAllNodesWithContentDescription("More options").fetchSemanticsNodes().withIndex().maxBy { it.value.boundsInRoot.top }.index
        ].performClick()
    }

    private fun tapDescribed(description: String, index: Int = 0) {
        waitFor { compose.onAllNodesWithContentDescription(description)[index].fetchSemanticsNode() }
        compose.onAllNodesWithContentDescription(description)[index].performClick()
    }

    /**
     * Initializes and waits for the guest session's profile. Robolectric's clock only moves when
     * told, and the profile report waits 250 ms (on the main looper) for a settled pair, so the
     * clock is moved along while waiting.
     */
    private fun startAsGuest() {
        host.initialize()
        val end = System.currentTimeMillis() + 30_000
        while (host.sent().none { it.startsWith("OnProfileChanged") && "\"isGuest\":true" in it }) {
            check(System.currentTimeMillis() < end) { "no guest session; got ${host.sent()}" }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    private fun inUi(test: () -> Unit) =
        ActivityScenario.launch<Activity>(shadowOf(host.game).nextStartedActivity).use { test() }

    /**
     * Connects ann, posts a bridge post as her, seeds bob's comment with one reply under it, runs
     * [seed] on the store and opens the post in the community UI.
     */
    private fun openAnnPostWithBobsComment(seed: Store.() -> Unit = {}, test: () -> Unit) {
        // the guest session first, as the game's start does, then the member
        startAsGuest()
        assertEquals("OnConnectUserSucceeded", host.connect("ann").first)
        Bridge.fetchOrCreateClientObjectRelatedPost(1, """{"objectId":"plane-7","text":"Runway ready"}""", false)
        val postId = host.await("OnClientPostResult").substringAfter('\n')
        store.locked {
            bob = newUser("bob").also { it.nickname = "bob" }
            comment = add(Kind.COMMENT, postId, bob, content { comment = comment { text = "Nice plane" } })
            add(Kind.REPLY, comment.id, bob, content { reply = reply { text = "Really nice" } })
            seed()
        }
        Bridge.openPost(postId, 0)
        inUi(test)
    }

    @Test
    fun u4CommentsOfAPostOpenTheirReplies() = openAnnPostWithBobsComment {
        shows("Nice plane")
        tap("See 1 reply")
        shows("Really nice")
        shows("Write a reply...")
    }

    @Test
    fun u6CommentDetailsTakesAReplyAndItsMenusDeleteAndBlock() = openAnnPostWithBobsComment {
        tap("See 1 reply")
        shows("Really nice")
        compose.onNode(hasSetTextAction()).performTextInput("Me too")
        tapDescribed("Send")
        // a member's first contribution confirms the nickname first
        waitFor { compose.onNode(hasText("ann") and hasSetTextAction()).fetchSemanticsNode() }
        tap("Reply")
        val sent = { store.locked { objects.values.singleOrNull { it.kind == Kind.REPLY && it.content.reply.text == "Me too" } } }
        waitFor { checkNotNull(sent()) }
        val mine = sent()!!
        waitFor { compose.onNode(hasText("Me too") and !hasSetTextAction()).fetchSemanticsNode() }
        assertEquals(comment.id, mine.parentId)

        // own reply: delete it
        tapDescribed("More options", 2)
        tap("Delete reply")
        tap("Delete")
        waitFor { assertTrue(compose.onAllNodesWithText("Me too").fetchSemanticsNodes().isEmpty()) }
        assertTrue(store.locked { mine.id !in objects })

        // bob's comment: block its author
        tapDescribed("More options", 0)
        tap("Block user")
        tap("Continue")
        waitFor { assertTrue(store.locked { bob.id in users.values.single { it.clientUserId == "ann" }.blocked }) }
    }

    @Test
    fun u11ReactionsListShowsWhoReactedByKind() = openAnnPostWithBobsComment(seed = {
        val carl = newUser("carl").also { it.nickname = "carl" }
        add(Kind.REACTION, comment.id, bob, content { reaction = reaction { unicode = "❤️" } })
        add(Kind.REACTION, comment.id, carl, content { reaction = reaction { unicode = "😂" } })
    }) {
        tapDescribed("2 reactions")
        shows("All")
        waitFor { compose.onNodeWithContentDescription("carl").fetchSemanticsNode() }
        compose.onNodeWithContentDescription("bob").fetchSemanticsNode()
        tapDescribed("Funny: 1 reaction")
        waitFor {
            compose.onNodeWithContentDescription("carl").assertExists()
            assertTrue(compose.onAllNodesWithContentDescription("bob").fetchSemanticsNodes().isEmpty())
        }
    }

    @Test
    fun u12ReportContentSheetSendsTheReasons() = openAnnPostWithBobsComment {
        shows("Nice plane")
        tapCommentMenu()
        tap("Report")
        shows("Why are you reporting this content?")
        // nothing to send before a reason is picked
        compose.onNodeWithText("Continue").assertIsNotEnabled()
        tap("Spam or scams")
        tap("Continue")
        shows("Report sent")
        tap("Not now")
        val report = store.locked { reports.single() }
        assertEquals(comment.id, report.targetId)
        assertEquals(listOf("REPORT_SPM"), report.reasons)
    }

    @Test
    fun u12ReportUserSheetSendsTheReasons() = openAnnPostWithBobsComment {
        tap("bob")
        waitFor { assertTrue(compose.onAllNodesWithText("Nice plane", substring = true).fetchSemanticsNodes().isEmpty()) }
        tapDescribed("More options")
        tap("Report profile")
        shows("Why are you reporting this profile?")
        tap("Violence or terrorism")
        tap("Fake profile or impersonation")
        tap("Continue")
        shows("Report sent")
        assertEquals(listOf(bob.id to listOf("REPORT_VLC_TER", "REPORT_IMP")), store.locked { reports.map { it.targetId to it.reasons } })
    }

    @Test
    fun aReportOfContentGoneMeanwhileIsRefused() = openAnnPostWithBobsComment {
        tapCommentMenu()
        tap("Report")
        store.locked { delete(comment) }
        tap("Spam or scams")
        tap("Continue")
        shows("This content is unavailable.")
        assertTrue(store.locked { reports.isEmpty() })
    }

    @Test
    fun aCommentOpenedByDeepLinkThatIsGoneIsSaidUnavailable() {
        startAsGuest()
        Bridge.open("octopus-sdk://comment?commentId=comment-404", 0)
        inUi {
            shows("This content is no longer available.")
        }
    }

    @Test
    fun u12HowToReportScreenExplains() {
        startAsGuest()
        Bridge.open("octopus-sdk://settings/how-to-report-content", 0)
        inUi {
            shows("How to report content")
            shows("To report a post, comment or reply, tap the menu next to it and choose Report.")
        }
    }
}
