/*
 * Draws a reaction as a themed icon, or as its unicode emoji when the theme supplies no icon for
 * that kind. The forKind extension maps six known kinds to the theme's painter providers and
 * returns null for any other kind, which selects the emoji path.
 */
package com.dalnoren.sdk.ui.components

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.ui.OctopusIcons
import com.dalnoren.sdk.ui.OctopusTheme

@Composable
public fun ReactionImage(
    kind: OctopusItem.Reaction.Kind,
    modifier: Modifier = Modifier,
    contentDescription: String? = null
) {
    // The provider is a composable lambda. It is invoked inside the Image call, so the painter is
    // resolved during composition.
    val painterProvider = OctopusTheme.icons.content.reaction.forKind(kind)
    if (painterProvider != null) {
        Image(
            painter = painterProvider(),
            contentDescription = contentDescription,
            modifier = modifier,
            contentScale = ContentScale.Fit
        )
    } else {
        OctopusEmoji(emoji = kind.unicode, modifier = modifier)
    }
}

public fun OctopusIcons.Content.Reaction.forKind(
    kind: OctopusItem.Reaction.Kind
): (@Composable () -> Painter)? = when (kind) {
    // Only these six kinds have icon slots, and the else branch sends every other kind to the
    // emoji fallback.
    OctopusItem.Reaction.Kind.Heart -> heart
    OctopusItem.Reaction.Kind.Joy -> joy
    OctopusItem.Reaction.Kind.MouthOpen -> mouthOpen
    OctopusItem.Reaction.Kind.Clap -> clap
    OctopusItem.Reaction.Kind.Cry -> cry
    OctopusItem.Reaction.Kind.Rage -> rage
    else -> null
}
