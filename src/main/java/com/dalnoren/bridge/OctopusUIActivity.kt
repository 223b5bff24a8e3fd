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
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.dalnoren.sdk.OctopusSDK

/**
 * Hosts the Octopus Compose UI and finishes when a CLOSE_UI broadcast arrives.
 */
class OctopusUIActivity : ComponentActivity() {
    /**
     * Guards unregisterReceiver in onDestroy, since the early-return path in onCreate never
     * registers the receiver.
     */
    private var closeUIReceiverRegistered = false

    private val closeUIReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Any matching broadcast closes the activity, whatever extras the intent carries.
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
        if (!OctopusSDK.isInitialised()) {
            Log.w(
                "OctopusForUnity",
                "OctopusUIActivity restored before OctopusSDK was initialized; returning to the game"
            )
            // If the package has no launch intent, nothing is started and the activity simply
            // finishes.
            packageManager
                .getLaunchIntentForPackage(packageName)
                ?.let(::startActivity)
            finish()
            // Returning here skips the receiver registration, so the flag stays false.
            return
        }

        applyForcedOrientation()

        // Clears FLAG_FULLSCREEN so it cannot hide the system bars shown below.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // Enable edge-to-edge
        enableEdgeToEdge()

        // Keep the system bars visible
        val windowInsetsController =
            WindowCompat.getInsetsController(window, window.decorView)
        windowInsetsController.show(WindowInsetsCompat.Type.systemBars())

        window.attributes = window.attributes.apply {
            layoutInDisplayCutoutMode =
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    // LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS exists only from API 30 (R), so older
                    // versions fall back to SHORT_EDGES.
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                } else {
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
                }
        }

        registerCloseUIReceiver()

        setContent {
            com.dalnoren.bridge.OctopusUI()
        }
    }

    private fun applyForcedOrientation() {
        // Only 1 (portrait) and 2 (landscape) force an orientation; any other value leaves it
        // unchanged.
        val orientation = when (Bridge.forcedOrientation) {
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
        // Stored so the recreated instance reads this intent from getIntent().
        setIntent(intent)
        // Recreate so each new intent starts from a fresh onCreate.
        recreate()
    }

    private fun registerCloseUIReceiver() {
        val filter = IntentFilter("com.dalnoren.bridge.CLOSE_UI")

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33+ the receiver is not exported, so broadcasts from other apps cannot close
            // the UI.
            registerReceiver(closeUIReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            @Suppress("DEPRECATION")
            registerReceiver(closeUIReceiver, filter)
        }
        closeUIReceiverRegistered = true
    }
}
