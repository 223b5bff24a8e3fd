/*
 * Applies a locale override from the SDK's language repository to a block of Compose content. The
 * public composable collects the override flow and hands the value to the internal overload. When
 * a locale is set, that overload gives everything inside a matching configuration, a context
 * wrapped with that configuration, and the resulting layout direction. With no override, the
 * content renders unchanged.
 */
package com.dalnoren.sdk.ui.components

import android.content.Context
import android.content.res.Configuration
import android.view.ContextThemeWrapper
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalnoren.sdk.OctopusSDK
import java.util.Locale

@Composable
public fun OctopusLocaleWrapper(
    content: @Composable () -> Unit,
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so an
    // override set then is applied when the screen resumes.
    val locale by OctopusSDK.languageRepository.overriddenLocaleFlow.collectAsStateWithLifecycle()
    OctopusLocaleWrapper(locale, content)
}

@Composable
internal fun OctopusLocaleWrapper(
    locale: Locale?,
    content: @Composable () -> Unit,
) {
    if (locale == null) {
        content()
        return
    }
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    // The configuration is copied so the ambient object is not mutated, and setLocale also sets
    // the copy's layout direction from the locale.
    val configurationWithLocale =
        Configuration(configuration).apply {
            setLocale(locale)
        }
    val contextWithLocale =
        remember(context, configurationWithLocale) {
            context.withOverrideConfiguration(configurationWithLocale)
        }

    CompositionLocalProvider(
        LocalConfiguration provides configurationWithLocale,
        LocalContext provides contextWithLocale,
        LocalLayoutDirection provides configurationWithLocale.getComposeLayoutDirection(),
        content = content,
    )
}

/**
 * Any layout direction other than the RTL constant falls back to Ltr.
 */
private fun Configuration.getComposeLayoutDirection(): LayoutDirection =
    if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
        LayoutDirection.Rtl
    } else {
        LayoutDirection.Ltr
    }

/**
 * A new wrapper is built on each call because applyOverrideConfiguration can be applied only once,
 * before the wrapper's resources are first read. The receiver's theme is carried over so styled
 * lookups still resolve.
 */
public fun Context.withOverrideConfiguration(configuration: Configuration): Context {
    val wrapper = ContextThemeWrapper(this, theme)
    wrapper.applyOverrideConfiguration(configuration)
    return wrapper
}
