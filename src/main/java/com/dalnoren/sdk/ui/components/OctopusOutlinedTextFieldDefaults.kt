/*
 * Builds the Material 3 outlined text field colors for the SDK theme. colors() takes text,
 * container, label and placeholder colors from OctopusTextFieldDefaults.colors(), except the
 * disabled container, which is set to the theme's gray200. It takes all four border colors from
 * borderColors(). Both functions read OctopusTheme inside composition, so the result follows the
 * current theme.
 */
package com.dalnoren.sdk.ui.components

import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import com.dalnoren.sdk.ui.OctopusTheme

object OctopusOutlinedTextFieldDefaults {

    @Composable
    fun colors(): TextFieldColors {
        val textColorDefaults = OctopusTextFieldDefaults.colors()
        val borderColors = borderColors()
        // Slots not passed here, such as cursor and icon colors, keep Material's outlined
        // defaults.
        return OutlinedTextFieldDefaults.colors(
            focusedTextColor = textColorDefaults.focusedTextColor,
            unfocusedTextColor = textColorDefaults.unfocusedTextColor,
            disabledTextColor = textColorDefaults.disabledTextColor,
            errorTextColor = textColorDefaults.errorTextColor,
            focusedContainerColor = textColorDefaults.focusedContainerColor,
            unfocusedContainerColor = textColorDefaults.unfocusedContainerColor,
            disabledContainerColor = OctopusTheme.colorScheme.gray200,
            errorContainerColor = textColorDefaults.errorContainerColor,

            focusedBorderColor = borderColors.focusedColor,
            unfocusedBorderColor = borderColors.unfocusedColor,
            disabledBorderColor = borderColors.disabledColor,
            errorBorderColor = borderColors.errorColor,

            focusedLabelColor = textColorDefaults.focusedLabelColor,
            unfocusedLabelColor = textColorDefaults.unfocusedLabelColor,
            disabledLabelColor = textColorDefaults.disabledLabelColor,
            errorLabelColor = textColorDefaults.errorLabelColor,

            focusedPlaceholderColor = textColorDefaults.focusedPlaceholderColor,
            unfocusedPlaceholderColor = textColorDefaults.unfocusedPlaceholderColor,
            disabledPlaceholderColor = textColorDefaults.disabledPlaceholderColor,
            errorPlaceholderColor = textColorDefaults.errorPlaceholderColor
        )
    }

    @Composable
    fun borderColors(): BorderColors {
        // Unfocused and disabled borders are both gray300, so a disabled field stands apart from
        // an idle one by its gray200 container and disabled text colors, not by its border.
        return BorderColors(
            focusedColor = OctopusTheme.colorScheme.primary,
            unfocusedColor = OctopusTheme.colorScheme.gray300,
            disabledColor = OctopusTheme.colorScheme.gray300,
            errorColor = OctopusTheme.colorScheme.alert
        )
    }

    @Immutable
    data class BorderColors(
        val focusedColor: Color,
        val unfocusedColor: Color,
        val disabledColor: Color,
        val errorColor: Color
    )

}
