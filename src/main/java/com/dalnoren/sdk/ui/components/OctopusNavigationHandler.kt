package com.dalnoren.sdk.ui.components

import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler

import com.dalnoren.sdk.domain.model.ProfileField
import com.dalnoren.sdk.ui.OctopusColorScheme
import com.dalnoren.sdk.ui.OctopusTheme

/**
 * CompositionLocal that holds the active [OctopusNavigationHandler] for the current Octopus scope.
 *
 * It is provided by [OctopusNavigationHandler] and typically consumed by OctopusUI components that
 * need to trigger navigation actions.
 *
 * If it is null, no Octopus navigation handler was provided for the current composition tree.
 */
val LocalNavigationHandler: ProvidableCompositionLocal<OctopusNavigationHandler?> =
	staticCompositionLocalOf<OctopusNavigationHandler?> {
		null
	}

fun OctopusColorScheme.toCustomTabColors(): CustomTabColors =
	CustomTabColors(
		background = background.toOpaqueArgbOrNull(),
		primary = primary.toOpaqueArgbOrNull(),
		onPrimary = background.toOpaqueArgbOrNull(),
		surfaceVariant = gray200.toOpaqueArgbOrNull(),
		customTabColorScheme = background.customTabColorScheme(),
	)

// Only fully opaque colors are passed on; anything translucent yields null.
private fun Color.toOpaqueArgbOrNull(): Int? =
	if (alpha != 1.0f) null else toArgb()

/**
 * The Custom Tab scheme follows the background: dark when the background contrasts more with white
 * than with black. Black gives 1.05 / 0.05 = 21 against white and 1 against black, so dark.
 */
private fun Color.customTabColorScheme(): Int =
	when {
		// An unspecified background has no usable luminance, so light is the fallback.
		this == Color.Unspecified -> CustomTabsIntent.COLOR_SCHEME_LIGHT
		else ->
			if (contrastRatio(this, Color.White) > contrastRatio(this, Color.Black)) {
				CustomTabsIntent.COLOR_SCHEME_DARK
			} else {
				CustomTabsIntent.COLOR_SCHEME_LIGHT
			}
	}

/**
 * This is the ratio of lighter to darker luminance, each offset by 0.05. The result is always at
 * least 1, does not depend on argument order, and never divides by zero.
 */
private fun contrastRatio(color1: Color, color2: Color): Float {
	val l1 = color1.luminance() + 0.05f
	val l2 = color2.luminance() + 0.05f

	return if (l1 > l2) {
		l1 / l2
	} else {
		l2 / l1
	}
}

/**
 * Provides an [OctopusNavigationHandler] to the Octopus UI tree.
 *
 * Pass your navigation callbacks using named arguments; callbacks default to null.
 * This composable then:
 * - provides [LocalNavigationHandler] for Octopus components that trigger navigation.
 * - provides a custom UriHandler via [LocalUriHandler], so link opening respects your
 *   [urlOpeningStrategy].
 *
 * @param onBack Back navigation callback.
 * @param onProfileClick Callback receiving a [ProfileField].
 * @param onTagClick Callback receiving a tag.
 * @param onHashtagClick Callback receiving a hashtag.
 * @param urlOpeningStrategy Strategy used by the custom UriHandler to decide how each URL is opened.
 * @param onLinkClick Callback receiving a URL.
 * @param onDismiss Dismiss callback.
 * @param content The UI subtree that should observe Octopus navigation callbacks.
 */
@Composable
fun OctopusNavigationHandler(
	onBack: (() -> Unit)? = null,
	onProfileClick: ((context: ProfileField) -> Unit)? = null,
	onTagClick: ((tag: String) -> Unit)? = null,
	onHashtagClick: ((hashtag: String) -> Unit)? = null,
	urlOpeningStrategy: (url: String) -> UrlOpeningStrategy = { UrlOpeningStrategy.HandledByOctopus },
	onLinkClick: ((url: String) -> Unit)? = null,
	onDismiss: (() -> Unit)? = null,
	content: @Composable () -> Unit,
) {
	val context = LocalContext.current
	val octopusColors = OctopusTheme.colorScheme
	// Any new callback instance yields a new handler. Because the local is static, providing a new
	// value recomposes the whole content.
	val navigationHandler =
		remember(onBack, onProfileClick, onTagClick, onHashtagClick, urlOpeningStrategy, onLinkClick, onDismiss) {
			OctopusNavigationHandler(
				onBack = onBack,
				onProfileClick = onProfileClick,
				onTagClick = onTagClick,
				onHashtagClick = onHashtagClick,
				onLinkClick = onLinkClick,
				onDismiss = onDismiss,
			)
		}
	// Keyed on context, current colors and strategy, so a theme or strategy change builds a new
	// handler instead of keeping the old one.
	val uriHandler = remember(context, octopusColors, urlOpeningStrategy) {
		OctopusUriHandler(context, octopusColors, urlOpeningStrategy)
	}
	CompositionLocalProvider(LocalNavigationHandler provides navigationHandler, LocalUriHandler provides uriHandler) {
		content()
	}
}
