/*
 * Groups the server's refusals of a profile change into one sealed family per field, each carrying
 * the server's message as the errorMessage that ServerError asks for. Callers can match on the
 * field first to place the message, then on the cause. Each field family ends in an Unknown case,
 * so an unrecognised cause still lands on the right field.
 */
package com.dalnoren.sdk.domain.repository

import com.dalnoren.sdk.domain.network.ServerError

/** Why the server refused a profile change, by field. */
sealed class ProfileUpdateError(override val errorMessage: String) : ServerError {

    sealed class EmailError(message: String) : ProfileUpdateError(message) {
        class AlreadyTaken(message: String) : EmailError(message)
        class BadFormat(message: String) : EmailError(message)
        class Unknown(message: String) : EmailError(message)
    }

    sealed class NicknameError(message: String) : ProfileUpdateError(message) {
        /** @param suggestedNicknames free nicknames close to the chosen one */
        class AlreadyUsed(message: String, val suggestedNicknames: List<String> = emptyList()) : NicknameError(message)
        class BadFormat(message: String) : NicknameError(message)
        /**
         * bannedWords lists the words the server objected to and has no default, unlike
         * suggestedNicknames.
         */
        class BannedWords(message: String, val bannedWords: List<String>) : NicknameError(message)
        class CharLimitReached(message: String) : NicknameError(message)
        class Unknown(message: String) : NicknameError(message)
    }

    sealed class PictureError(message: String) : ProfileUpdateError(message) {
        class Unknown(message: String) : PictureError(message)
    }

    sealed class BioError(message: String) : ProfileUpdateError(message) {
        class BadFormat(message: String) : BioError(message)
        class BannedWords(message: String, val bannedWords: List<String>) : BioError(message)
        class CharLimitReached(message: String) : BioError(message)
        class Unknown(message: String) : BioError(message)
    }

    /**
     * For refusals not tied to any one field.
     */
    class OtherError(message: String) : ProfileUpdateError(message)
}
