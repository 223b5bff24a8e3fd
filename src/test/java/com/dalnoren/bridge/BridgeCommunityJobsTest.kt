/*
 * Drives Bridge's community calls (groups, reactions, client-object posts, notifications,
 * tracking, access override, locale and debug overrides) through BridgeHarness, and checks both
 * the messages Bridge sends back and the state of the CommunityServer's store. Every test starts
 * from the guest session that setUp waits for, and tearDown resets Bridge and stops the server, so
 * tests share no state. Replies come back as Unity messages read with h.await, whose payload is
 * usually the request id, a newline, then the result. Effects that send no reply are polled on the
 * server with until.
 */
package com.dalnoren.bridge

import com.dalnoren.sdk.OctopusSDK
import com.dalnoren.stubs.server.Note
import com.dalnoren.stubs.server.NoteKind
import com.dalnoren.stubs.server.locked
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Jobs J8–J14 through Bridge as Unity calls it, against the community server stand-in (guest session). */
@RunWith(RobolectricTestRunner::class)
class BridgeCommunityJobsTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own harness, server
     * and game activity.
     */
    private val h = BridgeHarness()

    /** Initializes and waits for the guest session, as a game that waits for OnProfileChanged. */
    @Before
    fun setUp() {
        h.initialize()
        // Each await removes the message it returns, so the loop moves past earlier
        // OnProfileChanged payloads (such as "null") until a guest one arrives.
        while (!h.await("OnProfileChanged").contains("\"isGuest\":true")) Unit
    }

    /** Clears the SDK's stores (static in this JVM), so the next test's SDK starts as a fresh install. */
    @After
    fun tearDown() = h.close()

    /** Creates the client-object post of [objectId] through Bridge; returns its id. */
    private fun clientPost(objectId: String, requestId: Int = 1): String {
        Bridge.fetchOrCreateClientObjectRelatedPost(requestId, """{"objectId":"$objectId","text":"About $objectId"}""", false)
        // The payload is the request id, a newline, then the post id: with requestId 1, "1\nabc"
        // becomes "abc".
        return h.await("OnClientPostResult").removePrefix("$requestId\n")
    }

    /** Runs the main looper until [condition] holds on the server. */
    private fun until(condition: () -> Boolean) {
        // The deadline is wall-clock time because Robolectric's clock does not move on its own.
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "condition not met; got ${h.sent()}" }
            // Queued main-looper work runs on each turn, and the 10 ms sleep gives the server
            // threads time to answer.
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }

    @Test
    fun j8_groups() {
        Bridge.fetchGroups(1)
        val groups = JSONArray(h.await("OnFetchGroupsResult").removePrefix("1\n"))
        // Maps each group's name to its id, so later calls address groups by name. If two groups
        // had the same name, associate would keep the last one.
        val ids = (0 until groups.length()).map { groups.getJSONObject(it) }.associate { it.getString("name") to it.getString("id") }
        assertEquals(setOf("General", "Help", "Announcements"), ids.keys)
        // Each change carries the group id, whether it is followed and its action time. The answer
        // lists each group's status.
        Bridge.syncFollowGroups(2, """[{"groupId":"${ids["General"]}","followed":false,"actionDateMillis":1}]""")
        assertEquals("2\n" + """[{"groupId":"${ids["General"]}","status":"applied"}]""", h.await("OnSyncFollowGroupsResult"))
        Bridge.unfollowGroup(3, ids.getValue("Help"))
        // With General already unfollowed, Help is the last one left, so the server refuses and
        // the error JSON's type tells why.
        assertEquals("lastFollowedGroup", JSONObject(h.await("OnGroupFollowUnfollowError").removePrefix("3\n")).getString("type"))
    }

    @Test
    fun j9_setReaction() {
        val postId = clientPost("object-9")
        // Reads the post's reactions from the store on each call, so every assertion sees the
        // current state.
        val reactions = { h.server.store.locked { reactions(postId).map { it.content.reaction.unicode } } }
        Bridge.setReaction(2, postId, "heart")
        assertEquals("2\n", h.await("OnSetReactionResult"))
        assertEquals(listOf("❤️"), reactions())
        Bridge.setReaction(5, postId, "clap") // a member has one reaction: a new kind replaces it
        assertEquals("5\n", h.await("OnSetReactionResult"))
        assertEquals(listOf("👏"), reactions())
        // An empty kind removes the member's reaction.
        Bridge.setReaction(3, postId, "")
        assertEquals("3\n", h.await("OnSetReactionResult"))
        assertEquals(emptyList<String>(), reactions())
        Bridge.setReaction(4, postId, "thumbsUp")
        assertEquals("unknownReaction", JSONObject(h.await("OnSetReactionError").removePrefix("4\n")).getString("type"))
    }

    @Test
    fun j10_clientObjectPost() {
        val postId = clientPost("object-10")
        // A second fetch-or-create with the same objectId returns the same post instead of
        // creating another one.
        assertEquals(postId, clientPost("object-10", requestId = 2))
        Bridge.startObservingClientObjectRelatedPost("object-10", 5)
        // The payload is the objectId, a newline, and the number passed as the second argument.
        assertEquals("object-10\n5", h.await("OnClientPostObservationStarted"))
        assertEquals(postId, JSONObject(h.await("OnClientPostDataChanged").removePrefix("object-10\n")).getString("id"))
        Bridge.stopObservingClientObjectRelatedPost("object-10")
    }

    @Test
    fun j11_notifications() {
        Bridge.registerNotificationsToken("push-11")
        // Registering a token sends no reply message, so the test waits until the server holds a
        // user with that token.
        until { h.server.store.locked { users.values.any { it.pushToken == "push-11" } } }
        h.server.store.locked {
            val user = users.values.first { it.pushToken == "push-11" }
            // The note goes straight into the store for that user, so one notification is unseen.
            notifications += Note(newId("note"), user.id, NoteKind.COMMENT, "post-1")
        }
        Bridge.updateNotSeenNotificationsCount()
        // This payload carries only the count, with no request id.
        assertEquals("1", h.await("OnNotSeenNotificationsCount"))
    }

    @Test
    fun j12_trackingAndAccess() {
        until { runBlocking { OctopusSDK.sessionsDataStore.getSessions() } != null } // events are kept once the app session began
        Bridge.track("levelUp", arrayOf("level"), arrayOf("3"))
        // The name and value arrays pair up by index: "level" goes with "3".
        until { h.server.trackedEvents.any { it.custom.name == "levelUp" && it.custom.propertiesMap["level"] == "3" } }
        Bridge.overrideCommunityAccess(2, false)
        assertEquals("2\n", h.await("OnOverrideCommunityAccessResult"))
        assertTrue(h.server.store.locked { users.values.any { it.accessOverride == false } })
    }

    @Test
    fun j13_localeOverride() {
        Bridge.overrideDefaultLocale("fr")
        until { OctopusSDK.languageRepository.overriddenLocaleFlow.value?.language == "fr" } // fire-and-forget
        val postId = clientPost("object-13")
        // The post created after the override records "fr" as its original language.
        assertEquals("fr", h.server.store.locked { objects.getValue(postId).content.post.originalLanguage })
    }

    @Test
    fun j14_debugOverrides() {
        // initialize fetches the community config (J1); the override applies on top of it.
        until { runBlocking { OctopusSDK.communityConfigRepository.getCommunityConfig() } != null }
        // The override value is passed as a string.
        Bridge.debugOverrideForceNicknameChoice("true")
        Bridge.debugGetCommunityConfig(7)
        assertTrue(JSONObject(h.await("OnDebugGetCommunityConfigResult").removePrefix("7\n")).getBoolean("forceNicknameChoice"))
    }
}
