package com.dalnoren.sdk.ui.components

import android.content.res.Configuration
import androidx.compose.ui.tooling.preview.Preview

/** Previews a component in the light and the dark theme. */
@Preview(name = "Light")
@Preview(name = "Dark", uiMode = Configuration.UI_MODE_NIGHT_YES)
internal annotation class OctopusPreview

/** Previews a component laid out right to left. */
@Preview(name = "RTL", locale = "ar")
internal annotation class RtlPreview
