package com.dalnoren.sdk.ui.gamification

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalnoren.sdk.test.mock.MockCommunityConfig

/**
 * Gamification sheet preview content.
 *
 * Renders the sheet using the mock community configuration.
 */
@Suppress("FunctionName", "ktlint:standard:function-naming")
private val GamificationSheetPreviewLambda: @Composable () -> Unit = {
    OctopusGamificationSheet(
        MockCommunityConfig.default,
        {},
        modifier = Modifier
            .fillMaxWidth()
            .height(600.dp),
    )
}
