/*
 * Draws the theme's more-actions icon with the shared "more" accessibility label, as a
 * parameterless composable object that fits any () -> Unit slot.
 */
package com.dalnoren.sdk.ui.profile.activity

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import kotlin.Unit

private object ActivityScreenMoreIcon : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            painter = OctopusTheme.icons.moreActions(),
            contentDescription = stringResource(R.string.accessibility_common_more),
        )
    }
}
