package com.dalnoren.sdk.ui.common.medias.viewer

import androidx.compose.ui.layout.LayoutCoordinates

// A plain non-Compose holder: changing the reference does not trigger recomposition.
internal class CoordinatesHolder { var value: LayoutCoordinates? = null }
