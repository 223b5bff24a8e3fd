/*
 * Checks email format by regex; null means valid.
 */
package com.dalnoren.sdk.ui.common.validation

class ValidateEmail {
    private val emailRegex by lazy {
        "^[A-Za-z][A-Za-z0-9+_.-]+@[A-Za-z0-9.-]+\\.[A-Za-z]+$".toRegex()
    }

    operator fun invoke(text: String): EmailValidationError? {
        if (emailRegex.matches(text)) {
            return null
        }

        return EmailValidationError.InvalidFormat
    }
}
