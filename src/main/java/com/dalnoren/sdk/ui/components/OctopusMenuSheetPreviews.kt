/*
 * Provides a composable preview of the menu sheet with two entries whose labels come from string
 * resources. Only the first entry gets an icon from the theme, so entries with and without an icon
 * appear side by side in a sheet 250 dp tall.
 */
package com.dalnoren.sdk.ui.components

import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R

internal object OctopusMenuSheetPreviews {
    /**
     * Every lambda argument here is empty, so nothing in the preview responds when used.
     */
    internal val itemsWithAndWithoutIcon: @Composable () -> Unit = {
        OctopusMenuSheet(
            {},
            listOf(
                MenuItem(
                    stringResource(R.string.settings_terms_of_use),
                    {},
                    OctopusTheme.icons.settings.info()
                ),
                MenuItem(stringResource(R.string.settings_report_content), {})
            ),
            Modifier
                .height(250.dp)
        )
    }
}
