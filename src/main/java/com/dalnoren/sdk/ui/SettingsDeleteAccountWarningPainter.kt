/*
 * Loads the delete-account warning drawable from the SDK's resources as a Painter. It can be
 * called only from composable code.
 */
package com.dalnoren.sdk.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource

internal object SettingsDeleteAccountWarningPainter {
    @Composable
    operator fun invoke(): Painter = painterResource(R.drawable.ic_octopus_settings_delete_account_warning)
}
