package com.dalnoren.start

import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import coil3.compose.AsyncImagePainter
import com.dalnoren.stubs.server.CommunityServer
import com.unity3d.player.UnityPlayer
import java.io.File
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * The start: plays the Unity host's part and no more, under Robolectric as the Android host.
 *
 * It starts the community server stand-in (stubs/server) on loopback, then reads calls, one per
 * line, from the file named by the `calls` system property, and invokes each as Unity's Java
 * interop does: the static `Bridge` method of that name and argument count, with the arguments
 * converted to its parameter types (`a,b,c` for an array; put an argument holding spaces in "…" or '…').
 * In arguments, `$PORT` is the server's port, `$TOKEN(id)` a user token for the game's user `id`,
 * as the game would sign it, and `$MSG(Method)` the body of the last `Method` message the game got
 * (after its request id), e.g. the id of a post it created. `setBridgeListener` with no argument sets a listener that
 * prints what it receives; `server.config <setting> <value>` sets a community setting on the server.
 * Every message back through `UnitySendMessage` is printed by the UnityPlayer stand-in. When a call
 * starts `OctopusUIActivity`, the Android host starts it and the text on screen is printed (with
 * what is typed in fields and its pictures); a person's part is played by `ui.tap <text>` (the first
 * node showing that text or labelled with it, parts of a card included), `ui.tapPicture`,
 * `ui.type <text>` (into the field last tapped, else the first), `ui.back` and `ui.show`.
 * `wait <ms>` lets time pass; `#` starts a comment. Run it with
 * `mvn -B -q test -Pstart -Dcalls=<file>` (see README).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the game's pictures are decoded for real, as on a device
// A phone's screen: on Robolectric's small default one, a snackbar covers the first comment's buttons.
@Config(qualifiers = "w411dp-h891dp")
class UnityHostExample {
    // Effects run on a queued dispatcher, on the main thread as on a device: the default unconfined
    // one resumes an effect that awaited the database on the database's thread, where navigating
    // throws (the first screen the game asks for never showed).
    @OptIn(ExperimentalTestApi::class)
    @get:Rule
    val compose = createEmptyComposeRule(StandardTestDispatcher())

    private val bridge = Class.forName("com.dalnoren.bridge.Bridge")
    private lateinit var server: CommunityServer
    private lateinit var game: Activity
    private var ui: ActivityScenario<Activity>? = null

    @Test
    fun run() {
        val file = System.getProperty("calls") ?: error("give the calls file with -Dcalls=<file>")
        server = CommunityServer.start()
        game = Robolectric.buildActivity(Activity::class.java).setup().get()
        UnityPlayer.currentActivity = game
        println("community server stand-in on 127.0.0.1:${server.port}")
        try {
            File(file).readLines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }.forEach {
                println("> $it")
                step(split(it))
                settle(1500)
            }
        } finally {
            ui?.close()
            server.stop()
        }
    }

    private fun step(words: List<String>) {
        val args = words.drop(1).map { arg ->
            arg.replace("\$PORT", server.port.toString())
                .replace(Regex("""\${'$'}TOKEN\(([^)]*)\)""")) { CommunityServer.clientToken(it.groupValues[1]) }
                .replace(Regex("""\${'$'}MSG\(([^)]*)\)""")) { m ->
                    synchronized(UnityPlayer.messages) { UnityPlayer.messages.lastOrNull { it[1] == m.groupValues[1] } }
                        ?.get(2)?.substringAfter('\n').orEmpty()
                }
        }
        when (words[0]) {
            "wait" -> settle(args[0].toLong())
            "ui.show" -> show()
            "ui.tap" -> tap(args[0])
            // A picture has no words to find it by.
            "ui.tapPicture" -> compose.onAllNodes(SemanticsMatcher("picture") { isPicture(it) && texts(it).isEmpty() }, true).run {
                if (fetchSemanticsNodes().isEmpty()) println("no picture showing to tap") else this[0].performClick()
            }.also { show() }
            // Into the field a person last tapped (it has the focus), else the first.
            "ui.type" -> compose.onAllNodes(hasSetTextAction()).run {
                val fields = fetchSemanticsNodes()
                if (fields.isEmpty()) println("no text field showing")
                else this[maxOf(fields.indexOfFirst { it.config.getOrNull(SemanticsProperties.Focused) == true }, 0)]
                    .performTextInput(args[0])
            }.also { show() }
            // Back goes to the window on top (the picture viewer, a sheet), else to the screen. The screen
            // back lands on may load its data first (Home fetches its feed), as a started UI does.
            "ui.back" -> (ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }?.onBackPressed()
                ?: ui?.onActivity { (it as ComponentActivity).onBackPressedDispatcher.onBackPressed() }).also { settle(1500); show() }
            // A community setting, as the community's admin sets it, e.g. `server.config clientLoginMandatory true`.
            "server.config" -> runCatching {
                server.config {
                    val name = "set" + args[0].replaceFirstChar(Char::uppercase)
                    val setter = javaClass.methods.first { it.name == name && it.parameterCount == 1 }
                    setter.invoke(this, convert(setter.parameterTypes[0], args[1]))
                }
            }.onFailure { println("no community setting ${args[0]} ${args[1]}") }
            "setBridgeListener" -> call("setBridgeListener", listOf(listener()))
            else -> call(words[0], args)
        }
    }

    /** Invokes the static Bridge method as Unity's interop does, the strings converted to its parameter types. */
    private fun call(name: String, args: List<Any?>) {
        val method = bridge.methods.firstOrNull { it.name == name && it.parameterCount == args.size }
            ?: return println("no Bridge.$name with ${args.size} arguments")
        val result = runCatching {
            method.invoke(null, *method.parameterTypes.zip(args) { type, a -> convert(type, a) }.toTypedArray())
        }
        result.exceptionOrNull()?.let { println("Bridge.$name threw ${(it.cause ?: it)}") }
        result.getOrNull()?.let { println("Bridge.$name returned $it") }
        val started = shadowOf(game).nextStartedActivity
        if (started?.component?.className == "com.dalnoren.bridge.OctopusUIActivity") startUi(started)
    }

    private fun convert(type: Class<*>, a: Any?): Any? = when {
        a !is String -> a
        type == Int::class.javaPrimitiveType -> a.toInt()
        type == Long::class.javaPrimitiveType -> a.toLong()
        type == Boolean::class.javaPrimitiveType -> a.toBoolean()
        type == Float::class.javaPrimitiveType -> a.toFloat()
        type == Double::class.javaPrimitiveType -> a.toDouble()
        type == IntArray::class.java -> a.split(',').filter { it.isNotBlank() }.map { it.trim().toInt() }.toIntArray()
        type == Array<String>::class.java -> a.split(',').filter { it.isNotEmpty() }.toTypedArray()
        else -> a
    }

    /** A listener that prints each call, as the game's AndroidJavaProxy would receive it. */
    private fun listener(): Any {
        val type = Class.forName("com.dalnoren.bridge.OctopusBridgeListener")
        return Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method: Method, args ->
            when (method.name) {
                "toString" -> "printing listener"
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args?.get(0)
                else -> println("listener.${method.name}(${args?.joinToString() ?: ""})").let { null }
            }
        }
    }

    private fun startUi(intent: Intent) {
        ui?.close()
        @Suppress("UNCHECKED_CAST")
        ui = ActivityScenario.launch<Activity>(intent)
        settle(1500)
        show()
    }

    /**
     * Taps the first node that shows [text] or is labelled with it (a whole match before a part),
     * also inside a card that sums itself up; a tap on what is not showing is printed.
     */
    private fun tap(text: String) {
        val nodes = compose.onAllNodes(hasText(text, substring = true) or hasContentDescription(text, substring = true), useUnmergedTree = true)
        val found = nodes.fetchSemanticsNodes()
        if (found.isEmpty()) return println("nothing showing \"$text\" to tap")
        val whole = found.indexOfFirst { node -> text in texts(node) }
        runCatching { nodes[maxOf(whole, 0)].performClick() }.onFailure { println("tap on \"$text\" failed: $it") }
        show()
    }

    /** Whether [node] draws a picture that coil loads (a post's, the viewer's), not an icon. */
    private fun isPicture(node: SemanticsNode) = node.layoutInfo.getModifierInfo().map { it.modifier }.any { m ->
        m.javaClass.simpleName == "ContentPainterElement" || m.javaClass.simpleName == "PainterElement" &&
            m.javaClass.getDeclaredField("painter").apply { isAccessible = true }.get(m) is AsyncImagePainter
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    /**
     * Prints the text the screen shows, in order, what is typed in its fields and `(picture)` for a
     * picture; a window over it (a sheet, the picture viewer) follows after `||`.
     */
    private fun show() {
        settle(500)
        // A UI that finished closes, as the Android host destroys it.
        var finishing = false
        ui?.onActivity { finishing = it.isFinishing }
        if (finishing) {
            ui?.close()
            ui = null
        }
        val windows = runCatching {
            // A card that sums itself up for accessibility shows its summary (content description).
            compose.onAllNodes(SemanticsMatcher("shows something") {
                SemanticsProperties.Text in it.config || SemanticsProperties.ContentDescription in it.config ||
                    SemanticsProperties.EditableText in it.config || isPicture(it)
            }).fetchSemanticsNodes().groupBy { node -> generateSequence(node) { it.parent }.last().id }.values.map { nodes ->
                nodes.flatMap { node ->
                    val shown = node.config.getOrNull(SemanticsProperties.Text)?.map { it.text }
                        ?: node.config.getOrNull(SemanticsProperties.ContentDescription)
                        ?: listOfNotNull("(picture)".takeIf { isPicture(node) })
                    shown + listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text?.takeIf { it.isNotEmpty() }?.let { "[$it]" })
                }.joinToString(" | ")
            }
        }.getOrElse { emptyList() }
        println("screen: " + if (windows.isEmpty()) "(no UI shown)" else windows.joinToString(" || "))
    }

    /** Lets the server's answers arrive and the main looper run what they post. */
    private fun settle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            // The screens' queued effects run as the clock moves.
            compose.mainClock.advanceTimeByFrame()
            Thread.sleep(20)
        }
        runCatching { compose.waitForIdle() }
    }

    private fun split(line: String): List<String> =
        Regex(""""([^"]*)"|'([^']*)'|(\S+)""").findAll(line)
            .map { m -> m.groupValues.drop(1).firstOrNull { it.isNotEmpty() }.orEmpty() }.toList()
}
