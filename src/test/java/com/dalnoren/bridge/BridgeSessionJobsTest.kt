package com.dalnoren.bridge

import com.dalnoren.sdk.OctopusSDK
import com.dalnoren.stubs.server.CommunityServer
import com.unity3d.player.UnityPlayer
import java.lang.reflect.Proxy
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J1, J2, J6, J7, J15, J16: Bridge as Unity calls it, against the server stand-in on loopback. */
@RunWith(RobolectricTestRunner::class)
class BridgeSessionJobsTest {
    private val h = BridgeHarness()

    @After
    fun tearDown() = h.close()

    private fun nickname(clientUserId: String) =
        h.server.store.users.values.firstOrNull { it.clientUserId == clientUserId }?.nickname

    /** The next OnProfileChanged with a profile ("null" comes while no session is up yet). */
    private fun profile(): JSONObject {
        while (true) h.await("OnProfileChanged").takeIf { it != "null" }?.let { return JSONObject(it) }
    }

    /** Initializes and waits for the guest session, as a game that waits for OnProfileChanged. */
    private fun start(vararg appManagedFields: Int): JSONObject = h.initialize(*appManagedFields).let { profile() }

    @Test
    fun j1_initialize_startsAGuestSessionOnTheServerGiven() {
        assertTrue(start().getBoolean("isGuest"))
        assertTrue(OctopusSDK.isInitialised)
        assertTrue(h.server.store.users.values.any { it.isGuest })
    }

    @Test
    fun j2_connectDisconnect_createsProfilesRefusesBannedAndSwitchesUser() {
        h.initialize(0) // connecting at once: the startup's guest session must not replace alice's
        assertEquals("OnConnectUserSucceeded" to "99\n", h.connect("alice", "Alice"))
        assertEquals("Alice", nickname("alice"))
        // A second user's token must be the one used, not the first one again.
        assertEquals("OnConnectUserSucceeded" to "99\n", h.connect("bob", "Bobby"))
        assertEquals("Bobby", nickname("bob"))
        h.server.ban("carol")
        val (method, payload) = h.connect("carol")
        assertEquals("OnConnectUserFailed", method)
        assertEquals("userBanned", JSONObject(payload.substringAfter('\n')).getString("code"))
        Bridge.disconnectUser()
        h.await("OnDisconnectUserCompleted")
    }

    @Test
    fun j6_fetchCommunityData_reportsTheMembersData() {
        start(0)
        h.connect("dana")
        Bridge.fetchCommunityData(5, "", "dana")
        val (id, json) = h.await("OnFetchCommunityDataResult").split('\n', limit = 2)
        assertEquals("5", id)
        val data = JSONObject(json)
        assertTrue(data.has("messageCount") && data.has("gamification"))
    }

    @Test
    fun j7_profileChanged_followsGuestToConnectedUser() {
        assertTrue(start().getBoolean("isGuest"))
        h.connect("erin")
        val profile = profile()
        assertEquals(false, profile.getBoolean("isGuest"))
        assertEquals("erin", profile.getString("clientUserId"))
    }

    @Test
    fun j15_refreshEntitlementsAndReset_answer() {
        start()
        h.connect("finn")
        Bridge.setUserToken(CommunityServer.clientToken("finn"))
        Bridge.refreshEntitlements(3)
        assertEquals("3\n", h.await("OnRefreshEntitlementsResult"))
        Bridge.reset(4)
        assertEquals("4\n", h.await("OnLifecycleResult"))
    }

    @Test
    fun j16_listener_receivesSdkEventsAsJson() {
        start(0)
        // The recording listener passes each call on as a Unity message named after the method.
        Bridge.setBridgeListener(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(OctopusBridgeListener::class.java)) { _, m, a ->
            UnityPlayer.UnitySendMessage("listener", m.name, a?.firstOrNull()?.toString() ?: ""); null
        } as OctopusBridgeListener)
        Bridge.setUserToken(CommunityServer.clientToken("gale"))
        Bridge.connectUserWithResult(1, "gale", "Gale", "", "")
        assertEquals("ProfileModified", JSONObject(h.await("onEvent")).getString("type"))
    }
}
