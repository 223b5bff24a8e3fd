/*
 * Returns the theme's empty-content painter. It reads OctopusTheme, so it must be invoked during
 * composition.
 */
package com.dalnoren.sdk.ui.profile.activity

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import com.dalnoren.sdk.ui.OctopusTheme

private object OtherUserPostsEmptyIcon : @Composable () -> Painter {
    @Composable
    override fun invoke(): Painter = OctopusTheme.icons.screenStates.emptyContent()
}
