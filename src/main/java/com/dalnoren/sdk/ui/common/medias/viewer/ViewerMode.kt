/*
 * Three plain constants, Flying, Fading and Settled, with no fields or behavior.
 */
package com.dalnoren.sdk.ui.common.medias.viewer

internal enum class ViewerMode {
    Flying,
    Fading,
    Settled,
}
