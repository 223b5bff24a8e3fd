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
 * @param onBack Back navigation callback, e.g. leaving the SDK from its first screen.
 * @param onNavigateToProfileEdit Opens the host app's editor of the given profile field (all
 *   fields when null), for the fields the host app manages.
 * @param onTagClick Callback receiving a tag.
 * @param onHashtagClick Callback receiving a hashtag.
 * @param urlOpeningStrategy Strategy used by the custom UriHandler to decide how each URL is opened.
 * @param onLinkClick Callback receiving a URL.
 * @param onDismiss Dismiss callback.
 * @param onNavigateToLogin Opens the host app's login, required by screens where a user acts.
 * @param onNavigateToClientObject Opens the host app's object (by its id) a post is about.
 * @param onGroupAccessDenied Tells the host app the user may not open the group of this id.
 * @param onNavigateToProfile Opens the host app's profile of the member with this client user
 *   id; without it, profiles open in the SDK.
 * @param onCreatePostClick Replaces the SDK's post creation when the create-post bar is tapped.
 * @param content The UI subtree that should observe Octopus navigation callbacks.
 */
@Composable
fun OctopusNavigationHandler(
	onBack: (() -> Unit)? = null,
	onNavigateToProfileEdit: ((field: ProfileField?) -> Unit)? = null,
	onTagClick: ((tag: String) -> Unit)? = null,
	onHashtagClick: ((hashtag: String) -> Unit)? = null,
	urlOpeningStrategy: (url: String) -> UrlOpeningStrategy = { UrlOpeningStrategy.HandledByOctopus },
	onLinkClick: ((url: String) -> Unit)? = null,
	onDismiss: (() -> Unit)? = null,
	onNavigateToLogin: (() -> Unit)? = null,
	onNavigateToClientObject: ((id: String) -> Unit)? = null,
	onGroupAccessDenied: ((groupId: String) -> Unit)? = null,
	onNavigateToProfile: ((clientUserId: String) -> Unit)? = null,
	onCreatePostClick: (() -> Unit)? = null,
	content: @Composable () -> Unit,
) {
	val context = LocalContext.current
	val octopusColors = OctopusTheme.colorScheme
	// Any new callback instance yields a new handler. Because the local is static, providing a new
	// value recomposes the whole content.
	val navigationHandler =
		remember(
			onBack, onNavigateToProfileEdit, onTagClick, onHashtagClick, onLinkClick, onDismiss,
			onNavigateToLogin, onNavigateToClientObject, onGroupAccessDenied, onNavigateToProfile, onCreatePostClick,
		) {
			OctopusNavigationHandler(
				onBack = onBack,
				onNavigateToProfileEdit = onNavigateToProfileEdit,
				onTagClick = onTagClick,
				onHashtagClick = onHashtagClick,
				onLinkClick = onLinkClick,
				onDismiss = onDismiss,
				onNavigateToLogin = onNavigateToLogin,
				onNavigateToClientObject = onNavigateToClientObject,
				onGroupAccessDenied = onGroupAccessDenied,
				onNavigateToProfile = onNavigateToProfile,
				onCreatePostClick = onCreatePostClick,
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

/**
 * The host app's navigation callbacks in effect for an Octopus UI tree (see the composable of
 * the same name); a null callback is one the host app does not handle.
 */
class OctopusNavigationHandler(
	val onBack: (() -> Unit)?,
	val onNavigateToProfileEdit: ((ProfileField?) -> Unit)?,
	val onTagClick: ((String) -> Unit)?,
	val onHashtagClick: ((String) -> Unit)?,
	val onLinkClick: ((String) -> Unit)?,
	val onDismiss: (() -> Unit)?,
	val onNavigateToLogin: (() -> Unit)?,
	val onNavigateToClientObject: ((String) -> Unit)?,
	val onGroupAccessDenied: ((String) -> Unit)?,
	val onNavigateToProfile: ((String) -> Unit)?,
	val onCreatePostClick: (() -> Unit)?,
)
