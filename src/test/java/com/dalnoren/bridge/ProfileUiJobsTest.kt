/*
 * Drives the SDK's profile, activity and settings screens end to end through the bridge harness
 * shared from QueuedUiJobsTest. Most tests follow one order: initialize and connect the host, seed
 * server data, pick a screen through Bridge, launch the UI, step through it, then check the
 * server's store. The seed helpers work inside host.server.store.locked and return ids, so later
 * seeds and assertions can refer to the same objects. One test hosts the settings screens in its
 * own activity and NavHost rather than through launchUi.
 */
package com.dalnoren.bridge

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextReplacement
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.dalnoren.comment
import com.dalnoren.content
import com.dalnoren.post
import com.dalnoren.sdk.ui.components.OctopusNavigationHandler
import com.dalnoren.sdk.ui.octopusComposables
import com.dalnoren.sdk.ui.settings.about.AboutScreen
import com.dalnoren.sdk.ui.settings.profile.ProfileSettingsScreen
import com.dalnoren.stubs.server.Kind
import com.dalnoren.stubs.server.NoteKind
import com.dalnoren.stubs.server.User
import com.dalnoren.stubs.server.locked
import com.dalnoren.stubs.server.notify
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** U8–U10, U13: the member's own profile, other members' profiles, activity and settings. */
@RunWith(RobolectricTestRunner::class)
class ProfileUiJobsTest : QueuedUiJobsTest() {
    /** Types [text] into the [index]th text field once it is there. */
    private fun type(index: Int, text: String) {
        // Waits for more than index editable fields, so index 1 needs two fields on screen before
        // typing.
        waitUntil { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size > index }
        // performTextReplacement replaces the whole field, so a later call overwrites earlier text
        // instead of appending to it.
        compose.onAllNodes(hasSetTextAction())[index].performTextReplacement(text)
    }

    /** Another member, known to the server only. */
    private fun otherMember(clientUserId: String, nickname: String): User =
        host.server.store.locked { newUser(clientUserId).apply { this.nickname = nickname; hasConfirmedNickname = true } }

    /** A post by [author] in the first group, added on the server; returns its id. */
    private fun seedPost(author: User, text: String): String = host.server.store.locked {
        // topics().first() throws if the server has no groups, so the store must already hold at
        // least one.
        add(Kind.POST, topics().first().id, author, content { post = post { this.text = text } }).id
    }

    /** A comment by [author] on [postId], notified to the post's author as the server does. */
    private fun seedComment(author: User, postId: String, text: String): String = host.server.store.locked {
        // objects.getValue throws for an unknown postId, so the post must already be in the store,
        // as an id returned by seedPost is; the notification goes to the post's author.
        add(Kind.COMMENT, postId, author, content { comment = comment { this.text = text } }).id
            .also { notify(objects.getValue(postId).authorId, author, NoteKind.COMMENT, objects.getValue(postId)) }
    }

    @Test
    fun u8OwnProfileShowsTabsAndSavesEditedNicknameAndBio() {
        host.initialize()
        host.connect("pilot-1", "Pilot")
        val pilot = member("pilot-1")
        // The post id from seedPost feeds the comment, and the pilot comments on their own post,
        // so the notification is addressed to the pilot too.
        seedComment(pilot, seedPost(pilot, "Runway ready"), "Cleared for takeoff")
        Bridge.openProfile("", 0)
        launchUi().use {
            waitForText("Runway ready")
            tap("Comments")
            waitForText("Cleared for takeoff")

            tap("Edit profile")
            waitForText("Save")
            // Two characters is one short of the three-character minimum in the expected message,
            // which also disables Save.
            type(0, "Ca")
            waitForText("Text too short: 2 of 3 characters minimum.")
            compose.onNodeWithText("Save").assertIsNotEnabled()
            // Overwrites "Ca", leaving "Captain" rather than "CaCaptain".
            type(0, "Captain")
            type(1, "Flying high")
            tap("Save")
            // back on the summary, which shows the saved profile
            waitForText("Edit profile")
            compose.onNodeWithText("Flying high").assertExists()
        }
        // Reads the member back from the server store, proving the edit was saved and not only
        // shown.
        assertEquals("Captain" to "Flying high", host.server.store.locked { pilot.nickname to pilot.bio })
    }

    @Test
    fun u9OtherMembersProfileCanBeReportedAndBlocked() {
        host.initialize()
        host.connect("pilot-1", "Pilot")
        val marshal = otherMember("marshal-9", "Marshal")
        seedPost(marshal, "Taxi to gate B")
        Bridge.openProfile("marshal-9", 0)
        launchUi().use {
            waitForText("Taxi to gate B")
            // The menu button has no text, so it is found by its content description.
            tap(hasContentDescription("More options"))
            tap("Report profile")
            tap("Spam or scams")
            tap("Continue")
            waitForText("Report sent")
            tap("Not now")
            // Waits for the confirmation to close before opening the menu again, so the second tap
            // does not land behind the dialog.
            waitGone("Report sent")

            tap(hasContentDescription("More options"))
            tap("Block user")
            waitForText("Block this user?")
            tap("Continue")
            // blocking leaves the profile for Home
            waitForText("What do you want to share?")
        }
        val pilot = member("pilot-1")
        host.server.store.locked {
            // Expects exactly one report, on Marshal, with the single reason code the UI sends for
            // "Spam or scams".
            assertEquals(listOf(marshal.id to listOf("REPORT_SPM")), reports.map { it.targetId to it.reasons })
            // The blocked set must hold Marshal and nobody else.
            assertEquals(setOf(marshal.id), pilot.blocked)
        }
    }

    @Test
    fun u10ActivityListsANotificationThatOpensItsPostAndIsMarkedRead() {
        host.initialize()
        host.connect("pilot-1", "Pilot")
        val pilot = member("pilot-1")
        // Marshal comments on the pilot's post, so the notification is addressed to the pilot.
        seedComment(otherMember("marshal-9", "Marshal"), seedPost(pilot, "Runway ready"), "Nice landing")
        Bridge.openActivity(0)
        launchUi().use {
            // unseen notifications: the activity opens on their tab
            waitForText("Marshal commented on your post")
            tap("Posts")
            waitForText("Runway ready")
            tap("Notifications")
            tap("Marshal commented on your post")
            // the post with its comments
            waitForText("Nice landing")
        }
        // single() also fails if more than one notification was created.
        assertTrue(host.server.store.locked { notifications.single().isRead })
    }

    /** The settings screens, which a host app places in its own navigation beside the SDK's. */
    @Test
    fun u13SettingsShowTheAboutLinksAndTheProfileSettings() {
        // The user exists with an email before the host connects, so the settings screen has it to
        // show.
        host.server.store.locked { newUser("pilot-1").email = "pilot@tower.example" }
        host.initialize()
        host.connect("pilot-1", "Pilot")
        // Uses a plain activity so the test, acting as a host app, builds the navigation itself.
        val app = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        lateinit var nav: NavHostController
        app.setContent {
            nav = rememberNavController()
            OctopusNavigationHandler(onNavigateToLogin = {}) {
                NavHost(nav, startDestination = "about") {
                    composable("about") { AboutScreen(nav) }
                    composable("profile") { ProfileSettingsScreen(nav) }
                    octopusComposables(nav, onNavigateToLogin = {})
                }
            }
        }
        tap("Report content")
        waitForText("To report a post, comment or reply, tap the menu next to it and choose Report.")
        // Back leaves the report explanation and returns to About, where Terms of Use can be
        // tapped.
        app.onBackPressedDispatcher.onBackPressed()
        tap("Terms of Use")
        // Robolectric records the external activity instead of starting it, so the test polls for
        // the recorded intent.
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        // Reading nextStartedActivity takes the intent off Robolectric's queue.
        assertTrue(shadowOf(app).nextStartedActivity.dataString!!.contains("/tos/"))

        nav.navigate("profile")
        waitForText("pilot@tower.example")
        tap("Edit profile")
        // The edit screen's field is editable and prefilled with the connected nickname.
        waitFor { compose.onNode(hasText("Pilot") and hasSetTextAction()).fetchSemanticsNode() }
    }

    /** A field the game manages is handed back to it instead of being edited here. */
    @Test
    fun appManagedNicknameIsHandedToTheGame() {
        host.initialize(0)
        host.connect("pilot-1", "Pilot")
        Bridge.openProfile("", 0)
        launchUi().use {
            waitForText("Edit profile")
            tap("Edit profile")
            waitForText("Save")
            // the nickname field, read-only here
            tap(SemanticsMatcher.keyIsDefined(SemanticsProperties.EditableText) and hasText("Pilot"))
            waitForText("You will be redirected to the app to edit your profile.")
            tap("OK")
            // Waits until the message has been sent before awaiting its payload.
            waitUntil { host.sent().any { it.startsWith("OnModifyUser") } }
            assertEquals("NICKNAME", host.await("OnModifyUser"))
        }
    }
}
