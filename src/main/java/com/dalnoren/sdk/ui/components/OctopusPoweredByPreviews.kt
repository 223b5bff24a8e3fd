/*
 * Previews the powered-by component with null as its first argument, stretched to the full
 * available width.
 */
package com.dalnoren.sdk.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object OctopusPoweredByPreviews {
    internal val withoutCommunityConfig: @Composable () -> Unit = {
        OctopusPoweredBy(null, Modifier.fillMaxWidth())
    }
}
