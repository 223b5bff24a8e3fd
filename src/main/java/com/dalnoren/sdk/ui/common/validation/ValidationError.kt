package com.dalnoren.sdk.ui.common.validation

import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.common.UiText

/** Why a value a user entered cannot be sent, with the message that tells them. */
open class ValidationError(val message: UiText) {
    /** A message worded by the server, shown as is. */
    constructor(message: String) : this(UiText.DynamicString(message))
}

/** A text outside its allowed length. */
sealed class TextValidationError(message: UiText) : ValidationError(message) {
    class TooShort(val length: Int, val minLength: Int, message: UiText) : TextValidationError(message)
    class TooLong(val length: Int, val maxLength: Int, message: UiText) : TextValidationError(message)
}

/** A picture that cannot be used. */
sealed class PictureValidationError(message: UiText) : ValidationError(message) {
    /** Too small, or too far from a square, to show well in a card. */
    data object InvalidDimensions :
        PictureValidationError(UiText.StringResource(R.string.picture_selection_error_max_ratio_min_size))
}

/** An e-mail address that cannot be used. */
enum class EmailValidationError { InvalidFormat }
