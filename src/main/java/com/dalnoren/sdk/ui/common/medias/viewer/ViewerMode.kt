package com.dalnoren.sdk.ui.common.medias.viewer

/**
 * Three exclusive modes; declaration order fixes their ordinals and comparisons.
 */
private enum class ViewerMode {
    Flying,
    Fading,
    Settled,
}
