package com.dalnoren.sdk.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.LayoutDirection
import com.dalnoren.sdk.test.mock.MockReactions

object OctopusReactionsPreviews {
    /**
     * Renders every entry of MockReactions.all under the fixed content id "preview".
     */
    internal val allReactions: @Composable () -> Unit = {
        OctopusReactions(
            contentId = "preview",
            reactions = MockReactions.all
        )
    }

    /**
     * Same data as `allReactions`, forced right-to-left to exercise mirrored layout.
     */
    internal val allReactionsRtl: @Composable () -> Unit = {
        OctopusReactions(
            contentId = "preview",
            reactions = MockReactions.all,
            direction = LayoutDirection.Rtl
        )
    }
}
