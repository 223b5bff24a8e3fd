package com.dalnoren.sdk.ui.utils

import java.util.WeakHashMap

/**
 * Reference-counts `softInputMode` leases per window. The mode found when the first holder
 * acquires is restored once the last holder releases.
 */
internal class SoftInputModeLeases<W>(
    private val readMode: (W) -> Int?,
    private val writeMode: (W, Int) -> Unit,
) {
    private class Lease(val originalMode: Int?, var holders: Int)

    /**
     * Weak keys drop a lease once its window is otherwise unreachable.
     */
    private val leases = WeakHashMap<W, Lease>()

    fun acquire(window: W, mode: Int) {
        val lease = leases[window]
        if (lease == null) {
            // The mode is read before writing, so the last release can restore it.
            leases[window] = Lease(readMode(window), holders = 1)
            writeMode(window, mode)
        } else {
            lease.holders += 1
            val current = readMode(window)
            // Only write when the adjust bits differ from this holder's mode.
            if (current == null || (current and ADJUST_MASK) != (mode and ADJUST_MASK)) {
                writeMode(window, mode)
            }
        }
    }

    fun release(window: W) {
        // A release with no lease is ignored.
        val lease = leases[window] ?: return
        lease.holders -= 1
        if (lease.holders <= 0) {
            leases.remove(window)
            // A null original mode leaves the last written mode in place.
            lease.originalMode?.let { writeMode(window, it) }
        }
    }

    private companion object {
        const val ADJUST_MASK = 0xF0
    }
}
