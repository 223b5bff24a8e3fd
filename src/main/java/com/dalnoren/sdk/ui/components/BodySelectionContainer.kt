package com.dalnoren.sdk.ui.components

import androidx.compose.foundation.text.selection.DisableSelection
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable

/**
 * Wraps [content] so that its text is selectable, or with selection disabled when
 * [enabled] is true.
 */
@Composable
fun BodySelectionContainer(enabled: Boolean, content: @Composable () -> Unit) {
    // Passing true turns selection off for content; false wraps it so its text can be selected.
    if (enabled) {
        DisableSelection(content)
    } else {
        SelectionContainer(content = content)
    }
}
