/*
 * Singleton composable lambda that draws the vertical three-dot overflow icon, with an
 * accessibility description read from a string resource.
 */
package com.dalnoren.sdk.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dalnoren.sdk.ui.R

/**
 * @suppress
 */
internal object OctopusTopAppBarMoreIconLambda : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The description is resolved at composition time, so it follows the current locale.
        Icon(
            imageVector = Icons.Default.MoreVert,
            contentDescription = stringResource(R.string.accessibility_common_more),
        )
    }
}
