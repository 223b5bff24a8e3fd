/*
 * Supplies the theme's text field colors. Containers and indicator lines are transparent in every
 * state, so only the text, placeholder and label carry color. It must be called from a composable,
 * because every gray is read from `OctopusTheme`.
 */
package com.dalnoren.sdk.ui.components

import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.dalnoren.sdk.ui.OctopusTheme

object OctopusTextFieldDefaults {

    /**
     * The error state uses no accent color. Error text and error placeholders both take gray700,
     * so an error shows only through other UI. Labels use gray700 in all four states.
     */
    @Composable
    fun colors(): TextFieldColors = TextFieldDefaults.colors(
        focusedTextColor = OctopusTheme.colorScheme.gray900,
        unfocusedTextColor = OctopusTheme.colorScheme.gray900,
        disabledTextColor = OctopusTheme.colorScheme.gray500,
        errorTextColor = OctopusTheme.colorScheme.gray700,

        focusedContainerColor = Color.Transparent,
        unfocusedContainerColor = Color.Transparent,
        disabledContainerColor = Color.Transparent,
        errorContainerColor = Color.Transparent,

        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
        disabledIndicatorColor = Color.Transparent,
        errorIndicatorColor = Color.Transparent,

        focusedPlaceholderColor = OctopusTheme.colorScheme.gray500,
        unfocusedPlaceholderColor = OctopusTheme.colorScheme.gray500,
        disabledPlaceholderColor = OctopusTheme.colorScheme.gray500,
        errorPlaceholderColor = OctopusTheme.colorScheme.gray700,
        
        focusedLabelColor = OctopusTheme.colorScheme.gray700,
        unfocusedLabelColor = OctopusTheme.colorScheme.gray700,
        disabledLabelColor = OctopusTheme.colorScheme.gray700,
        errorLabelColor = OctopusTheme.colorScheme.gray700,

        )
}
