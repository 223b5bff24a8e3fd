/*
 * Drives the community UI's post screens the way a person does, through Compose tests on
 * Robolectric: the feed with refresh and translation, the groups list and group details, post
 * details with a comment and a poll vote, the post menu, post creation from the game's text,
 * picture and button, and the picture viewer. Each test starts a session through BridgeHarness and
 * seeds posts straight into the CommunityServer store with seedPost. It then makes a Bridge open
 * call and launches the activity that call started. After the taps, it checks the screen's
 * semantics nodes and then the store. waitFor is the main wait: it polls until a node matches,
 * then lets Compose go idle.
 */
package com.dalnoren.bridge

import android.app.Activity
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performCustomAccessibilityActionWithLabel
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.test.core.app.ActivityScenario
import com.dalnoren.content
import com.dalnoren.image
import com.dalnoren.poll
import com.dalnoren.pollAnswer
import com.dalnoren.post
import com.dalnoren.strictMedia
import com.dalnoren.stubs.server.CommunityServer
import com.dalnoren.stubs.server.Kind
import com.dalnoren.stubs.server.locked
import com.unity3d.player.UnityPlayer
import java.awt.image.BufferedImage
import java.io.File
import java.lang.reflect.Proxy
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** U1-U5, U7: the post screens of the community UI, driven as a person does, against the server stand-in. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class PostsUiJobsTest {
    /**
     * An empty compose rule starts no activity of its own; it attaches to the one launchUi
     * launches.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * One harness for each test instance, closed in tearDown.
     */
    private val host = BridgeHarness()

    @After
    fun tearDown() = host.close()

    private fun startAsGuest() {
        host.initialize()
        // Each await consumes the message it returns, so the loop skips earlier profile payloads
        // until a guest one arrives.
        while (!host.await("OnProfileChanged").contains("\"isGuest\":true")) Unit
    }

    /** Connects [userId]; by default the game manages the nickname, so no nickname choice is asked. */
    private fun startAsMember(userId: String, vararg appManagedFields: Int = intArrayOf(0)) {
        // The spread hands the game-managed fields on to Bridge.initialize.
        // createPostTakesTheGamesTextAndButtonAGroupAndAPoll passes an empty array instead, so the
        // nickname choice appears there.
        host.initialize(*appManagedFields)
        while (!host.await("OnProfileChanged").contains("\"isGuest\":true")) Unit
        // The nickname is the id with its first letter in upper case ("alice" gives "Alice"),
        // which is the name later checks look for, such as "Message by Alice".
        assertEquals("OnConnectUserSucceeded", host.connect(userId, userId.replaceFirstChar { it.uppercase() }).first)
    }

    /** The follow switch on the row of [group]. */
    private fun switchOf(group: String) = compose.onNodeWithText(group).onChildren().filterToOne(isToggleable())

    /**
     * Publishes [text] (with a poll of [answers], a [picture] or, as a translating server sends it, its
     * English [translation]) in [group] as [author], by default another member, Bob.
     */
    private fun seedPost(
        text: String,
        group: String = "General",
        answers: List<String> = emptyList(),
        picture: File? = null,
        author: String = "bob",
        translation: String? = null,
    ): String = host.server.store.locked {
        // Reuses the user with that clientUserId if one exists, so repeated posts by "bob" share
        // one author. Otherwise it creates one named with a capitalized nickname, "Bob".
        val member = users.values.firstOrNull { it.clientUserId == author } ?: newUser(author).also { it.nickname = author.replaceFirstChar { c -> c.uppercase() } }
        // The post's parent is the group's topic, looked up by name.
        add(Kind.POST, topicId(group), member, content {
            post = post {
                this.text = text
                // Each answer gets a fresh id from newId. Without answers no poll is set at all.
                if (answers.isNotEmpty()) poll = poll { this.answers += answers.map { a -> pollAnswer { id = newId("answer"); this.text = a } } }
                // Marks the text as French with an English translation, which the feed shows
                // first.
                if (translation != null) { originalLanguage = "fr"; translatedText = translation; translatedLanguage = "en" }
                // The image points at the PNG's file URI, and its 64 x 48 size matches what
                // picture writes.
                if (picture != null) media = strictMedia { images += image { url = picture.toURI().toString(); width = 64; height = 48 } }
            }
        }).id
    }

    /** A 64 x 48 PNG file named after [name]. */
    private fun picture(name: String): File = File.createTempFile(name, ".png").apply {
        // The temporary file is removed when the JVM exits.
        deleteOnExit()
        // A new BufferedImage is all black, which is enough to encode and decode.
        ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", this)
    }

    /**
     * Takes the first topic with that name. It throws if there is none.
     */
    private fun topicId(name: String) = host.server.store.locked { topics().first { it.content.topic.name == name }.id }

    /**
     * Bridge's open calls start an activity from the game activity. Robolectric records that
     * intent, and nextStartedActivity hands it back and removes it, so each launchUi needs one
     * open call before it.
     */
    private fun launchUi() = ActivityScenario.launch<Activity>(shadowOf(host.game).nextStartedActivity)

    private fun waitFor(find: () -> SemanticsNodeInteraction): SemanticsNodeInteraction {
        // fetchSemanticsNode throws when no node matches, or when more than one does (as during a
        // transition), and runCatching turns that into false. waitUntil fails after WAIT_MS.
        compose.waitUntil(WAIT_MS) { runCatching { find().fetchSemanticsNode() }.isSuccess }
        // A person taps once the screen has settled (e.g. the transition to it has ended)
        compose.waitForIdle()
        // Looks the node up again, so the caller acts on it as it is after the idle.
        return find()
    }

    /**
     * Cards are found by content description, and the match is a substring because the description
     * holds more than the post's text (for example "Post with image by Alice").
     */
    private fun card(text: String) = waitFor { compose.onNodeWithContentDescription(text, substring = true) }

    /** Opens the post screen's menu and picks [item]. */
    private fun menu(item: String) {
        // "More options" is the post screen's menu button. Its item is tapped once the menu shows.
        waitFor { compose.onNodeWithContentDescription("More options") }.performClick()
        waitFor { compose.onNodeWithText(item) }.performClick()
    }

    @Test
    fun homeShowsRootFeedPostsRefreshesAndOpensOne() {
        startAsGuest()
        // Seeded before the UI opens, so the first feed load already holds it.
        seedPost("Runway 2 is open")
        // A post the game makes about one of its objects is a post of a group: it is in the root feeds too
        Bridge.fetchOrCreateClientObjectRelatedPost(1, """{"objectId":"plane-7","text":"Runway ready"}""", false)
        host.await("OnClientPostResult")
        Bridge.open("", 0)
        launchUi().use {
            card("Runway 2 is open")
            card("Runway ready")
            // Seeded after the first load, so it can only appear through the refresh below.
            seedPost("Gate 4 closed")
            // The swipe runs from a quarter to nearly the bottom of the list's height, which pulls
            // the list to refresh.
            compose.onNodeWithContentDescription("Posts").performTouchInput { swipeDown(startY = height * 0.25f, endY = height * 0.95f) }
            // The refreshed feed shows the new post at its top (scrolled to, should the pull's end have held the list)
            card("Gate 4 closed").performScrollTo().performClick()
            // The comment field shows that the post details opened.
            waitFor { compose.onNodeWithText("Write a comment...") }
        }
    }

    @Test
    fun homeShowsAPostsTranslationAndTogglesToItsOriginal() {
        startAsGuest()
        seedPost("Bonjour à tous les pilotes", translation = "Hello to all pilots")
        Bridge.open("", 0)
        launchUi().use {
            // The translation toggle is a part of the card, reached only after this action.
            card("Hello to all pilots").performCustomAccessibilityActionWithLabel("Read each element")
            waitFor { compose.onNodeWithText("View original", substring = true) }.performClick()
            waitFor { compose.onNodeWithText("Bonjour à tous les pilotes", substring = true) }
            compose.onNodeWithText("View translation").performClick()
            waitFor { compose.onNodeWithText("Hello to all pilots", substring = true) }
            // After toggling back, only the translation is shown.
            compose.onNodeWithText("Bonjour à tous les pilotes", substring = true).assertDoesNotExist()
        }
    }

    @Test
    fun groupsListShowsSectionsFollowsAndOpensAGroup() {
        startAsMember("alice")
        Bridge.open("", 0)
        launchUi().use {
            waitFor { compose.onNodeWithText("Groups") }.performClick()
            waitFor { compose.onNodeWithText("News") }
            // The list refreshes itself as it opens: a person taps once its spinner is gone
            compose.waitUntil(WAIT_MS) { compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.ProgressBarRangeInfo, ProgressBarRangeInfo.Indeterminate)).fetchSemanticsNodes().isEmpty() }
            compose.onNodeWithText("Community").assertExists()
            // The switch is the only toggleable child of the row showing the group's name.
            switchOf("General").performClick()
            waitFor { switchOf("General").assertIsOff() }
            // The unfollow is recorded on the server in alice's unfollowed set.
            host.server.store.locked { assertTrue(topicId("General") in users.values.first { it.clientUserId == "alice" }.unfollowed) }
            // Help is the last group alice may unfollow (Announcements is followed by all): refused
            switchOf("Help").performClick()
            // The server's refusal is shown as a message, and the switch stays on.
            waitFor { compose.onNodeWithText("At least one topic must stay followed") }
            switchOf("Help").assertIsOn()
            // Tapping the row's name, rather than its switch, opens the group.
            compose.onNodeWithText("Help").performClick()
            waitFor { compose.onNodeWithText("Ask the community") }
        }
    }

    @Test
    fun groupDetailsShowsTheGroupFollowsAndCreatesAPostInIt() {
        startAsMember("alice")
        seedPost("Where is gate 9?", group = "Help")
        seedPost("Nice weather", group = "General")
        // Opens Help's details directly, without passing through the groups list.
        Bridge.openGroup(topicId("Help"), 0)
        launchUi().use {
            waitFor { compose.onNodeWithText("Ask the community") }
            card("Where is gate 9?")
            // A post of another group is not in Help's feed.
            compose.onNodeWithContentDescription("Nice weather", substring = true).assertDoesNotExist()
            compose.onNodeWithText("Unfollow").performClick()
            waitFor { compose.onNodeWithText("Follow") }
            // Unfollowing from the group's own screen updates the same server set as the switch
            // does.
            host.server.store.locked { assertTrue(topicId("Help") in users.values.first { it.clientUserId == "alice" }.unfollowed) }
            compose.onNodeWithText("What do you want to share?").performClick()
            waitFor { compose.onNode(hasSetTextAction()) }.performTextInput("Lost my boarding pass")
            // The composer opened from Help has Help already chosen as its group.
            compose.onNodeWithText("Help").assertExists()
            compose.onNodeWithText("Post").performClick()
            card("Lost my boarding pass")
            host.server.store.locked {
                // The new post's parent is Help's topic.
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
            // Voting for North makes the count read "1 vote".
            compose.onNodeWithText("North").performClick()
            waitFor { compose.onNodeWithText("1 vote", substring = true) }
            compose.onNodeWithText("Write a comment...").performTextInput("North is shorter")
            compose.onNodeWithContentDescription("Send").performClick()
            // The sent comment shows as a message by Alice, the nickname startAsMember gave.
            waitFor { compose.onNodeWithContentDescription("Message by Alice", substring = true) }
        }
        // The store is checked after use has closed the UI.
        host.server.store.locked {
            val alice = users.values.first { it.clientUserId == "alice" }
            assertEquals(listOf("North is shorter"), children(postId).map { it.content.comment.text })
            // votes maps a post id to each member's chosen answer id, which must resolve to the
            // "North" answer.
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
            // The report takes a reason, Continue sends it, and "Not now" closes the confirmation.
            menu("Report")
            waitFor { compose.onNodeWithText("Explicit or inappropriate content") }.performClick()
            compose.onNodeWithText("Continue").performClick()
            waitFor { compose.onNodeWithText("Not now") }.performClick()
            menu("Block user")
            waitFor { compose.onNodeWithText("Continue") }.performClick()
            // Waits for the block dialog to close before the next menu is opened.
            compose.waitUntil(WAIT_MS) { compose.onAllNodesWithText("Block this user?").fetchSemanticsNodes().isEmpty() }
            // "View group" leaves the post for General, where alice's own post is also listed.
            menu("View group")
            card("My own post").performClick()
            menu("Delete post")
            waitFor { compose.onNodeWithText("Delete") }.performClick()
            // Waits for General's screen to show again after the delete.
            waitFor { compose.onNodeWithText("Talk about anything") }
        }
        host.server.store.locked {
            val alice = users.values.first { it.clientUserId == "alice" }
            assertEquals(listOf(postId), reports.filter { it.reporterId == alice.id }.map { it.targetId })
            // alice has blocked exactly one member: the author of the reported post.
            assertEquals(setOf(objects.getValue(postId).authorId), alice.blocked)
            assertTrue(objects.values.none { it.content.post.text == "My own post" })
        }
    }

    @Test
    fun createPostTakesTheGamesTextAndButtonAGroupAndAPoll() {
        // The empty array means no game-managed fields, so the nickname choice appears when she
        // posts.
        startAsMember("alice", *IntArray(0))
        // The game signs what it shares, so the post may carry its button; a listener replaces the
        // Unity messages, so it hands everything else on as UnitySendMessage would
        Bridge.setBridgeListener(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(OctopusBridgeListener::class.java)) { _, m, a ->
            if (m.name == "requestBridgeShareSignature") Bridge.setBridgeShareSignature(CommunityServer.clientToken("alice"))
            else UnityPlayer.UnitySendMessage("OctopusChannel", m.name.replaceFirstChar { it.uppercase() }, a?.firstOrNull()?.toString().orEmpty())
            // The listener's methods return nothing, so the proxy returns null.
            null
        } as OctopusBridgeListener)
        Bridge.openCreatePost("Ready for takeoff", "", "", "Open hangar", "https://example.com/hangar", true, 0)
        launchUi().use {
            // The composer opens already filled with the game's text.
            waitFor { compose.onNodeWithText("Ready for takeoff") }
            waitFor { compose.onNodeWithText("Choose a group") }.performClick()
            waitFor { compose.onNodeWithText("Help") }.performClick()
            waitFor { compose.onNodeWithText("Add a poll") }.performClick()
            // The poll starts with two empty "Option" fields: the first gets "Yes" and, by index 0
            // again, the next gets "No".
            waitFor { compose.onAllNodesWithText("Option")[0] }.performTextInput("Yes")
            compose.onAllNodesWithText("Option")[0].performTextInput("No")
            compose.onNodeWithText("Post").performClick()
            // Alice has not chosen her community nickname yet: she keeps the game's one, and the post goes
            waitFor { compose.onNodeWithText("Choose your nickname") }
            // The nickname dialog's Post button is only tapped once it is enabled.
            waitFor { compose.onNode(hasText("Post") and isEnabled()) }.performClick()
            card("Ready for takeoff")
        }
        host.server.store.locked {
            val post = objects.values.single { it.content.post.text == "Ready for takeoff" }
            assertEquals(topicId("Help"), post.parentId)
            assertEquals(listOf("Yes", "No"), post.content.post.poll.answersList.map { it.text })
            assertEquals("Open hangar" to "https://example.com/hangar", post.content.post.cta.run { text to targetLink })
            // Posting through the nickname dialog confirms the nickname on the server.
            assertTrue(users.getValue(post.authorId!!).hasConfirmedNickname)
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the picture is encoded for its upload
    fun createPostWithoutASignerSendsTheGamesPictureAndButton() {
        startAsMember("alice")
        val picture = picture("glider")
        // This test sets no listener. The call passes Help's topic id and the PNG's path directly.
        Bridge.openCreatePost("Glider takes off", topicId("Help"), picture.path, "Play now", "https://example.org/play", false, 0)
        launchUi().use {
            waitFor { compose.onNodeWithText("Glider takes off") }
            waitFor { compose.onNode(hasText("Post") and isEnabled()) }.performClick()
            // A post with a picture reads as "Post with image by" its author.
            card("Post with image by Alice")
        }
        host.server.store.locked {
            val post = objects.values.single { it.content.post.text == "Glider takes off" }
            assertEquals(topicId("Help"), post.parentId)
            // The uploaded post carries one image, along with the game's button below.
            assertEquals(1, post.content.post.media.imagesCount)
            assertEquals("Play now" to "https://example.org/play", post.content.post.cta.run { text to targetLink })
        }
    }

    @Test
    fun createPostShowsTheErrorsOfAnEmptyTextAndABannedWord() {
        // The banned word is set on the server before the session starts.
        host.server.banWords("scam")
        startAsMember("alice")
        Bridge.openCreatePost("", topicId("General"), "", "", "", false, 0)
        launchUi().use {
            // Posting the empty text shows the minimum-length error.
            waitFor { compose.onNodeWithText("Post") }.performClick()
            waitFor { compose.onNodeWithText("Your post must contain at least 10 characters.") }
            // "Not a scam" is exactly 10 characters, so it passes the length rule and fails only
            // on the banned word.
            waitFor { compose.onNode(hasSetTextAction()) }.performTextInput("Not a scam")
            compose.onNodeWithText("Post").performClick()
            waitFor { compose.onNodeWithText("The text contains banned words") }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the picture is decoded for real (legacy graphics has no ImageDecoder)
    fun postPictureOpensInTheViewerAndCloses() {
        startAsMember("alice")
        val picture = picture("runway")
        val postId = seedPost("New runway lights", picture = picture)
        Bridge.openPost(postId, 0)
        launchUi().use {
            card("New runway lights").performCustomAccessibilityActionWithLabel("Read each element")
            // The picture: the card's only tappable element without a label of its own
            compose.onNode(SemanticsMatcher("picture") {
                // The matcher keeps nodes that can be clicked but not long-clicked and have no
                // text, description or role. In the expanded card, that is the picture alone.
                SemanticsActions.OnClick in it.config && SemanticsActions.OnLongClick !in it.config &&
                    listOf(SemanticsProperties.Text, SemanticsProperties.ContentDescription, SemanticsProperties.Role).none { key -> key in it.config }
            }).performClick()
            // The viewer shows the picture (it offers zooming), not its load error, and its close button (unlabelled) ends it
            waitFor { compose.onNode(SemanticsMatcher("zoomable") { it.config.getOrNull(SemanticsActions.CustomActions)?.any { a -> a.label == "Zoom in" } == true }) }
            compose.onNodeWithText("Something went wrong. Please try again.").assertDoesNotExist()
            // The dialog's only button is its close button.
            compose.onNode(hasAnyAncestor(isDialog()) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)).performClick()
            compose.waitUntil(WAIT_MS) { compose.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty() }
            // After the viewer closes, the post's text is shown again.
            compose.onNodeWithText("New runway lights", substring = true).assertExists()
        }
    }

    private companion object {
        /** Long enough for the server's answers on a machine busy with other builds. */
        const val WAIT_MS = 30_000L
    }
}
