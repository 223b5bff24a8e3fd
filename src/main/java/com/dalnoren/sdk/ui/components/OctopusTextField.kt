/*
 * Text inputs for drafts and profiles, and a preview of an attached image. The borderless field
 * wraps BasicTextField in the Material decoration box. The two outlined-field overloads differ
 * only in value type and share one private frame. That frame owns the interaction source, hands it
 * to the field, listens on it for taps meant for onClick, and places the error text below. The
 * image preview overlays a delete button that is composed only while editing is enabled.
 */
package com.dalnoren.sdk.ui.components

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.dalnoren.sdk.domain.model.Media
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R

/**
 * A borderless multi-line text field (post and comment bodies): only the text, the placeholder
 * while empty, and the given [contentPadding] around them.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OctopusTextField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    textStyle: TextStyle = OctopusTheme.typography.body2,
    placeholder: String? = null,
    isError: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    singleLine: Boolean = false,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    contentPadding: PaddingValues = PaddingValues(0.dp),
) {
    // The same colour set drives both the text colour chosen below and the decoration box, so text
    // and indicator colours agree.
    val colors = OctopusTextFieldDefaults.colors()
    // One remembered source is passed to both BasicTextField and DecorationBox, so the decoration
    // sees the field's focus and presses. A new instance on each recomposition would lose that
    // state.
    val interactionSource = remember { MutableInteractionSource() }
    // BasicTextField takes its text colour from the style only.
    val textColor = when {
        // Disabled wins over error: with enabled false and isError true, the text gets the
        // disabled colour.
        !enabled -> colors.disabledTextColor
        // Only reached when enabled, so an error shows in the error colour only on a field the
        // user can edit.
        isError -> colors.errorTextColor
        else -> colors.focusedTextColor
    }
    // No visual transformation is applied to the text, so the decoration box gets None to match.
    // It uses value.text to decide whether the placeholder shows.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        textStyle = textStyle.copy(color = textColor),
        keyboardOptions = keyboardOptions,
        singleLine = singleLine,
        maxLines = maxLines,
        minLines = minLines,
        onTextLayout = onTextLayout,
        interactionSource = interactionSource,
        cursorBrush = SolidColor(OctopusTheme.colorScheme.primary),
        decorationBox = { innerTextField ->
            TextFieldDefaults.DecorationBox(
                value = value.text,
                innerTextField = innerTextField,
                enabled = enabled,
                singleLine = singleLine,
                visualTransformation = VisualTransformation.None,
                interactionSource = interactionSource,
                isError = isError,
                placeholder = placeholder?.let { { Text(text = it, style = textStyle) } },
                colors = colors,
                contentPadding = contentPadding,
            )
        },
    )
}

/**
 * An outlined text field (profile nickname and bio) with its error message below. With
 * [onClick] the field cannot be typed in and a tap calls it instead, for values the host app
 * manages.
 */
@Composable
fun OctopusOutlinedTextField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    editable: Boolean = true,
    textStyle: TextStyle = OctopusTheme.typography.body2,
    placeholder: String? = null,
    errorMessage: String? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
) {
    // The frame supplies the interaction source. readOnly becomes true whenever onClick is given,
    // so the field takes no typing but still reports its presses to the frame.
    OutlinedTextFieldFrame(onClick, errorMessage) { interactionSource ->
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = modifier,
            enabled = editable,
            readOnly = onClick != null,
            textStyle = textStyle,
            placeholder = placeholder?.let { { Text(text = it, style = textStyle) } },
            isError = errorMessage != null,
            keyboardOptions = keyboardOptions,
            singleLine = singleLine,
            maxLines = maxLines,
            minLines = minLines,
            interactionSource = interactionSource,
            shape = RoundedCornerShape(8.dp),
            colors = OctopusOutlinedTextFieldDefaults.colors(),
        )
    }
}

/** The same as the other [OctopusOutlinedTextField], for a plain string value. */
@Composable
fun OctopusOutlinedTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    editable: Boolean = true,
    textStyle: TextStyle = OctopusTheme.typography.body2,
    placeholder: String? = null,
    errorMessage: String? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
) {
    // The body is the same call as in the TextFieldValue overload, so both overloads look and
    // react alike.
    OutlinedTextFieldFrame(onClick, errorMessage) { interactionSource ->
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = modifier,
            enabled = editable,
            readOnly = onClick != null,
            textStyle = textStyle,
            placeholder = placeholder?.let { { Text(text = it, style = textStyle) } },
            isError = errorMessage != null,
            keyboardOptions = keyboardOptions,
            singleLine = singleLine,
            maxLines = maxLines,
            minLines = minLines,
            interactionSource = interactionSource,
            shape = RoundedCornerShape(8.dp),
            colors = OctopusOutlinedTextFieldDefaults.colors(),
        )
    }
}

/** The field, its error message below, and the taps on a read-only field sent to [onClick]. */
@Composable
private fun OutlinedTextFieldFrame(
    onClick: (() -> Unit)?,
    errorMessage: String?,
    field: @Composable (MutableInteractionSource) -> Unit,
) {
    // Remembered so that the LaunchedEffect keyed on it is not restarted on each recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    // The long-running collector reads the latest onClick through this state instead of the one
    // captured at launch.
    val currentOnClick = rememberUpdatedState(onClick)
    // A text field consumes its taps, so they are read from its interactions.
    LaunchedEffect(interactionSource) {
        // The collection runs until the frame leaves the composition, which cancels the effect.
        interactionSource.interactions.collect {
            // Only a completed press counts. A press that turns into a scroll ends as a Cancel and
            // does not call onClick, and with a null onClick the release is ignored.
            if (it is PressInteraction.Release) currentOnClick.value?.invoke()
        }
    }
    // The caller's modifier goes to the field, not to this column, so it sizes the field only and
    // the error text sits outside it.
    Column {
        field(interactionSource)
        // A null message means no error. The same null test sets isError on the field above.
        if (errorMessage != null) {
            Text(
                text = errorMessage,
                modifier = Modifier.padding(top = 4.dp),
                color = OctopusTheme.colorScheme.alert,
                style = OctopusTheme.typography.caption1,
            )
        }
    }
}

/**
 * The picture attached to a draft, with a button in its corner that removes it (hidden while
 * the draft cannot be edited).
 */
@Composable
fun OctopusMediaField(
    media: Media.Image,
    onDelete: () -> Unit,
    deleteIcon: Painter,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentScale: ContentScale = ContentScale.Crop,
) {
    // The Box lets the delete button overlap the image's corner.
    Box(modifier = modifier) {
        // An empty media name becomes a null description, so the image is skipped by accessibility
        // instead of announced with an empty label.
        OctopusImage(
            data = media.source.data,
            modifier = Modifier.clip(RoundedCornerShape(8.dp)),
            contentScale = contentScale,
            contentDescription = media.name.ifEmpty { null },
        )
        // While disabled, the button is not composed at all, leaving no touch target over the
        // image.
        if (enabled) {
            // TopEnd follows layout direction: top-right in left-to-right layouts and top-left in
            // right-to-left ones. The 32.dp button sits 4.dp in from the corner on a 60% opaque
            // dark container.
            IconButton(
                onClick = onDelete,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(4.dp)
                    .size(32.dp),
                colors = IconButtonDefaults.iconButtonColors(
                    containerColor = OctopusTheme.colorScheme.gray900.copy(alpha = 0.6f),
                    contentColor = OctopusTheme.colorScheme.gray100,
                ),
            ) {
                // The 16.dp icon sits centred in the 32.dp button. Its description names the
                // delete action for screen readers.
                Icon(
                    painter = deleteIcon,
                    contentDescription = stringResource(R.string.common_delete),
                    modifier = Modifier.size(16.dp),
                )
            }
        }
    }
}
