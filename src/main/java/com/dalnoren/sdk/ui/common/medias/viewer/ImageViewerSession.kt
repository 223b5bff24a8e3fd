/*
 * Holds one shared count of open image viewers; each open should be paired with one close, and
 * update applies each change atomically for collectors of count.
 */
package com.dalnoren.sdk.ui.common.medias.viewer

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Observable count of image viewers currently open.
 */
internal object ImageViewerSession {
    private val openCount = MutableStateFlow(0)
    val count: StateFlow<Int> = openCount.asStateFlow()

    fun onOpened() = openCount.update { it + 1 }

    /**
     * Clamped at zero, so an unmatched close cannot make the count negative.
     */
    fun onClosed() = openCount.update { (it - 1).coerceAtLeast(0) }
}
