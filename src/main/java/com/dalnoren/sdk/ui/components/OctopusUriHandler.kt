/*
 * Sends each URI opened through Compose's UriHandler to a host callback, whose returned strategy
 * decides whether the URL is opened here or left to the app. When it is opened here, a Custom Tab
 * is styled from the SDK color scheme. If building or launching that tab throws, a plain view
 * intent in a new task is tried. Any failure of that second attempt is swallowed.
 */
package com.dalnoren.sdk.ui.components

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.ui.platform.UriHandler
import com.dalnoren.sdk.ui.OctopusColorScheme

/**
 * Internal [UriHandler] implementation that delegates URL opening decisions to the
 * host application via an [onNavigateToUrl] callback.
 *
 * - [UrlOpeningStrategy.HandledByOctopus] - opens the URL in a Custom Tab, falling back
 *   to an ACTION_VIEW intent if that fails.
 * - [UrlOpeningStrategy.HandledByApp] - the host app handles the URL, nothing is done here.
 */
internal class OctopusUriHandler(
    private val context: Context,
    private val colorScheme: OctopusColorScheme,
    private val onNavigateToUrl: (url: String) -> UrlOpeningStrategy
) : UriHandler {

    override fun openUri(uri: String) {
        // The callback runs for every URI before anything is opened, so the host sees each URL
        // even when the SDK opens it.
        when (onNavigateToUrl(uri)) {
            UrlOpeningStrategy.HandledByOctopus -> {
                try {
                    // The color conversion sits inside the try, so an exception from it also leads
                    // to the fallback intent.
                    val toolbar = colorScheme.toCustomTabColors()
                    val intent = CustomTabsIntent.Builder()
                        .setShowTitle(true)
                        .setUrlBarHidingEnabled(true)
                        .setColorScheme(toolbar.colorScheme)
                        .setDefaultColorSchemeParams(
                            CustomTabColorSchemeParams.Builder()
                                .apply {
                                    // Each color is applied only when it is non-null, so unset
                                    // colors keep the Custom Tab defaults.
                                    toolbar.toolbar?.let { setToolbarColor(it) }
                                    toolbar.secondaryToolbar?.let {
                                        setSecondaryToolbarColor(it)
                                    }
                                    toolbar.navigationBar?.let { setNavigationBarColor(it) }
                                    toolbar.navigationBarDivider?.let {
                                        setNavigationBarDividerColor(it)
                                    }
                                }
                                .build()
                        )
                        .build()
                    // Any exception thrown while launching the tab lands in the catch below, which
                    // retries with a generic view intent.
                    intent.launchUrl(context, Uri.parse(uri))
                } catch (_: Throwable) {
                    try {
                        // FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context. If
                        // this also throws, nothing further happens.
                        context.startActivity(
                            Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        )
                    } catch (_: Throwable) {
                    }
                }
            }

            // The app takes over the URL itself, so nothing is launched here.
            UrlOpeningStrategy.HandledByApp -> {}
        }
    }
}
