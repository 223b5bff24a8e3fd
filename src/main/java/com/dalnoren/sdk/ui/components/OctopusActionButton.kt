/*
 * Draws a tappable row with an optional 24 dp leading visual followed by an optional counter or
 * text label. Taps play a haptic tick and then call the callback, and a long-click handler
 * switches the row to combined click handling. After the first composition, each change of the
 * reaction starts a coroutine that raises an animate flag for 200 ms. Two springs follow that flag
 * to enlarge and dim the leading visual, which then settles back. The previews show reaction and
 * label variants inside the theme.
 */
package com.dalnoren.sdk.ui.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.medium
import kotlinx.coroutines.delay

/**
 * Shows a count in preference to the label, and the content description defaults to the label. An
 * icon that is neither an ImageVector nor a Painter draws nothing and still blocks the painter,
 * reaction and emoji fallbacks.
 */
@Composable
fun OctopusActionButton(
    modifier: Modifier = Modifier,
    selected: Boolean = false,
    onClick: (() -> Unit)? = null,
    onLongClick: (() -> Unit)? = null,
    icon: Any? = null,
    painter: Painter? = null,
    emoji: String? = null,
    reaction: OctopusItem.Reaction.Kind? = null,
    count: Int? = null,
    label: String? = null,
    labelStyle: TextStyle = OctopusTheme.typography.caption1.medium,
    color: Color = OctopusTheme.colorScheme.gray700,
    selectedColor: Color = OctopusTheme.colorScheme.gray900,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    contentDescription: String? = label,
) {
    val hapticFeedback = LocalHapticFeedback.current

    // Both flags are remembered, so they survive recomposition and the effect below can tell its
    // first launch from later ones.
    var animate by remember { mutableStateOf(false) }
    var isFirstComposition by remember { mutableStateOf(true) }

    // Play a short bounce whenever the reaction changes, but not on the first composition
    LaunchedEffect(reaction) {
        // The first launch runs on entry with the initial reaction, so a button that already shows
        // a reaction does not bounce.
        if (isFirstComposition) {
            isFirstComposition = false
            return@LaunchedEffect
        }

        // If the reaction changes again within the 200 ms, LaunchedEffect cancels this run and
        // starts a new one, so animate stays true until the newer run finishes.
        animate = true
        delay(200)
        animate = false
    }

    // A damping ratio of 0.3 is underdamped, so both values overshoot and wobble before they
    // settle.
    val spring = spring<Float>(dampingRatio = 0.3f, stiffness = 400f)

    // When animate turns true the target becomes 1.4, and after 200 ms it returns to 1. The spring
    // may be retargeted before it reaches 1.4.
    val scale by animateFloatAsState(
        targetValue = if (animate) 1.4f else 1f,
        animationSpec = spring,
        label = "OctopusActionButton-scale",
    )
    val alpha by animateFloatAsState(
        targetValue = if (animate) 0.9f else 1f,
        animationSpec = spring,
        label = "OctopusActionButton-alpha",
    )

    // The layer block reads scale and alpha while drawing, so animation frames redraw the visual
    // without a new layout. It is applied only to the leading visual, not to the text.
    val animationModifier = Modifier.graphicsLayer {
        this.scaleX = scale
        this.scaleY = scale
        this.alpha = alpha
    }

    // With a long-click handler the role is ValuePicker, and the haptic tick plays only on a
    // normal click. Without any callback the row takes no clicks.
    val clickModifer = if (onLongClick != null) {
        Modifier.combinedClickable(
            role = Role.ValuePicker,
            onLongClick = onLongClick,
            onClick = {
                hapticFeedback.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                onClick?.invoke()
            },
        )
    } else if (onClick != null) {
        Modifier.clickable(
            role = Role.Button,
            onClick = {
                hapticFeedback.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                onClick()
            },
        )
    } else {
        Modifier
    }

    // The 44 dp minimums and minimumInteractiveComponentSize keep the touch target large even when
    // the content is small. Descendants are merged into one accessibility node only when a
    // description exists.
    Row(
        modifier
            .then(clickModifer)
            .heightIn(min = 44.dp)
            .widthIn(min = 44.dp)
            .minimumInteractiveComponentSize()
            .semantics(mergeDescendants = contentDescription != null) {
                role = Role.Button
                contentDescription?.let {
                    this.contentDescription = it
                }
            },
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The first matching source wins, in the order icon, painter, reaction, emoji.
        if (icon != null) {
            when (icon) {
                is ImageVector -> {
                    Icon(
                        imageVector = icon,
                        contentDescription = label,
                        modifier = Modifier.size(24.dp).then(animationModifier),
                        tint = color,
                    )
                }

                is Painter -> {
                    Icon(
                        painter = icon,
                        contentDescription = label,
                        modifier = Modifier.size(24.dp).then(animationModifier),
                        tint = color,
                    )
                }
            }
        } else if (painter != null) {
            Image(
                painter = painter,
                contentDescription = label,
                modifier = Modifier.size(24.dp).then(animationModifier),
            )
        } else if (reaction != null) {
            ReactionImage(
                kind = reaction,
                modifier = Modifier.size(24.dp).then(animationModifier),
                contentDescription = label,
            )
        } else if (emoji != null) {
            OctopusEmoji(
                emoji = emoji,
                modifier = Modifier.size(24.dp).then(animationModifier),
            )
        }

        // The 4 dp gap appears only when there is both a leading visual and text after it.
        if ((icon != null || painter != null || reaction != null || emoji != null) && (count != null || label != null)) {
            Spacer(Modifier.width(4.dp))
        }

        // Selection changes only the text colour, and icons are always tinted with color.
        val contentColor = if (selected) selectedColor else color

        if (count != null) {
            OctopusAnimatedCounter(
                count = count,
                color = contentColor,
                style = labelStyle,
            )
        } else if (label != null) {
            Text(
                text = label,
                color = contentColor,
                style = labelStyle,
            )
        }
    }
}

@OctopusPreview
@Composable
private fun OctopusActionButtonPreview() {
    OctopusTheme {
        OctopusActionButton(
            label = "Comment",
            count = 3,
        )
    }
}

@OctopusPreview
@Composable
private fun OctopusActionButtonHeartPreview() {
    OctopusTheme {
        OctopusActionButton(
            reaction = OctopusItem.Reaction.Kind.Heart,
            count = 5,
        )
    }
}

@OctopusPreview
@Composable
private fun OctopusActionButtonJoyPreview() {
    OctopusTheme {
        OctopusActionButton(
            reaction = OctopusItem.Reaction.Kind.Joy,
            count = 5,
        )
    }
}
