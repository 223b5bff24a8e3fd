package com.dalnoren.bridge

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import com.dalnoren.sdk.ui.OctopusIcons
import com.dalnoren.sdk.ui.OctopusIconsDefaults
import com.dalnoren.sdk.ui.OctopusImages
import com.dalnoren.sdk.ui.OctopusImagesDefaults

/** Builds the theme parts OctopusUI takes from the game's settings (setLogo, setIcons, setFontWeights). */
internal object BridgeTheme {
    /**
     * The game's logo is shown only on screens with the bridge's top app bar; the SDK's icons
     * stand for [icons] when the game gave none.
     */
    fun images(
        topAppBarEnabled: Boolean,
        customLogoBrand: (@Composable () -> Painter)?,
        icons: OctopusIcons?,
    ): OctopusImages = OctopusImagesDefaults.images(
        logo = customLogoBrand.takeIf { topAppBarEnabled },
        icons = icons ?: OctopusIconsDefaults.icons(),
    )

    /** [base] with the nav bar weight of setFontWeights, if any. */
    fun titleTextStyle(base: TextStyle, weight: FontWeight?): TextStyle =
        base.copy(fontWeight = weight ?: base.fontWeight)
}
