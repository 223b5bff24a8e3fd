package com.dalnoren.bridge

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.util.Log
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.Typeface
import androidx.compose.ui.unit.sp
import androidx.core.content.res.ResourcesCompat
import com.dalnoren.sdk.OctopusSDK
import com.dalnoren.sdk.domain.model.ProfileField
import com.dalnoren.sdk.ui.OctopusColorScheme
import com.dalnoren.sdk.ui.OctopusTypography
import com.dalnoren.sdk.ui.OctopusTypographyDefaults
import com.dalnoren.sdk.ui.octopusDarkColorScheme
import com.dalnoren.sdk.ui.octopusLightColorScheme
import com.unity3d.player.UnityPlayer
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException

object Bridge {
    fun onNotSeenNotificationsCount(count: Int) {
        // The count is sent as a decimal string, for example 3 becomes "3".
        UnityPlayer.UnitySendMessage("OctopusChannel", "OnNotSeenNotificationsCount", count.toString())
    }

    @JvmStatic
    fun openUrlInOctopus(url: String) {
        // An empty URL is ignored without logging.
        if (url.isEmpty()) return
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                // Starting an activity from an application context, rather than an activity,
                // requires FLAG_ACTIVITY_NEW_TASK.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(UnityPlayer.currentActivity.applicationContext, intent)
        } catch (e: Exception) {
            Log.w("OctopusForUnity", "openUrlInOctopus failed for $url: ${e.message}")
        }
    }

    fun onModifyUser(field: ProfileField?) {
        // A null field is sent as "NONE" because UnitySendMessage needs a string.
        UnityPlayer.UnitySendMessage("OctopusChannel", "OnModifyUser", field?.name ?: "NONE")
    }
    fun onTokenRequested() {
        // UnitySendMessage always takes a string argument, so events with no data send "".
        UnityPlayer.UnitySendMessage("OctopusChannel", "OnTokenRequested", "")
    }
    fun onConnectUserCompleted() {
        UnityPlayer.UnitySendMessage("OctopusChannel", "OnConnectUserCompleted", "")
    }
    fun onDisconnectUserCompleted() {
        UnityPlayer.UnitySendMessage("OctopusChannel", "OnDisconnectUserCompleted", "")
    }

    @JvmStatic
    fun overrideDefaultLocale(languageCode: String) {
        // This returns before the locale is applied. Only a language is set, with no region.
        CoroutineScope(Dispatchers.Main).launch {
            OctopusSDK.overrideDefaultLocale(Locale(languageCode))
        }
    }

    // Applies each non-zero ARGB color on top of the base scheme.
    private fun withOverrides(
        base: OctopusColorScheme,
        primary: Int,
        primaryLow: Int,
        primaryHigh: Int,
        onPrimary: Int,
        link: Int,
        background: Int
    ): OctopusColorScheme {
        var scheme = base
        // A value of 0 means "keep base". Because of this, fully transparent black (0x00000000)
        // cannot be chosen as an override.
        if (primary != 0) scheme = scheme.copy(primary = Color(primary))
        if (primaryLow != 0) scheme = scheme.copy(primaryLow = Color(primaryLow))
        if (primaryHigh != 0) scheme = scheme.copy(primaryHigh = Color(primaryHigh))
        if (onPrimary != 0) scheme = scheme.copy(onPrimary = Color(onPrimary))
        if (link != 0) scheme = scheme.copy(link = Color(link))
        if (background != 0) scheme = scheme.copy(background = Color(background))
        return scheme
    }

    private var lightColorScheme: OctopusColorScheme? = null
    private var darkColorScheme: OctopusColorScheme? = null

    private var navBarUsesPrimaryColor: Boolean = false

    // Unity color scheme type:
    // - 0 = system (default)
    // - 1 = light
    // - 2 = dark
    private var colorSchemeType: Int = 0


    private var logoDrawableName: String = ""

    private var forcedOrientation: Int = 0
    private var appName: String? = null
    private var typography: OctopusTypography? = null
    var navBarFontWeight: FontWeight? = null

    /**
     * Icon overrides set from Unity via `setIcons`.
     * Empty map means "use SDK defaults". `@Volatile` makes
     * the swap visible to other threads without requiring
     * `synchronized` blocks.
     */
    @Volatile
    private var iconOverrides: Map<String, String> = emptyMap()

    @JvmStatic
    fun setLightColorScheme(primary: Int, primaryLow: Int, primaryHigh: Int, onPrimary: Int, link: Int, background: Int) {
        // Overrides are always applied to a fresh default scheme, so each call replaces earlier
        // overrides instead of adding to them.
        lightColorScheme = withOverrides(
            octopusLightColorScheme(),
            primary, primaryLow, primaryHigh, onPrimary, link, background
        )
    }

    @JvmStatic
    fun setDarkColorScheme(primary: Int, primaryLow: Int, primaryHigh: Int, onPrimary: Int, link: Int, background: Int) {
        darkColorScheme = withOverrides(
            octopusDarkColorScheme(),
            primary, primaryLow, primaryHigh, onPrimary, link, background
        )
    }

    @JvmStatic
    fun setLogo(logo: String) {
        logoDrawableName = logo
    }

    /**
     * BridgeIcons Unity entry point. Parses the JSON payload
     * with `BridgeIcons.parse` and atomically replaces the
     * module-level override map. Malformed JSON is swallowed
     * with a warning log so a broken payload can't crash Unity;
     * the override map is then cleared back to SDK defaults.
     */
    @JvmStatic
    fun setIcons(json: String) {
        val parsed = try {
            BridgeIcons.parse(json)
        } catch (e: Exception) {
            Log.w("OctopusForUnity", "setIcons: invalid payload, defaults kept: ${e.message}")
            emptyMap()
        }
        iconOverrides = parsed
    }

    @JvmStatic
    fun setNavBarUsesPrimaryColor(usesPrimary: Boolean) {
        this.navBarUsesPrimaryColor = usesPrimary
    }

    @JvmStatic
    fun setColorSchemeType(schemeType: Int) {
        this.colorSchemeType = schemeType
    }

    @JvmStatic
    fun setForcedOrientation(orientation: Int) {
        this.forcedOrientation = orientation
    }

    @JvmStatic
    fun setAppName(name: String) {
        this.appName = name
    }

    @JvmStatic
    fun setFonts(
        title1Font: String,
        title1Size: Float,
        title2Font: String,
        title2Size: Float,
        body1Font: String,
        body1Size: Float,
        body2Font: String,
        body2Size: Float,
        caption1Font: String,
        caption1Size: Float,
        caption2Font: String,
        caption2Size: Float,
        navBarItemFont: String,
        navBarItemSize: Float
    ) {
        // Reset to nil if all fonts are empty
        if (title1Font.isEmpty() && title2Font.isEmpty() &&
            body1Font.isEmpty() && body2Font.isEmpty() &&
            caption1Font.isEmpty() && caption2Font.isEmpty() &&
            navBarItemFont.isEmpty()) {
            // Resetting to null drops any weights that setFontWeights applied earlier.
            typography = null
            return
        }

        // Load custom fonts from resources, falling back to the default styles.
        val base = OctopusTypographyDefaults.typography()
        // A slot with an empty name or a size of zero or less keeps the default style for that
        // slot.
        val t1 = textStyleFrom(title1Font, title1Size) ?: base.title1
        val t2 = textStyleFrom(title2Font, title2Size) ?: base.title2
        val b1 = textStyleFrom(body1Font, body1Size) ?: base.body1
        val b2 = textStyleFrom(body2Font, body2Size) ?: base.body2
        val c1 = textStyleFrom(caption1Font, caption1Size) ?: base.caption1
        val c2 = textStyleFrom(caption2Font, caption2Size) ?: base.caption2
        typography = OctopusTypographyDefaults.typography(
            title1 = t1,
            title2 = t2,
            body1 = b1,
            body2 = b2,
            caption1 = c1,
            caption2 = c2
        )
    }

    /**
     * Applies per-slot font weight overrides on top of whatever
     * `setFonts` last installed.
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun setFontWeights(json: String) {
        val array = JSONArray(json)
        val map = mutableMapOf<String, FontWeight>()
        for (i in 0 until array.length()) {
            val obj = array.getJSONObject(i)
            // Values outside 100..900 are clamped, so 950 becomes 900 and 50 becomes 100. If a
            // slot appears twice, the later entry wins. A missing "slot" or "fontWeight" key
            // throws JSONException to the caller.
            map[obj.getString("slot")] = FontWeight(obj.getInt("fontWeight").coerceIn(100, 900))
        }
        // This is set before the empty check, so an empty array clears a previous nav bar weight.
        navBarFontWeight = map["navBarItem"]
        // An empty array leaves the typography as it was.
        if (map.isEmpty()) return
        // Weights are layered on the last setFonts result. A later setFonts call rebuilds from
        // defaults and drops these weights.
        val base = typography ?: OctopusTypographyDefaults.typography()

        fun TextStyle.applyWeight(slot: String): TextStyle =
            map[slot]?.let { copy(fontWeight = it) } ?: this

        typography = OctopusTypographyDefaults.typography(
            title1   = base.title1.applyWeight("title1"),
            title2   = base.title2.applyWeight("title2"),
            body1    = base.body1.applyWeight("body1"),
            body2    = base.body2.applyWeight("body2"),
            caption1 = base.caption1.applyWeight("caption1"),
            caption2 = base.caption2.applyWeight("caption2")
        )
    }

    private fun textStyleFrom(fontResourceName: String, size: Float): TextStyle? {
        // Returning null here makes the caller fall back to the default style.
        if (fontResourceName.isEmpty() || size <= 0f) return null
        val context = UnityPlayer.currentActivity.applicationContext
        val resId = context.resources.getIdentifier(fontResourceName, "font", context.packageName)
        // If the font resource is not found, only the size is applied and the default family is
        // kept.
        if (resId == 0) {
            return TextStyle(fontSize = size.sp)
        }
        // getFont can return null, which is handled in the else branch.
        val typeface = ResourcesCompat.getFont(context, resId)
        return if (typeface != null) {
            val fontFamily = FontFamily(Typeface(typeface))
            TextStyle(fontSize = size.sp, fontFamily = fontFamily)
        } else {
            Log.w("OctopusForUnity", "Failed to load typeface for: $fontResourceName")
            TextStyle(fontSize = size.sp)
        }
    }

    /**
     * Determines if the app is currently in dark theme (dark background colors).
     * Uses the app's configuration UI mode to detect the actual runtime theme.
     */
    fun isInDarkTheme(): Boolean {
        val context = UnityPlayer.currentActivity.applicationContext
        // The mask keeps only the night-mode bits of uiMode and drops the UI type bits.
        val currentNightMode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return currentNightMode == Configuration.UI_MODE_NIGHT_YES
    }

    fun resolveColorScheme(): OctopusColorScheme {
        // 0 = system (follow isInDarkTheme), 1 = force light, 2 = force dark
        val useDark = when (colorSchemeType) {
            // Any value other than 1 or 2 follows the system theme, not only 0.
            1 -> false
            2 -> true
            else -> isInDarkTheme()
        }
        return if (useDark) {
            // The stored scheme is null until a setter runs, so the SDK defaults are used until
            // then.
            darkColorScheme ?: octopusDarkColorScheme()
        } else {
            lightColorScheme ?: octopusLightColorScheme()
        }
    }

    @JvmStatic
    fun registerNotificationsToken(token: String) {
        OctopusSDK.registerNotificationsToken(token)
    }

    @JvmStatic
    fun updateNotSeenNotificationsCount() {
        // Each call creates a new scope that is never cancelled, so this is fire-and-forget.
        CoroutineScope(Dispatchers.Main).launch {
            OctopusSDK.updateNotSeenNotificationsCount()
        }
    }
}
