/*
 * Previews the network-error screen state. It shows the theme's network-error icon and the
 * no-network message, with a retry label paired with an empty action.
 */
package com.dalnoren.sdk.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R

internal object OctopusScreenStatePreviews {
    internal val networkError: @Composable () -> Unit = {
        OctopusScreenState(
            OctopusTheme.icons.screenStates.networkError(),
            stringResource(R.string.error_no_network),
            action = stringResource(R.string.common_retry) to { }
        )
    }
}
