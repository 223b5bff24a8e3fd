/*
 * Renders a 44dp icon button with the theme's more-actions icon in gray500 and passes taps to the
 * caller's onClick. A preview shows it inside the theme with a no-op click.
 */
package com.dalnoren.sdk.ui.posts.blocks

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R

/**
 * "More" menu button for post actions.
 *
 * @param onClick Callback when the button is clicked
 * @param modifier Compose modifier
 */
@Composable
fun PostMoreMenuButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    IconButton(
        onClick = onClick,
        modifier = modifier.size(44.dp),
        colors =
            IconButtonDefaults.iconButtonColors(
                contentColor = OctopusTheme.colorScheme.gray500, // Theme colors
            ),
    ) {
        // The icon takes no tint of its own, so it draws in the contentColor that the IconButton
        // colors above provide.
        Icon(
            painter = OctopusTheme.icons.moreActions(),
            contentDescription = "Menu",
        )
    }
}

@Preview
@Composable
private fun PostMoreMenuButtonPreview() {
    // The theme wrapper supplies the colorScheme and icons that the button reads.
    OctopusTheme {
        PostMoreMenuButton(onClick = {})
    }
}
