package com.dalnoren.sdk.ui.profile.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.dalnoren.sdk.ui.utils.ImagePicker

/** Behavior of the profile-picture edit action.
 *
 *  Keeps the tap logic in one place; the composable below only wires [edit] and
 *  the dismissible menu sheet to whatever button it is rendered on.
 */
class ProfilePictureEditor internal constructor(
    private val picker: () -> ImagePicker,
    private val hasPicture: () -> Boolean,
) {
    /**
     * Compose state, so composables reading it recompose; only edit, replace and dismissMenu
     * change it.
     */
    var showsMenu by mutableStateOf(false)
        private set

    /** A user with a picture gets a change-or-delete menu; one without opens the
     *  picker directly.
     */
    fun edit() {
        if (hasPicture()) {
            showsMenu = true
        } else {
            picker().launch()
        }
    }

    internal fun replace() {
        // Closes the menu first, so the sheet does not stay open once the picker is launched.
        showsMenu = false
        picker().launch()
    }

    internal fun dismissMenu() {
        showsMenu = false
    }
}
