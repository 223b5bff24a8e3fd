package com.dalnoren.bridge

import android.app.Activity
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.media3.common.Player
import androidx.media3.common.SimpleBasePlayer
import com.dalnoren.ApiKeyServiceProto.TermsAcceptanceMode
import com.dalnoren.PostKt
import com.dalnoren.content
import com.dalnoren.post
import com.dalnoren.sdk.OctopusSDK
import com.dalnoren.sdk.domain.repository.SessionRepository
import com.dalnoren.strictMedia
import com.dalnoren.stubs.server.Kind
import com.dalnoren.stubs.server.locked
import com.dalnoren.video
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

/** U14, U15: the sheets, snackbars and screen states around the community screens, and videos. */
@RunWith(RobolectricTestRunner::class)
class SheetsUiJobsTest : QueuedUiJobsTest() {
    /** A post by a member other than the game's user, in the first group; returns its id. */
    private fun seedOthersPost(text: String, more: PostKt.Dsl.() -> Unit = {}): String = host.server.store.locked {
        val author = newUser("marshal-9").apply { nickname = "Marshal"; hasConfirmedNickname = true }
        add(Kind.POST, topics().first().id, author, content { post = post { this.text = text; more() } }).id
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
        host.server.store.locked { assertEquals(member("pilot-1").id, objects.values.single { it.kind == Kind.REACTION }.authorId) }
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
            waitUntil { activity.isFinishing }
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

    /**
     * Robolectric has no video decoder, so the player is one that decodes nothing but reports
     * playing, pausing and the end as a real one does; the screen and its view model are the app's.
     */
    @Test
    fun u15VideoPlaysPausesUnmutesAndReplays() {
        host.initialize()
        host.connect("pilot-1", "Pilot")
        val postId = seedOthersPost("Landing clip") {
            media = strictMedia { video = video { id = "video-1"; url = "file:///clip.mp4"; width = 640; height = 360; durationMs = 10_000 } }
        }
        // the UI adds its player on first show; this one replaces it after
        Bridge.open("", 0)
        launchUi().close()
        val player = DecoderlessPlayer()
        OctopusSDK.koinApp.koin.loadModules(listOf(module { factory<Player> { player } }), allowOverride = true)
        Bridge.openPost(postId, 0)
        launchUi().use {
            // a post's video plays by itself once buffered, muted, and shows its controls when tapped
            val label = hasText("", substring = true) or hasContentDescription("", substring = true)
            val frame = hasClickAction() and !label and !hasAnyDescendant(label) and hasAnyAncestor(hasContentDescription("Post with video", substring = true))
            // muted by the screen, which by then listens to the player
            waitUntil { player.volume == 0f }
            player.playTo(0)
            assertTrue(player.isPlaying)
            tap(frame, unmerged = true)
            tap(hasContentDescription("Unmute video"), unmerged = true)
            waitFor { compose.onNode(hasContentDescription("Mute video"), true).fetchSemanticsNode() }
            assertEquals(1f, player.volume)

            player.playTo(4_000)
            tap(hasContentDescription("Pause video"), unmerged = true)
            tap(hasContentDescription("Play video"), unmerged = true)
            waitFor { compose.onNode(hasContentDescription("Pause video"), true).fetchSemanticsNode() }
            // at the end the screen stops asking for playback, and offers to replay
            player.playTo(10_000)
            waitUntil { !player.playWhenReady }
            tap(hasContentDescription("Replay video"), unmerged = true)
            waitUntil { player.isPlaying }
        }
        // the time watched, 4 s before the pause and 6 s after, waits in the app session for tracking
        val watched = runBlocking { OctopusSDK.koinApp.koin.get<SessionRepository>().getAppSession()!!.playedVideos.single() }
        assertEquals(listOf(postId, "video-1", 10_000L), listOf(watched.itemId, watched.videoId, watched.watchedTime))
    }
}

/**
 * A player of a 10 s clip that decodes nothing (Robolectric has no video decoder): it buffers until
 * [playTo] moves it on as playback would, and reports what a real player does.
 */
private class DecoderlessPlayer : SimpleBasePlayer(Looper.getMainLooper()) {
    private var playing = false
    private var buffering = true
    private var positionMs = 0L
    private var level = 1f

    fun playTo(positionMs: Long) {
        buffering = false
        this.positionMs = positionMs
        invalidateState()
    }

    override fun getState(): State = State.Builder()
        .setAvailableCommands(Player.Commands.Builder().addAllCommands().remove(COMMAND_SET_VIDEO_SURFACE).build())
        .setPlaylist(listOf(MediaItemData.Builder("clip").setDurationUs(10_000_000).build()))
        .setPlaybackState(if (buffering) STATE_BUFFERING else if (positionMs >= 10_000) STATE_ENDED else STATE_READY)
        .setPlayWhenReady(playing, PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST)
        .setContentPositionMs(positionMs)
        .setVolume(level)
        .build()

    override fun handleSetPlayWhenReady(playWhenReady: Boolean) = done { playing = playWhenReady }
    override fun handleSeek(mediaItemIndex: Int, positionMs: Long, seekCommand: Int) = done { this.positionMs = positionMs }
    override fun handleSetVolume(volume: Float) = done { level = volume }
    override fun handlePrepare() = done {}
    override fun handleRelease() = done {}

    private fun done(change: () -> Unit): ListenableFuture<*> = Futures.immediateVoidFuture().also { change() }
}
