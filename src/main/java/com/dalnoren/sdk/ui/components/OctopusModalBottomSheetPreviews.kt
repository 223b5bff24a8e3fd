/*
 * Previews the modal bottom sheet at full width and a fixed 250 dp height. Its first argument is
 * an empty lambda, and its content is a composable lambda held in another object.
 */
package com.dalnoren.sdk.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object OctopusModalBottomSheetPreviews {
    internal val fixedHeightSheet: @Composable () -> Unit = {
        OctopusModalBottomSheet(
            {},
            Modifier
                .fillMaxWidth()
                .height(250.dp),
            content = ComposableSingletonsOctopusModalBottomSheetKt.`lambda-2`
        )
    }
}
