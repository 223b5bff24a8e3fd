package com.dalnoren.bridge

import android.app.Activity
import androidx.startup.InitializationProvider
import com.dalnoren.stubs.server.CommunityServer
import com.unity3d.player.UnityPlayer
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The Unity host's part in the job tests: the community server stand-in on loopback, a game
 * activity as UnityPlayer.currentActivity, and the messages Bridge sends back.
 */
internal class BridgeHarness : AutoCloseable {
    val server = CommunityServer.start()

    // Robolectric runs no manifest provider: start androidx.startup's, as the app process would, so
    // ProcessLifecycleOwner sees the game come to the foreground (the SDK's app session begins then).
    init {
        Robolectric.setupContentProvider(InitializationProvider::class.java)
    }

    val game: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    init {
        UnityPlayer.currentActivity = game
        synchronized(UnityPlayer.messages) { UnityPlayer.messages.clear() }
    }

    /** Bridge.initialize as the game calls it, pointed at the stand-in. */
    fun initialize(vararg appManagedFields: Int) =
        Bridge.initialize("test-api-key", "sso", appManagedFields, "localhost", server.port, "1.0.0")

    /** Connects the game's user [userId] (nickname [nickname]) and returns OnConnectUser*'s message. */
    fun connect(userId: String, nickname: String = userId): Pair<String, String> {
        Bridge.setUserToken(CommunityServer.clientToken(userId))
        Bridge.connectUserWithResult(99, userId, nickname, "", "")
        return awaitAny("OnConnectUserSucceeded", "OnConnectUserFailed")
    }

    /** Runs the main looper until Bridge sends [method]; returns its payload. */
    fun await(method: String, timeoutMs: Long = 30_000): String = awaitAny(method, timeoutMs = timeoutMs).second

    /** Runs the main looper until Bridge sends one of [methods] (not seen before); returns it and its payload. */
    fun awaitAny(vararg methods: String, timeoutMs: Long = 30_000): Pair<String, String> {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS) // moves the clock: Bridge posts delayed work
            synchronized(UnityPlayer.messages) {
                val i = UnityPlayer.messages.indexOfFirst { it[1] in methods }
                if (i >= 0) return UnityPlayer.messages.removeAt(i).let { it[1] to it[2] }
            }
            Thread.sleep(10)
        }
        throw AssertionError("no ${methods.joinToString()} within $timeoutMs ms; got ${sent()}")
    }

    fun sent(): List<String> = synchronized(UnityPlayer.messages) { UnityPlayer.messages.map { "${it[1]}: ${it[2]}" } }

    /**
     * Bridge, the SDK and its stored user are static state: resets them and drops the listener, so
     * the next test starts as a first launch and gets Unity messages again; then stops the server.
     */
    override fun close() {
        Bridge.reset(0)
        await("OnLifecycleResult")
        Bridge::class.java.getDeclaredField("listener").apply { isAccessible = true }.set(null, null)
        server.stop()
    }
}
