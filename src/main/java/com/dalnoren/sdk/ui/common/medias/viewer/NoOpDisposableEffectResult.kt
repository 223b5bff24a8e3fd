/*
 * Effect result whose dispose does nothing, when no cleanup applies.
 */
package com.dalnoren.sdk.ui.common.medias.viewer

import androidx.compose.runtime.DisposableEffectResult

private object NoOpDisposableEffectResult : DisposableEffectResult {
    override fun dispose() {}
}
