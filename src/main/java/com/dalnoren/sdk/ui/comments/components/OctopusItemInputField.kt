package com.dalnoren.sdk.ui.comments.components

import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.isImeVisible
import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.components.OctopusFilledIconButton
import com.dalnoren.sdk.ui.components.OctopusMediaField
import com.dalnoren.sdk.ui.components.OctopusOutlinedIconButton
import com.dalnoren.sdk.ui.components.OctopusOutlinedTextFieldDefaults
import com.dalnoren.sdk.ui.components.OctopusTextField
import com.dalnoren.sdk.ui.consent.ImplicitConsentNotice
import com.dalnoren.sdk.ui.consent.resolveImplicitNotice
import com.dalnoren.sdk.ui.utils.onKeyboardVisibilityChanged
import com.dalnoren.sdk.ui.R

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun <T : OctopusItem.Draft> OctopusItemInputField(
    state: OctopusItemInputFieldViewModel.UiState<T>,
    placeholder: String,
    onTextChanged: (String) -> Unit,
    onImageUpdated: (Uri?) -> Unit,
    onFocused: () -> Unit,
    onSend: () -> Unit,
    onNavigateToTermsOfUse: () -> Unit,
    onNavigateToPrivacyPolicy: () -> Unit,
    onNavigateToCommunityGuidelines: () -> Unit,
    modifier: Modifier = Modifier,
    focusRequester: FocusRequester = remember { FocusRequester() },
    addPictureIcon: Painter = OctopusTheme.icons.content.comment.creation.addPicture(),
    deletePictureIcon: Painter = OctopusTheme.icons.content.delete(),
    sendIcon: Painter = OctopusTheme.icons.content.comment.creation.create(),
    onNavigateToUrl: (String) -> Unit = {},
) {
    val haptic = LocalHapticFeedback.current
    // Local copy that owns cursor and IME composition. The cursor starts at the end of the initial
    // text, e.g. after the 5th character for "Hello". It is remembered without a key, so later
    // text changes arrive only through the LaunchedEffect below.
    var textFieldValue by remember {
        mutableStateOf(
            TextFieldValue(
                text = state.item.text,
                selection = TextRange(state.item.text.length),
            ),
        )
    }

    var isFocused by remember { mutableStateOf(false) }
    // Driven by the onKeyboardVisibilityChanged modifier on the outer Column. It is combined with
    // imeVisible, so both signals must agree before the keyboard counts as open.
    var isKeyboardOpened by remember { mutableStateOf(false) }
    val imeVisible = WindowInsets.isImeVisible

    // Recomputed whenever the keyboard visibility or the IME state changes
    val isKeyboardVisibleAndOpened by remember(isKeyboardOpened, imeVisible) {
        mutableStateOf(isKeyboardOpened && imeVisible)
    }

    // The picked image Uri is forwarded to onImageUpdated.
    val pickImage =
        com.dalnoren.sdk.ui.utils
            .rememberImagePicker(onImageUpdated)

    // Syncs text pushed from state, such as a draft cleared after sending. The inequality check
    // skips the echo of our own onValueChange, so typing never resets the selection or
    // composition. The current selection is kept in the copy.
    LaunchedEffect(state.item.text) {
        if (textFieldValue.text != state.item.text) {
            textFieldValue = textFieldValue.copy(text = state.item.text)
        }
    }

    // onFocused fires only when the field has focus and the keyboard is shown. It fires again each
    // time that pair becomes true, for example when the keyboard reopens while focus stays on the
    // field.
    LaunchedEffect(isFocused, isKeyboardVisibleAndOpened) {
        if (isFocused && isKeyboardVisibleAndOpened) {
            onFocused()
        }
    }

    // Only the top corners are rounded because the field sits flush at the bottom. The border
    // gradient fades out halfway down.
    val shape = remember { RoundedCornerShape(topStart = 32.dp, topEnd = 32.dp) }
    val colors = OctopusOutlinedTextFieldDefaults.borderColors()
    // The whole input scrolls vertically, so up to 7 text lines, a media preview of up to 150dp
    // and the consent notice can exceed the space left above the keyboard.
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .clip(shape)
                .background(OctopusTheme.colorScheme.background)
                .border(
                    1.dp,
                    brush =
                        Brush.verticalGradient(
                            0f to OctopusTheme.colorScheme.gray300,
                            0.5f to Color.Transparent,
                        ),
                    shape,
                )
                .verticalScroll(rememberScrollState())
                .onKeyboardVisibilityChanged { isKeyboardOpened = it },
    ) {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Bottom,
        ) {
            // Shown only when pictures are enabled. It is disabled rather than hidden while the
            // draft is not editable.
            if (state.enablePictures) {
                OctopusOutlinedIconButton(
                    painter = addPictureIcon,
                    contentDescription = stringResource(R.string.accessibility_content_add_picture),
                    onClick = { pickImage.launch() },
                    modifier = Modifier.size(40.dp),
                    enabled = state.isEditable(),
                )
            }

            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Column(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .border(
                                1.dp,
                                color =
                                    when {
                                        // Order sets precedence: disabled beats focused, and
                                        // focused beats error. An error border is therefore hidden
                                        // while the field has focus.
                                        !state.isEditable() -> colors.disabledColor
                                        isFocused -> colors.focusedColor
                                        state.hasErrors -> colors.errorColor
                                        else -> colors.unfocusedColor
                                    },
                                shape = RoundedCornerShape(8.dp),
                            )
                            .clip(RoundedCornerShape(8.dp))
                            .background(
                                when {
                                    // Uses the same precedence as the border color, so background
                                    // and border always match the same state.
                                    !state.isEditable() -> OctopusOutlinedTextFieldDefaults.colors().disabledContainerColor
                                    isFocused -> OctopusOutlinedTextFieldDefaults.colors().focusedContainerColor
                                    state.hasErrors -> OctopusOutlinedTextFieldDefaults.colors().errorContainerColor
                                    else -> OctopusOutlinedTextFieldDefaults.colors().unfocusedContainerColor
                                },
                            ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Local value updates first so cursor and composition stay in sync. Only the
                    // plain text is forwarded to onTextChanged.
                    OctopusTextField(
                        value = textFieldValue,
                        onValueChange = {
                            textFieldValue = it
                            onTextChanged(it.text)
                        },
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .focusRequester(focusRequester)
                                .onFocusChanged {
                                    isFocused = it.isFocused
                                },
                        enabled = state.isEditable(),
                        textStyle = OctopusTheme.typography.body2,
                        placeholder = placeholder,
                        isError = state.hasErrors,
                        keyboardOptions =
                            KeyboardOptions(
                                capitalization = KeyboardCapitalization.Sentences,
                            ),
                        singleLine = false,
                        maxLines = 7,
                        minLines = 1,
                        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
                    )

                    // A media preview appears only when the draft has media. Tapping it calls
                    // onImageUpdated(null), which removes the attachment.
                    state.item.media?.let { media ->
                        OctopusMediaField(
                            modifier =
                                Modifier
                                    .heightIn(max = 150.dp)
                                    .padding(start = 12.dp, end = 12.dp, bottom = 12.dp),
                            media = media,
                            onDelete = { onImageUpdated(null) },
                            enabled = state.isEditable(),
                            deleteIcon = deletePictureIcon,
                            contentScale = ContentScale.FillHeight,
                        )
                    }
                }

                // Text, media and server errors are each shown on their own line in that order.
                // Null entries are dropped, so nothing is drawn when there are no errors.
                listOfNotNull(
                    state.textError?.message?.asString(),
                    state.mediaError?.message?.asString(),
                    state.serverErrors?.asString(),
                ).takeIf { it.isNotEmpty() }?.let { errorMessages ->
                    errorMessages.forEach { errorMessage ->
                        Text(
                            text = errorMessage,
                            modifier = Modifier.padding(top = 4.dp),
                            color = OctopusTheme.colorScheme.alert,
                            style = OctopusTheme.typography.caption2,
                        )
                    }
                }
            }

            // Haptic feedback runs before onSend. The button is enabled only by canSend and shows
            // a loader while sending.
            OctopusFilledIconButton(
                painter = sendIcon,
                contentDescription = stringResource(R.string.accessibility_content_send),
                onClick = {
                    haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                    onSend()
                },
                modifier = Modifier.size(40.dp),
                enabled = state.canSend,
                loading = state.isSending(),
            )
        }

        // The consent notice fades and expands in, and fades and shrinks out, over 200ms. Its
        // wording is resolved from the terms acceptance mode and consent texts.
        AnimatedVisibility(
            visible = state.showCguText,
            enter = fadeIn(tween(200)) + expandVertically(tween(200)),
            exit = fadeOut(tween(200)) + shrinkVertically(tween(200)),
        ) {
            Column {
                HorizontalDivider(
                    color = OctopusTheme.colorScheme.gray300,
                )
                ImplicitConsentNotice(
                    text = resolveImplicitNotice(state.termsAcceptanceMode, state.consentTexts),
                    onNavigateToTermsOfUse = onNavigateToTermsOfUse,
                    onNavigateToPrivacyPolicy = onNavigateToPrivacyPolicy,
                    onNavigateToCommunityGuidelines = onNavigateToCommunityGuidelines,
                    onNavigateToUrl = onNavigateToUrl,
                )
            }
        }
    }
}

@Preview(name = "OctopusItemInputField - Empty")
@Composable
private fun OctopusItemInputFieldEmptyPreview() {
    OctopusTheme {
    }
}

@Preview(name = "OctopusItemInputField - With Text")
@Composable
private fun OctopusItemInputFieldShortTextPreview() {
    OctopusTheme {
    }
}

@Preview(name = "OctopusItemInputField - Multiline")
@Composable
private fun OctopusItemInputFieldMultilinePreview() {
    OctopusTheme {
    }
}
