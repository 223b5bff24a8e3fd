/*
 * Hosts the Octopus community UI inside a Unity game as a separate Compose activity. onCreate
 * sends the user back to the game if the SDK is not initialised; otherwise it applies the
 * orientation Bridge asks for, sets up edge-to-edge drawing with visible system bars, registers a
 * receiver that closes the screen, and installs OctopusUI. OctopusUI reads Bridge's
 * initial-navigation state once, then hosts the SDK screens in a NavHost that starts at Home.
 * Several NavHost callbacks start UnityPlayer.currentActivity's class before reporting to Bridge.
 * Because onNewIntent recreates the activity, every new intent runs onCreate and the initial
 * navigation again.
 */
package com.dalnoren.bridge

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.painterResource
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.dalnoren.sdk.OctopusSDK
import com.dalnoren.sdk.ui.OctopusDestination
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.OctopusTransitionsDefaults
import com.dalnoren.sdk.ui.OctopusTypographyDefaults
import com.dalnoren.sdk.ui.components.OctopusTopAppBarDefaults
import com.dalnoren.sdk.ui.components.UrlOpeningStrategy
import com.dalnoren.sdk.ui.navigateToOctopusActivity
import com.dalnoren.sdk.ui.navigateToOctopusActivityByClientUserId
import com.dalnoren.sdk.ui.navigateToOctopusCreatePost
import com.dalnoren.sdk.ui.navigateToOctopusGroup
import com.dalnoren.sdk.ui.navigateToOctopusPost
import com.dalnoren.sdk.ui.navigateToOctopusProfileByClientUserId
import com.dalnoren.sdk.ui.octopusComposables
import com.unity3d.player.UnityPlayer

class OctopusUIActivity : ComponentActivity() {
    /**
     * Set only after the receiver is registered, so onDestroy unregisters only then; the early
     * return in onCreate never registers, and unregisterReceiver throws IllegalArgumentException
     * for a receiver that is not registered.
     */
    private var closeUIReceiverRegistered = false

    /**
     * Any broadcast that matches the filter closes the screen; the intent's contents are ignored.
     */
    private val closeUIReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            finish()
        }
    }

    /**
     * The activity can be restored before OctopusSDK has initialized. In that
     * case, relaunch the game's main activity and finish without touching
     * Compose.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!OctopusSDK.isInitialised) {
            Log.w(
                "OctopusForUnity",
                "OctopusUIActivity restored before OctopusSDK was initialized; returning to the game"
            )
            // getLaunchIntentForPackage can return null, and then nothing is started and the
            // activity only finishes.
            packageManager
                .getLaunchIntentForPackage(packageName)
                ?.let(::startActivity)
            finish()
            // Returning here skips receiver registration and setContent, so
            // closeUIReceiverRegistered stays false.
            return
        }

        applyForcedOrientation()

        // Removes the fullscreen window flag, which would otherwise keep the system bars hidden
        // despite the show call below.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // Enable edge-to-edge
        enableEdgeToEdge()

        // Keep the system bars visible
        val windowInsetsController =
            WindowCompat.getInsetsController(window, window.decorView)
        windowInsetsController.show(WindowInsetsCompat.Type.systemBars())

        window.attributes = window.attributes.apply {
            // LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS exists only from API 30 (R), so older devices
            // get SHORT_EDGES, which extends only into cutouts on the short edges.
            layoutInDisplayCutoutMode =
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                } else {
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
                }
        }

        // Registered before setContent, so a close broadcast can finish the activity as soon as
        // the UI exists.
        registerCloseUIReceiver()

        setContent {
            com.dalnoren.bridge.OctopusUI()
        }
    }

    private fun applyForcedOrientation() {
        // Bridge returns an int code: 1 maps to portrait and 2 to landscape. Any other value, such
        // as 0, returns from the function and leaves requestedOrientation unchanged.
        val orientation = when (Bridge.getForcedOrientation()) {
            1 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            2 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            else -> return
        }

        try {
            requestedOrientation = orientation
        } catch (exception: IllegalStateException) {
            // Setting the orientation is rejected when the activity has a
            // translucent background.
            Log.w(
                "OctopusForUnity",
                "Could not force orientation on API ${Build.VERSION.SDK_INT} (translucent activity)",
                exception
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (closeUIReceiverRegistered) {
            unregisterReceiver(closeUIReceiver)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes the recreated instance see this new intent instead of the one that first
        // launched the activity.
        setIntent(intent)
        // Recreate so each new intent starts from a fresh onCreate.
        recreate()
    }

    private fun registerCloseUIReceiver() {
        val filter = IntentFilter("com.dalnoren.bridge.CLOSE_UI")

        // RECEIVER_NOT_EXPORTED exists from API 33 and stops broadcasts from other apps reaching
        // the receiver; older versions use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(closeUIReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            @Suppress("DEPRECATION")
            registerReceiver(closeUIReceiver, filter)
        }
        closeUIReceiverRegistered = true
    }
}

@Composable
internal fun OctopusUI() {
    // The Box is filled with the Bridge color scheme's background behind the NavHost.
    Box(modifier = Modifier.fillMaxSize().background(Bridge.resolveColorScheme().background)) {
        val navController = rememberNavController()

        // Apply the initial navigation requested through the bridge once the
        // NavController is ready.
        LaunchedEffect(Unit) {
            // Precedence is profile, then activity, then group id, post id, prefilled post and
            // deep link; only the first match navigates. For example, with both a group id and a
            // post id set, only the group opens. If nothing matches, the user stays on Home.
            when {
                Bridge.opensProfile -> {
                    val clientUserId = Bridge.initialProfileClientUserId
                    if (clientUserId != null) {
                        navController.navigateToOctopusProfileByClientUserId(clientUserId)
                    } else {
                        // Logged-in user: open their own profile graph.
                        navController.navigate(OctopusDestination.CurrentUserProfile)
                    }
                }
                Bridge.opensActivity -> {
                    val profileId = Bridge.initialActivityProfileId
                    val clientUserId = Bridge.initialActivityClientUserId
                    // An explicit profile id wins over a client user id when both are set.
                    if (profileId != null) {
                        navController.navigateToOctopusActivity(profileId)
                    } else if (clientUserId != null) {
                        navController.navigateToOctopusActivityByClientUserId(clientUserId)
                    } else {
                        // Default: open the logged-in user's own activity history.
                        OctopusSDK.profileRepository.getProfile()?.let {
                            navController.navigateToOctopusActivity(it.userId)
                        }
                    }
                }
                else -> when {
                    Bridge.getInitialGroupId() != null ->
                        navController.navigateToOctopusGroup(Bridge.getInitialGroupId()!!)
                    Bridge.getInitialPostId() != null ->
                        navController.navigateToOctopusPost(Bridge.getInitialPostId()!!)
                    Bridge.getPrefilledPost() != null ->
                        navController.navigateToOctopusCreatePost(Bridge.getPrefilledPost()!!)
                    Bridge.getDeepLink() != null ->
                        // Suppress no-matching-destination from a bad game-supplied route.
                        try {
                            // On failure the back stack is left at the Home start destination.
                            navController.navigate(Bridge.getDeepLink()!!)
                        } catch (_: Exception) {
                            Log.w(DEBUG_TAG, "Deep link has no matching destination; opening the main feed instead")
                        }
                }
            }
        }

        // Home is always the start destination, so initial navigation pushes on top of it. The
        // login and profile-edit callbacks start Unity's activity without finishing this one; the
        // client-object, intercepted-URL and intercepted-profile callbacks also finish it.
        NavHost(
            navController = navController,
            startDestination = OctopusDestination.Home,
            builder = {
                octopusComposables(
                    navController = navController,
                    transitions = OctopusTransitionsDefaults(),
                    onNavigateToLogin = {
                        val context = navController.context as? OctopusUIActivity
                        val intent = Intent(context, UnityPlayer.currentActivity::class.java)
                        context?.startActivity(intent)
                        Bridge.onLoginRequired()
                    },
                    onNavigateToProfileEdit = { field ->
                        Log.d(DEBUG_TAG, "onNavigateToProfileEdit ${field?.name}")
                        val context = navController.context as? OctopusUIActivity
                        val intent = Intent(context, UnityPlayer.currentActivity::class.java)
                        context?.startActivity(intent)
                        Bridge.onModifyUser(field)
                    },
                    onNavigateToClientObject = { payload ->
                        // Return to the game, close this screen, then report the object.
                        val context = navController.context as? OctopusUIActivity
                        context?.startActivity(Intent(context, UnityPlayer.currentActivity::class.java))
                        context?.finish()
                        Bridge.onNavigateToClientObject(payload)
                    },
                    onNavigateToUrl = { url ->
                        if (Bridge.urlInterceptionEnabled) {
                            // A strategy of 0 returns to the game; anything else opens the URL inside Octopus.
                            val strategy =
                                try {
                                    // A missing listener or one that throws falls back to 1, so
                                    // the URL opens inside Octopus.
                                    Bridge.getListener()?.resolveUrlStrategy(url) ?: 1
                                } catch (_: Throwable) {
                                    1
                                }
                            // For example, a listener returning 0 brings the game to the front and
                            // closes this screen, and Bridge gets no URL.
                            if (strategy == 0) {
                                val context = navController.context as? OctopusUIActivity
                                context?.startActivity(Intent(context, UnityPlayer.currentActivity::class.java))
                                context?.finish()
                            } else {
                                Bridge.openUrlInOctopus(url)
                            }
                            // Both branches handle the URL here, so the library must not open it again.
                            UrlOpeningStrategy.HandledByApp
                        } else {
                            // With interception disabled, the library is told to open the URL
                            // itself.
                            UrlOpeningStrategy.HandledByOctopus
                        }
                    },
                    onNavigateToProfile = if (Bridge.profileTapsIntercepted) {
                        { clientUserId ->
                            // Return to the game, close this screen, then report the tapped profile.
                            val context = navController.context as? OctopusUIActivity
                            // This callback exists only if Bridge.profileTapsIntercepted was true
                            // when the builder ran; otherwise null is passed.
                            context?.startActivity(Intent(context, UnityPlayer.currentActivity::class.java))
                            context?.finish()
                            // Bridge is notified after the game activity is started and this one
                            // is finishing.
                            Bridge.onNavigateToProfile(clientUserId)
                        }
                    } else null,
                    onBack = {
                        val context = navController.context as? OctopusUIActivity
                        context?.finish()
                    },
                    container = { _, backStackEntry, content ->
                        val showTopAppBar = backStackEntry.destination.hasRoute(OctopusDestination.Home::class)

                        val typography = Bridge.getTypography() ?: OctopusTypographyDefaults.typography()

                        val scheme = Bridge.resolveColorScheme()
                        val navBarColor = if (Bridge.getNavBarUsesPrimaryColor()) scheme.primary else scheme.background
                        SideEffect {
                            // Runs after each successful composition of a screen's container. If
                            // the context is not this activity, the bars are left unchanged.
                            val activity = (navController.context as? OctopusUIActivity) ?: return@SideEffect
                            // The status bar is styled from navBarColor (primary or background)
                            // and the navigation bar from the background; lightStyleFor picks dark
                            // or light icons for each.
                            activity.enableEdgeToEdge(
                                statusBarStyle = lightStyleFor(navBarColor),
                                navigationBarStyle = lightStyleFor(scheme.background),
                            )
                            // Keep the system bars free of the platform's contrast scrim.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                // The contrast-enforcement setters exist only from API 29 (Q),
                                // hence the version check.
                                activity.window.isNavigationBarContrastEnforced = false
                                activity.window.isStatusBarContrastEnforced = false
                            }
                        }

                        val primaryOnThemed = Bridge.getNavBarUsesPrimaryColor()
                        val defaultColors =
                            OctopusTopAppBarDefaults.colors(
                                containerColor =
                                    if (primaryOnThemed) scheme.primary else scheme.background,
                                actionIconContentColor =
                                    if (primaryOnThemed) scheme.onPrimary else scheme.gray900,
                            )

                        val logoPainter = painterFromDrawableName(navController.context, Bridge.getLogoDrawableName())
                        val images = BridgeTheme.images(
                            topAppBarEnabled = showTopAppBar,
                            customLogoBrand =
                                logoPainter?.let { painter ->
                                    { painter }
                                },
                            icons = remember(Bridge.getIconOverrides()) {
                                // remember is keyed on the overrides, so icons are rebuilt only
                                // when getIconOverrides returns a value unequal to the previous
                                // one.
                                BridgeIcons.icons(navController.context, Bridge.getIconOverrides())
                            },
                        )
                        OctopusTheme(
                            colorScheme = scheme,
                            typography = typography,
                            images = images,
                            topAppBar =
                                OctopusTopAppBarDefaults.topAppBar(
                                    navigationIcon = { _, _ -> },
                                    colors = defaultColors,
                                ),
                            content = { content() },
                        )
                    },
                )
            },
        )
    }
}

/**
 * Luminance above 0.5 selects a light style, meaning dark icons, with the color as scrim and black
 * as the dark-theme scrim. For example, white (luminance 1.0) gets the light style, and black
 * (0.0) gets the dark style with light icons.
 */
private fun lightStyleFor(color: Color): SystemBarStyle =
    if (color.luminance() > 0.5f) {
        SystemBarStyle.light(scrim = color.toArgb(), darkScrim = Color.Black.toArgb())
    } else {
        SystemBarStyle.dark(scrim = color.toArgb())
    }

@Composable
fun painterFromDrawableName(context: Context, name: String): Painter? {
    // getIdentifier returns 0 when the app package has no drawable of that name; this then returns
    // null, and the container passes no custom logo.
    val resId = context.resources.getIdentifier(name, "drawable", context.packageName)

    return if (resId == 0) {
        null
    } else {
        painterResource(id = resId)
    }
}

/**
 * Same tag string as the literal tags used in OctopusUIActivity, so all of these messages share
 * one log tag.
 */
const val DEBUG_TAG = "OctopusForUnity"
