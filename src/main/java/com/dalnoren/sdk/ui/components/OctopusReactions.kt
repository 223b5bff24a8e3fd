/*
 * Renders a tappable reaction summary for one piece of content: the total reaction count beside up
 * to three overlapping emoji images. Tapping it opens a reactions list sheet. OctopusReactions
 * keeps one local boolean that both the touch click and the accessibility click set to true. While
 * that flag is true, OctopusReactionsListSheet is composed, and its dismiss callback sets the flag
 * back to false. Two extension functions map reaction kinds to visible and spoken strings.
 */
package com.dalnoren.sdk.ui.components

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.components.reactions.OctopusReactionsListSheet
import com.dalnoren.sdk.ui.utils.emojiOverlapBorder

/**
 * The counter's side comes from the direction parameter, not from the ambient layout direction, so
 * callers must pass Rtl themselves to get the mirrored order.
 */
@Composable
public fun OctopusReactions(
  contentId: String,
  reactions: List<OctopusItem.ReactionCount>,
  modifier: Modifier = Modifier,
  direction: LayoutDirection = LayoutDirection.Ltr,
) {
  // Remembered so it survives recomposition; it is the only state linking the row's click paths to
  // the sheet.
  val reactionSheetState = remember { mutableStateOf(false) }
  // The total covers every kind, not just the three drawn; counts 5, 2, 1 and 4 give 12 while only
  // three emojis appear, and an empty list gives 0.
  val count = reactions.sumOf { it.count }
  // The count is passed twice: once to pick the plural form and once as the format argument.
  val label =
    pluralStringResource(id = R.plurals.accessibility_reaction_count_count, count = count, count)
  val seeAllLabel = stringResource(R.string.accessibility_reaction_summary_see_all)
  Row(
    modifier
      .animateContentSize()
      .semantics {
        contentDescription = label
        // Returning true reports the action as handled; this mirrors the clickable below so touch
        // and screen readers open the same sheet.
        onClick(label = seeAllLabel) {
          reactionSheetState.value = true
          true
        }
      }
      .clickable(role = Role.Button) { reactionSheetState.value = true }
      .defaultMinSize(minWidth = 44.dp, minHeight = 44.dp),
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.spacedBy(2.dp),
  ) {
    // The counter leads the emojis in RTL and trails them in LTR
    if (direction == LayoutDirection.Rtl) {
      OctopusAnimatedCounter(
        count = count,
        color = OctopusTheme.colorScheme.gray700,
        style = OctopusTheme.typography.caption1,
      )
    }
    // Read once and passed to emojiOverlapBorder for every emoji image.
    val backgroundColor = OctopusTheme.colorScheme.background
    // The -8dp spacing overlaps each 20dp emoji with the previous one, so three emojis span 20 +
    // 12 + 12 = 44dp.
    Row(
      modifier = Modifier.animateContentSize(),
      verticalAlignment = Alignment.CenterVertically,
      horizontalArrangement = Arrangement.spacedBy((-8).dp),
    ) {
      // Only the first three entries in list order are drawn; a shorter list draws fewer, and an
      // empty list draws none.
      reactions.take(3).forEach {
        ReactionImage(
          kind = it.reactionKind,
          modifier = Modifier.size(20.dp).emojiOverlapBorder(backgroundColor),
        )
      }
    }
    if (direction == LayoutDirection.Ltr) {
      OctopusAnimatedCounter(
        count = count,
        color = OctopusTheme.colorScheme.gray700,
        style = OctopusTheme.typography.caption1,
      )
    }
  }
  // The sheet is composed only while the flag is true, and dismissing it removes the sheet by
  // clearing the flag.
  if (reactionSheetState.value) {
    OctopusReactionsListSheet(
      contentId = contentId,
      reactions = reactions,
      onDismissRequest = { reactionSheetState.value = false },
    )
  }
}

@Composable
internal fun OctopusItem.Reaction.Kind.getAccessibilityLabel() =
  stringResource(
    when (this) {
      // Any kind not listed falls back to the unknown accessibility label.
      OctopusItem.Reaction.Kind.Heart -> R.string.accessibility_reaction_like
      OctopusItem.Reaction.Kind.Joy -> R.string.accessibility_reaction_joy
      OctopusItem.Reaction.Kind.MouthOpen -> R.string.accessibility_reaction_surprise
      OctopusItem.Reaction.Kind.Clap -> R.string.accessibility_reaction_congrats
      OctopusItem.Reaction.Kind.Cry -> R.string.accessibility_reaction_cry
      OctopusItem.Reaction.Kind.Rage -> R.string.accessibility_reaction_rage
      else -> R.string.accessibility_reaction_unknown
    }
  )

@Composable
internal fun OctopusItem.Reaction.Kind.getLabel() =
  stringResource(
    when (this) {
      // Unlike the accessibility mapping, unlisted kinds fall back to the heart label here.
      OctopusItem.Reaction.Kind.Heart -> R.string.content_aggregated_info_reaction_heart
      OctopusItem.Reaction.Kind.Joy -> R.string.content_aggregated_info_reaction_joy
      OctopusItem.Reaction.Kind.MouthOpen -> R.string.content_aggregated_info_reaction_mouth_open
      OctopusItem.Reaction.Kind.Clap -> R.string.content_aggregated_info_reaction_clap
      OctopusItem.Reaction.Kind.Cry -> R.string.content_aggregated_info_reaction_cry
      OctopusItem.Reaction.Kind.Rage -> R.string.content_aggregated_info_reaction_rage
      else -> R.string.content_aggregated_info_reaction_heart
    }
  )

@Preview
@Composable
private fun OctopusReactionsPreview() {
  // Both previews compose the theme with an empty body, so they show nothing of this component.
  OctopusTheme {}
}

@Preview
@Composable
private fun OctopusReactionsRtlPreview() {
  OctopusTheme {}
}
