/*
 * Renders the more-menu button alone, passing only a no-op click handler.
 */
package com.dalnoren.sdk.ui.responses.blocks

import androidx.compose.runtime.Composable

@Composable
public fun ResponseMoreMenuButtonUnpaddedPreview()
{
  ResponseMoreMenuButton(
    onClick = {}
  )
}
