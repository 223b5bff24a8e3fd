package com.dalnoren.sdk.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource

/**
 * The images of the Octopus UI: the community logo shown in top app bars without a title, and
 * the icon set.
 */
public data class OctopusImages(
    val logo: (@Composable () -> Painter)?,
    val icons: OctopusIcons,
)

/** Builds an [OctopusImages]: no logo and the SDK's icons unless given. */
public object OctopusImagesDefaults {
    public fun images(
        logo: (@Composable () -> Painter)? = null,
        icons: OctopusIcons = OctopusIconsDefaults.icons(),
    ): OctopusImages = OctopusImages(logo = logo, icons = icons)
}

/** The composition local providing the current [OctopusImages], null outside a theme. */
public val LocalOctopusImages: ProvidableCompositionLocal<OctopusImages?> =
    staticCompositionLocalOf { null }

/** The painter of the drawable resource with this id. */
@Composable
internal fun Int.toPainter(): Painter = painterResource(this)
