package com.dalnoren.sdk.ui.profile.current.nickname

import com.dalnoren.sdk.domain.model.CurrentUserProfile
import com.dalnoren.sdk.domain.model.Resource
import com.dalnoren.sdk.domain.repository.ProfileUpdateError
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.common.UiText

/**
 * The nickname choice form, as a value type: every transition is an immutable copy.
 *
 * [revision] is bumped when the nickname is replaced by an explicit action (clearing or picking
 * a suggestion), so that such updates can be told apart from plain keystrokes.
 */
internal data class NicknameChoiceForm(
    val nickname: String,
    val error: UiText? = null,
    val pictureError: UiText? = null,
    val suggestions: List<String> = emptyList(),
    val revision: Int = 0,
) {
    /**
     * Tests the untrimmed text, so a nickname made only of spaces still counts as submittable.
     */
    val canSubmit: Boolean
        get() = nickname.isNotEmpty()

    val showsClearButton: Boolean
        get() = nickname.isNotEmpty()

    /**
     * Applies one keystroke. An edit drops the error of the previous attempt and keeps the
     * suggestions.
     */
    fun edit(text: String): NicknameChoiceForm =
        if (text == nickname) {
            // Leaves the error in place when the text is unchanged, so a repeated event cannot
            // wipe it.
            this
        } else {
            copy(nickname = text, error = null)
        }

    /** Empties the nickname and bumps the revision. */
    fun clear(): NicknameChoiceForm = edit("").copy(revision = revision + 1)

    /** Replaces the nickname with the picked suggestion and bumps the revision. */
    fun pick(suggestion: String): NicknameChoiceForm =
        edit(suggestion).copy(revision = revision + 1)

    /**
     * Passing null clears the nickname error.
     */
    fun withError(error: UiText?): NicknameChoiceForm = copy(error = error)

    /**
     * Passing null clears the picture error.
     */
    fun withPictureError(error: UiText?): NicknameChoiceForm = copy(pictureError = error)

    /** Checks the trimmed nickname length against the allowed range. */
    fun localError(currentNickname: String): UiText? {
        // Trimming makes "  abc " count as three characters, both here and in the saved profile.
        val trimmed = nickname.trim()
        // The user's own nickname is always accepted.
        if (trimmed == currentNickname) {
            // This return comes before the range check, so the user's own nickname passes even
            // when its length is out of range.
            return null
        }

        val length = trimmed.length
        // IntRange membership includes both ends, so lengths equal to first or last are valid.
        val valid = length in CurrentUserProfile.NICKNAME_LENGTH
        return if (valid) {
            null
        } else {
            // The message arguments are the two range bounds, in order, first then last.
            UiText.StringResource(
                R.string.profile_edit_error_nickname_min_length_max_length,
                listOf(
                    CurrentUserProfile.NICKNAME_LENGTH.first,
                    CurrentUserProfile.NICKNAME_LENGTH.last,
                ),
            )
        }
    }

    /**
     * The profile to save: the trimmed nickname, confirmed, and the given picture, confirmed,
     * when [pictureChanged]. An unchanged picture keeps whatever the profile already had.
     */
    fun updatedProfile(
        current: CurrentUserProfile,
        picture: Resource?,
        pictureChanged: Boolean,
    ): CurrentUserProfile =
        current.copy(
            nickname = nickname.trim(),
            picture = if (pictureChanged) picture else current.picture,
            hasConfirmedNickname = true,
            hasConfirmedPicture = if (pictureChanged) true else current.hasConfirmedPicture,
        )

    /**
     * Applies the server's errors to the form and returns, joined, the ones the form does not
     * show. Nickname errors become [error], picture errors become [pictureError], and an
     * already used nickname brings its suggestions.
     */
    fun applying(errors: List<ProfileUpdateError>): Pair<NicknameChoiceForm, UiText?> {
        val messages = mutableListOf<String>()
        val pictureMessages = mutableListOf<String>()
        val others = mutableListOf<String>()
        // Suggestions stay as they were unless an AlreadyUsed error brings new ones.
        var suggestions = this.suggestions
        for (error in errors) {
            when (error) {
                is ProfileUpdateError.NicknameError.AlreadyUsed -> {
                    messages += error.errorMessage
                    // A later AlreadyUsed error replaces the suggestions of an earlier one.
                    suggestions = error.suggestedNicknames
                }
                is ProfileUpdateError.NicknameError -> messages += error.errorMessage
                is ProfileUpdateError.NicknameError.CharLimitReached ->
                    messages += error.errorMessage
                is ProfileUpdateError.PictureError -> pictureMessages += error.errorMessage
                else -> others += error.errorMessage
            }
        }
        // A category with no new messages keeps its earlier error, so an empty list gives back an
        // equal form.
        val form = copy(
            error = messages.joined() ?: error,
            pictureError = pictureMessages.joined() ?: pictureError,
            suggestions = suggestions,
        )
        // The second value is null when every error was shown on the form.
        return form to others.joined()
    }

    /**
     * Null for an empty list, otherwise one line per message: ["a", "b"] gives "a\nb".
     */
    private fun List<String>.joined(): UiText? =
        takeIf { it.isNotEmpty() }?.let { UiText.DynamicString(it.joinToString("\n")) }

    /**
     * opening starts revision at 1 rather than the default 0.
     */
    companion object {

        /**
         * Opens the form: the nickname field is seeded with the user's own nickname unless the
         * caller forces an empty one.
         */
        fun opening(profile: CurrentUserProfile, forceNicknameChoice: Boolean): NicknameChoiceForm =
            NicknameChoiceForm(
                nickname = if (forceNicknameChoice) "" else profile.nickname,
                revision = 1,
            )
    }
}
