package com.dalnoren.sdk.ui.home

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.runtime.Composable

/** Default values of the home screen's parameters. */
object OctopusHomeDefaults {
    /** Keeps the bottom of the home content, the create-post bar included, above the navigation bar. */
    @Composable
    fun contentPadding(): PaddingValues = WindowInsets.navigationBars.asPaddingValues()
}
