/*
 * Draws the clear-text icon for the nickname field: a 20 dp glyph, tinted gray, with the common
 * delete label as its content description.
 */
package com.dalnoren.sdk.ui.profile.current.nickname

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R

internal object ValidateNicknameClearIconLambda {
    @Composable
    operator fun invoke() {
        // Painter and tint come from OctopusTheme, so the icon follows the theme in use.
        Icon(
            painter = OctopusTheme.icons.clearText(),
            contentDescription = stringResource(R.string.common_delete),
            modifier = Modifier.size(20.dp),
            tint = OctopusTheme.colorScheme.gray700,
        )
    }
}
