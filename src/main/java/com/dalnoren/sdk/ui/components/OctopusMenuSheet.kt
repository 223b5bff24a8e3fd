package com.dalnoren.sdk.ui.components

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import com.dalnoren.sdk.ui.OctopusTheme

/**
 * An entry of an [OctopusMenuSheet].
 *
 * @param onItemTap Called on tap; the sheet stays open, the action closes it when it should.
 * @param imageSource Icon drawn before the title.
 * @param destructive Draws the entry in the alert colour, for actions such as delete or block.
 */
public data class MenuItem(
    val title: String,
    val onItemTap: () -> Unit,
    val imageSource: Painter? = null,
    val destructive: Boolean = false,
)

/** A bottom sheet listing [items] one per row, in order. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
public fun OctopusMenuSheet(
    onDismiss: () -> Unit,
    items: List<MenuItem>,
    modifier: Modifier = Modifier,
) {
    OctopusModalBottomSheet(onDismissRequest = onDismiss, modifier = modifier) {
        items.forEach { item ->
            OctopusSettingsItem(
                text = item.title,
                onClick = item.onItemTap,
                icon = item.imageSource,
                activeColor = if (item.destructive) OctopusTheme.colorScheme.alert else OctopusTheme.colorScheme.gray900,
            )
        }
    }
}

