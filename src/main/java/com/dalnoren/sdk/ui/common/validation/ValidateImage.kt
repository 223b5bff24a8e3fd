package com.dalnoren.sdk.ui.common.validation

import android.util.Size

/**
 * Checks that a picture is big enough and not too elongated: its shorter side must reach
 * [MIN_SIZE] pixels and its longer side be at most [MAX_RATIO] times the shorter one. Unknown
 * dimensions (0x0) fail.
 */
class ValidateImage {
    operator fun invoke(dimensions: Size): PictureValidationError? {
        val shorter = minOf(dimensions.width, dimensions.height)
        val longer = maxOf(dimensions.width, dimensions.height)
        return if (shorter < MIN_SIZE || longer > shorter * MAX_RATIO) {
            PictureValidationError.InvalidDimensions
        } else {
            null
        }
    }

    private companion object {
        const val MIN_SIZE = 100
        const val MAX_RATIO = 4
    }
}
