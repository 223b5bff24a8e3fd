/*
 * Draws pill-shaped labels: a general badge whose selected flag chooses between the two color
 * pairs in OctopusBadgeColors, plus small and admin variants that only pass fixed styles and
 * padding into it. Two level-based composables read a Level's light or dark palette, picked by the
 * theme's brightness, and draw a colored pill or a bare tinted icon. They render nothing when the
 * palette is missing.
 */
package com.dalnoren.sdk.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.dalnoren.sdk.domain.model.CommunityConfig.Gamification.Level
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.medium
import com.dalnoren.sdk.ui.semiBold
import com.dalnoren.sdk.ui.isDark
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.utils.toColor

@Composable
public fun OctopusBadge(
    text: String,
    modifier: Modifier = Modifier,
    selected: Boolean = false,
    colors: OctopusBadgeColors = OctopusBadgeDefaults.badgeColors(),
    style: TextStyle = OctopusTheme.typography.body2.semiBold,
    padding: PaddingValues = PaddingValues(horizontal = 12.dp, vertical = 7.dp),
    onClick: (() -> Unit)? = null
) {
    // The selected flag picks both the container color here and the content color below, so a
    // selected badge swaps both colors together.
    val containerColor = when (selected) {
        true -> colors.selectedContainerColor
        false -> colors.containerColor
    }

    // Modifier order matters: the minimum interactive size comes before clip and background so the
    // touch bounds can grow without enlarging the drawn pill. Clickable comes after clip so its
    // ripple stays inside the rounded shape. Padding comes last so it sits inside the background
    // and the click area. Without onClick, both extra steps are empty Modifiers and the badge
    // keeps its natural size.
    Box(
        modifier = modifier
            .then(
                if (onClick != null) Modifier.minimumInteractiveComponentSize()
                else Modifier
            )
            .clip(RoundedCornerShape(80.dp))
            .background(containerColor)
            .then(
                if (onClick != null) Modifier.clickable(role = Role.Button, onClick = onClick)
                else Modifier
            )
            .padding(padding)
    ) {
        val contentColor = when (selected) {
            true -> colors.selectedContentColor
            false -> colors.contentColor
        }
        Text(
            text = text,
            color = contentColor,
            style = style,
        )
    }
}

@Composable
public fun OctopusSmallBadge(
    text: String,
    modifier: Modifier = Modifier,
    selected: Boolean = false,
    colors: OctopusBadgeColors = OctopusBadgeDefaults.badgeColors(),
    onClick: (() -> Unit)? = null
) {
    // Reuses the full badge with the smaller caption1 style and 8/2 dp padding, so it keeps the
    // same color and click behavior.
    OctopusBadge(
        text = text,
        modifier = modifier,
        selected = selected,
        colors = colors,
        style = OctopusTheme.typography.caption1.medium,
        padding = PaddingValues(horizontal = 8.dp, vertical = 2.dp),
        onClick = onClick
    )
}

@Composable
public fun OctopusAdminBadge(
    modifier: Modifier = Modifier
) {
    // The border goes on the caller's modifier, which OctopusBadge applies before its own clip. It
    // uses the same 80 dp corner radius so the outline follows the pill. The container is
    // transparent, so only the outline and gray text show, and no onClick is passed, so it is
    // never clickable.
    OctopusBadge(
        text = stringResource(R.string.profile_tag_admin),
        modifier = modifier.border(1.dp, OctopusTheme.colorScheme.gray300, RoundedCornerShape(80.dp)),
        selected = false,
        colors = OctopusBadgeDefaults.badgeColors(
            containerColor = Color.Transparent,
            contentColor = OctopusTheme.colorScheme.gray900
        ),
        style = OctopusTheme.typography.caption2.medium,
        padding = PaddingValues(horizontal = 8.dp, vertical = 2.dp)
    )
}

@Composable
public fun OctopusGamificationBadge(
    level: Level,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null
) {
    // Level colors depend on the current theme brightness
    val color = level.colors?.let {
        // Only the palette for the current brightness is kept. The other one is ignored.
        if (OctopusTheme.colorScheme.isDark()) it.dark else it.light
    }

    // A Level without colors yields null here, so the whole badge is skipped rather than drawn in
    // default colors.
    color?.let { lColor ->
        val background = lColor.background.toColor()
        val textColor = lColor.text.toColor()
        Row(
            modifier = modifier
                .clip(RoundedCornerShape(80.dp))
                .background(background)
                .then(
                    if (onClick != null) Modifier.clickable(onClick = remember(onClick) { { onClick() } })
                    else Modifier
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A level with no name draws only the icon, with no text padding before it.
            level.name?.let { levelName ->
                Text(
                    text = levelName,
                    modifier = Modifier.padding(start = 8.dp, top = 2.dp, bottom = 2.dp),
                    color = textColor,
                    style = OctopusTheme.typography.caption1.medium
                )
            }
            // The icon is tinted with the text color and has no content description, so
            // accessibility services skip it.
            Icon(
                painter = OctopusTheme.icons.gamification.badge(),
                contentDescription = null,
                modifier = Modifier
                    .size(19.dp),
                tint = textColor
            )
        }
    }
}

@Composable
public fun OctopusGamificationIcon(
    level: Level,
    modifier: Modifier = Modifier
) {
    // Level colors depend on the current theme brightness
    val color = level.colors?.let {
        if (OctopusTheme.colorScheme.isDark()) it.dark else it.light
    }

    // The icon appears only when both the palette and its background are non-null. It is tinted
    // with the background color, not the text color used by the badge above.
    color?.let { lColor ->
        lColor.background?.let { background ->
            Icon(
                painter = OctopusTheme.icons.gamification.badge(),
                contentDescription = "Gamification Badge",
                modifier = modifier,
                tint = background.toColor()
            )
        }
    }
}

@Composable
@Preview
@Suppress("UnusedPrivateMember")
private fun OctopusBadgePreview() {
    OctopusTheme {

    }
}

@Composable
@Preview
@Suppress("UnusedPrivateMember")
private fun OctopusSmallBadgePreview() {
    OctopusTheme {

    }
}

@Composable
@Preview
@Suppress("UnusedPrivateMember")
private fun OctopusGamificationPreview() {
    OctopusTheme {

    }
}
