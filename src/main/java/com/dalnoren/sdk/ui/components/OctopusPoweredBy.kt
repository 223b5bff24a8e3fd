/*
 * Resolves the community's powered-by setting and then lays out one row: a caption-style label
 * followed by a logo 16.dp high. The logo is either a remote image, loaded with Coil from the URL
 * for the current theme's brightness, or the bundled drawable. Talkback reads the whole row as the
 * single localized description.
 */
package com.dalnoren.sdk.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.dalnoren.sdk.domain.model.CommunityConfig
import com.dalnoren.sdk.domain.model.CommunityConfig.PoweredByOctopus
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.isDark

/**
 * The "Powered by" footer with the SDK's logo, or the community's own logo for the current theme,
 * or nothing when the community hides it. Without a config yet, the SDK's logo shows.
 */
@Composable
fun OctopusPoweredBy(communityConfig: CommunityConfig?, modifier: Modifier = Modifier) {
    // The fallback applies both when there is no config at all and when the config's field is
    // null.
    val poweredBy = communityConfig?.poweredByOctopus ?: PoweredByOctopus.Default
    // Returning here emits no layout, so the caller's modifier and the 8.dp padding take no space
    // either.
    if (poweredBy == PoweredByOctopus.Hidden) return
    // The string is read here because the semantics block below is not composable and cannot call
    // stringResource.
    val description = stringResource(R.string.accessibility_common_powered_by)
    // clearAndSetSemantics drops the children's semantics, so the label text and the logo are not
    // announced separately.
    Row(
        modifier = modifier
            .padding(vertical = 8.dp)
            .clearAndSetSemantics { contentDescription = description },
        horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.common_powered_by),
            color = OctopusTheme.colorScheme.gray500,
            style = OctopusTheme.typography.caption2,
        )
        val logoModifier = Modifier.height(16.dp)
        // Hidden has already returned, so every non-Custom value that reaches this point draws the
        // bundled logo.
        when (poweredBy) {
            is PoweredByOctopus.Custom -> AsyncImage(
                model = if (OctopusTheme.colorScheme.isDark()) poweredBy.darkLogoUrl else poweredBy.lightLogoUrl,
                contentDescription = null,
                modifier = logoModifier,
            )
            else -> Image(
                painter = painterResource(R.drawable.ic_octopus_logo),
                contentDescription = null,
                modifier = logoModifier,
            )
        }
    }
}
