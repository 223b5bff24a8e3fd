package com.dalnoren.sdk.ui.posts.blocks

import androidx.compose.foundation.clickable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.medium

/**
 * A composable that renders the name of the group a post is attributed to.
 *
 * The text is shown in the primary color and is clickable with a button role when [onClick] is
 * provided.
 *
 * @param groupName The display name of the group.
 * @param onClick The action to run when the group name is tapped, or `null` if the group should not be navigable.
 * @param modifier The [Modifier] to be applied to the layout.
 */
@Composable
fun PostGroupLink(
  groupName: String,
  onClick: (() -> Unit)?,
  modifier: Modifier = Modifier,
) {
  Text(
    text = groupName,
    modifier =
      modifier
        .then(
          if (onClick != null) {
            // The click handler is attached only when onClick is non-null. Role.Button makes
            // accessibility services announce the name as a button.
            Modifier.clickable(role = Role.Button, onClick = onClick)
          } else {
            // An empty Modifier makes then() a no-op. A name without a handler gets no ripple,
            // focus or button role.
            Modifier
          },
        ),
    color = OctopusTheme.colorScheme.primary,
    style = OctopusTheme.typography.caption1.medium,
  )
}

/**
 * The two previews cover both branches, with and without a click handler.
 */
@Composable
private fun PostGroupLinkTappablePreview() {
  OctopusTheme {
    PostGroupLink(
      groupName = "Mon groupe",
      onClick = {},
    )
  }
}

@Composable
private fun PostGroupLinkPlainPreview() {
  OctopusTheme {
    PostGroupLink(
      groupName = "Mon groupe",
      onClick = null,
    )
  }
}
