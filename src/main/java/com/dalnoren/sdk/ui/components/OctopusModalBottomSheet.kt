@file:OptIn(ExperimentalMaterial3Api::class)

package com.dalnoren.sdk.ui.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.dalnoren.sdk.ui.OctopusTheme

/**
 * OctopusModalBottomSheet is a modal bottom sheet component
 * that follows the Octopus Design System.
 *
 * It is based on Material 3 ModalBottomSheet but applies Octopus Theme defaults
 * (background/content color) and wraps content with the locale provider.
 *
 * Accessibility:
 * - The sheet content is wrapped with [OctopusLocaleWrapper] to ensure localized strings are
 *   applied inside the modal window.
 * - Use a descriptive top-level content (or set headings) in `content` to help screen readers
 *   understand the purpose of the sheet.
 *
 * Usability:
 * - Dismissing via the user (swipe down / back / scrim) will invoke [onDismissRequest].
 *
 * @param onDismissRequest Called when the sheet should be dismissed
 * (e.g., user interaction, back press, or scrim tap).
 * @param modifier The modifier to apply to the sheet surface container.
 * @param state The state of the bottom sheet.
 * @param content The content to display inside the modal bottom sheet (column scope).
 *
 * Example:
 * ```
 * OctopusModalBottomSheet(onDismissRequest = { /* hide/remove content */ }) {
 * Text("Hello Octopus")
 * Button(onClick = { /* close */ }) { Text("Close") }
 * }
 * ```
 */
@Composable
fun OctopusModalBottomSheet(
	onDismissRequest: () -> Unit,
	modifier: Modifier = Modifier,
	state: SheetState = rememberModalBottomSheetState(),
	content: @Composable ColumnScope.() -> Unit
) {
	// Colors come from the Octopus theme rather than the Material defaults, so this sheet has to
	// be called under OctopusTheme.
	ModalBottomSheet(
		onDismissRequest = onDismissRequest,
		modifier = modifier,
		sheetState = state,
		containerColor = OctopusTheme.colorScheme.background,
		contentColor = OctopusTheme.colorScheme.gray900,
		dragHandle = { BottomSheetDefaults.DragHandle() }
	) {
		// The wrapper sits inside the sheet content, so it covers everything the caller passes but
		// not the drag handle slot.
		OctopusLocaleWrapper {
			content()
		}
	}
}

// region Previews

@Preview
@Composable
private fun OctopusModalBottomSheetPreview() {
	OctopusTheme {
		// OctopusTheme is needed here because the sheet reads OctopusTheme.colorScheme.
		OctopusModalBottomSheet(onDismissRequest = {}) {}
	}
}

// endregion
