/*
 * Creates one profile-picture editor per composition and draws its change-or-delete sheet. The
 * editor is remembered once and reads the latest picture flag and picker through state-backed
 * lambdas. Its showsMenu flag decides whether ProfilePictureEditMenu renders, so callers pass the
 * same editor to both.
 */
package com.dalnoren.sdk.ui.profile.components

import android.net.Uri

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.res.stringResource

import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.components.MenuItem
import com.dalnoren.sdk.ui.components.OctopusMenuSheet
import com.dalnoren.sdk.ui.utils.rememberImagePicker

@Composable
fun rememberProfilePictureEditor(
    hasPicture: Boolean,
    onPicked: (Uri) -> Unit,
): ProfilePictureEditor {
    // rememberUpdatedState lets the remembered editor see a new hasPicture without being rebuilt.
    val currentHasPicture by rememberUpdatedState(hasPicture)
    val picker by rememberUpdatedState(rememberImagePicker(onPicked))
    // With no keys, the editor and its menu state survive recomposition, and each lambda reads the
    // current value only when called.
    return remember {
        ProfilePictureEditor(picker = { picker }, hasPicture = { currentHasPicture })
    }
}

/** Change/delete menu for the profile picture, shown while the editor's menu is
 *  open. The delete action is last and marked destructive.
 */
@Composable
fun ProfilePictureEditMenu(editor: ProfilePictureEditor, onDeleted: () -> Unit) {
    // When the menu is closed, the sheet leaves composition entirely.
    if (!editor.showsMenu) return
    // Both actions close the menu first: replace does it inside the editor, and the delete item
    // does it before calling onDeleted.
    OctopusMenuSheet(
        onDismiss = editor::dismissMenu,
        items = listOf(
            MenuItem(
                title = stringResource(R.string.profile_edit_picture_change),
                onItemTap = remember(editor) { editor::replace },
                imageSource = OctopusTheme.icons.profile.editPicture(),
            ),
            MenuItem(
                title = stringResource(R.string.profile_edit_picture_delete),
                onItemTap = {
                    editor.dismissMenu()
                    onDeleted()
                },
                imageSource = OctopusTheme.icons.content.delete(),
                destructive = true,
            ),
        ),
    )
}
