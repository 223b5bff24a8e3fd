package com.dalnoren.sdk.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.LayoutDirection
import com.dalnoren.sdk.test.mock.MockReactions

object ComposableSingletonsOctopusReactionsKt {
    /**
     * Renders every entry of MockReactions.all under the fixed content id "preview".
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        OctopusReactions(
            contentId = "preview",
            reactions = MockReactions.all
        )
    }

    /**
     * Same data as `lambda-1`, forced right-to-left to exercise mirrored layout.
     */
    internal val `lambda-2`: @Composable () -> Unit = {
        OctopusReactions(
            contentId = "preview",
            reactions = MockReactions.all,
            direction = LayoutDirection.Rtl
        )
    }
}
