/*
 * Draws the "more actions" trigger for a response as a 44dp-wide tappable box with a 20dp icon
 * pinned to its top end. One MutableInteractionSource is shared between the Box's clickable, which
 * draws no indication of its own, and the Icon's indication modifier. A press anywhere in the box
 * therefore ripples only as an unbounded 16dp circle around the icon. A preview renders the button
 * inside the theme.
 */
package com.dalnoren.sdk.ui.responses.blocks

import androidx.compose.foundation.clickable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R

@Composable
internal fun ResponseMoreMenuButton(onClick: () -> Unit, modifier: Modifier = Modifier) {
    // Shared so the ripple is drawn around the icon while the whole box is clickable
    val interactionSource = remember { MutableInteractionSource() }

    // The fixed width and TopEnd alignment keep the icon in the top-right corner whatever height
    // the parent gives. Role.Button lets accessibility services announce the box as a button.
    Box(
        modifier =
            modifier
                .width(44.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    role = Role.Button,
                    onClick = onClick,
                ),
        contentAlignment = Alignment.TopEnd,
    ) {
        // Indication comes after padding in the chain, so the ripple is centred on the 20dp icon
        // itself. Because the ripple is unbounded with a 16dp radius, it spreads past the icon
        // into the padding.
        Icon(
            modifier =
                Modifier
                    .padding(top = 9.dp, end = 12.dp, bottom = 8.dp)
                    .indication(
                        interactionSource = interactionSource,
                        indication = ripple(
                            bounded = false,
                            radius = 16.dp
                        ),
                    )
                    .size(20.dp),
            painter = OctopusTheme.icons.moreActions(),
            contentDescription = stringResource(R.string.accessibility_common_more),
            tint = OctopusTheme.colorScheme.gray500,
        )
    }
}

@Preview
@Composable
private fun ResponseMoreMenuButtonPreview() {
    OctopusTheme {
        Row(modifier = Modifier.padding(25.dp)) {
            // A Row wrapper with 25dp padding leaves room for the unbounded ripple to show in the
            // preview.
            ResponseMoreMenuButton(onClick = {})
        }
    }
}
