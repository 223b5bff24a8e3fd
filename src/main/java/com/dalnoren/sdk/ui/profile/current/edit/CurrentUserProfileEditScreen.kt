package com.dalnoren.sdk.ui.profile.current.edit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.dalnoren.sdk.domain.model.ProfileField
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.lineHeight125
import com.dalnoren.sdk.ui.common.snackbar.OctopusSnackbarHost
import com.dalnoren.sdk.ui.components.OctopusContent
import com.dalnoren.sdk.ui.components.OctopusPoweredBy
import com.dalnoren.sdk.ui.components.OctopusScaffold
import com.dalnoren.sdk.ui.components.OctopusScreenContent
import com.dalnoren.sdk.ui.components.OctopusSystemBackHandler
import com.dalnoren.sdk.ui.components.OctopusOutlinedTextField
import com.dalnoren.sdk.ui.profile.components.ProfileAvatar
import com.dalnoren.sdk.ui.profile.components.ProfilePictureEditMenu
import com.dalnoren.sdk.ui.profile.components.rememberProfilePictureEditor
import com.dalnoren.sdk.ui.profile.components.withEditPreviewDefaultAvatar
import com.dalnoren.sdk.ui.utils.safeImePadding
import org.koin.compose.viewmodel.koinViewModel

@Composable
public fun CurrentUserProfileEditScreen(
    navController: NavHostController,
    modifier: Modifier = Modifier,
    focusedField: ProfileField? = null,
) {
    OctopusContent(navController) {
        val viewModel = koinViewModel<CurrentUserProfileEditViewModel>()
        val state = viewModel.state.collectAsStateWithLifecycle()

        OctopusScaffold(
            viewModel = viewModel,
            title = stringResource(R.string.common_edit),
            onBackClick = viewModel::onBackClick,
            modifier = modifier,
            topBar = {
                CurrentUserProfileEditTopBar(
                    viewModel = viewModel,
                    state = state,
                )
            },
            content = { paddingValues ->
                CurrentUserProfileEditContent(
                    navController = navController,
                    focusedField = focusedField,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddingValues)
                        .consumeWindowInsets(paddingValues),
                )
            },
        )
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
public fun CurrentUserProfileEditContent(
    navController: NavHostController,
    modifier: Modifier = Modifier,
    focusedField: ProfileField? = null,
) {
    OctopusScreenContent(
        navController = navController,
        modifier = modifier.safeImePadding(),
    ) { viewModel ->
        val context = LocalContext.current
        // This screen's own edit view model is resolved here. The lambda's viewModel is only used
        // for the community config shown in the footer and for the snackbar host.
        val mainViewModel = koinViewModel<CurrentUserProfileEditViewModel>()
        val state = mainViewModel.state.collectAsStateWithLifecycle()
        val appState = viewModel.state.collectAsStateWithLifecycle()
        val pictureEditor = rememberProfilePictureEditor(
            hasPicture = state.value.hasPicture,
            onPicturePicked = { mainViewModel.updatePicture(context, it) },
        )
        // When appManagedPicture is set, the tap goes to navigateToClientProfileEdit and the local
        // editor is never opened.
        val onPictureClick: () -> Unit = {
            if (state.value.appManagedPicture) {
                mainViewModel.navigateToClientProfileEdit(ProfileField.PICTURE)
            } else {
                pictureEditor.edit()
            }
        }
        // Focus management
        val nicknameFocusRequester = remember { FocusRequester() }
        // The view model holds only the nickname text, so the field's TextFieldValue is rebuilt
        // from that text and this selection on every recomposition. Without it the caret would go
        // back to position 0 after each keystroke.
        val nicknameSelection = remember { mutableStateOf(TextRange.Zero) }
        val bioFocusRequester = remember { FocusRequester() }
        // Runs once per focusedField value and reads state as it is at that moment. If isEditable
        // is still false then, the field is not focused, and later state changes do not rerun
        // this.
        LaunchedEffect(focusedField) {
            when (focusedField) {
                null -> Unit

                ProfileField.PICTURE -> {
                    // Behaves exactly like a tap on the avatar: it goes to the client edit screen
                    // when the picture is app-managed, and opens the local picture editor
                    // otherwise.
                    onPictureClick()
                }

                ProfileField.NICKNAME -> {
                    if (state.value.isEditable) {
                        // Puts the caret after the last character: for the nickname "Alice" this
                        // is TextRange(5).
                        nicknameSelection.value = TextRange(state.value.profile.nickname.length)
                        nicknameFocusRequester.requestFocus()
                    }
                }

                ProfileField.BIO -> {
                    if (state.value.isEditable) {
                        bioFocusRequester.requestFocus()
                    }
                }
            }
        }

        // System back goes to onSystemBack together with hasChanges, so leaving with unsaved edits
        // goes through the view model.
        OctopusSystemBackHandler(
            navController = navController,
            hasChanges = state.value.hasChanges,
            onBack = mainViewModel::onSystemBack,
        )

        Column(modifier = Modifier.fillMaxSize()) {
            // weight(1f) gives this column all the height that is left, so only the fields scroll
            // and the footer below stays at the bottom.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
            ) {
                // Picture
                if (!state.value.pictureHidden) {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The placeholder uses the saved nickname from originalProfile, not the
                        // nickname being edited, so it does not change while the user types.
                        ProfileAvatar(
                            avatar = state.value.profile
                                .withEditPreviewDefaultAvatar(),
                            placeHolder = state.value.originalProfile?.nickname,
                            onClick = onPictureClick,
                            onEditClick = onPictureClick,
                            editIcon = OctopusTheme.icons.profile.editPicture(),
                            modifier = Modifier.size(90.dp),
                        )
                        // The spacer and the error text appear only when pictureError carries a
                        // message.
                        state.value.pictureError?.message?.let { errorMessage ->
                            Spacer(modifier = Modifier.height(8.dp))
                            Text(
                                text = errorMessage.asString(),
                                modifier = Modifier.padding(top = 4.dp),
                                color = OctopusTheme.colorScheme.alert,
                                style = OctopusTheme.typography.caption1,
                            )
                        }
                    }

                    Spacer(modifier = Modifier.height(30.dp))
                }

                // Nickname
                if (!state.value.nicknameHidden) {
                    Text(
                        text = stringResource(R.string.profile_edit_nickname_description),
                        color = OctopusTheme.colorScheme.gray900,
                        style = OctopusTheme.typography.body2,
                    )
                    Spacer(modifier = Modifier.height(6.dp))
                    // The selection is stored before updateProfile so that the next recomposition
                    // pairs the new text with the caret the user just moved.
                    OctopusOutlinedTextField(
                        value = TextFieldValue(
                            text = state.value.profile.nickname,
                            selection = nicknameSelection.value,
                        ),
                        onValueChange = {
                            nicknameSelection.value = it.selection
                            mainViewModel.updateProfile(
                                profile = state.value.profile.copy(
                                    nickname = it.text,
                                ),
                            )
                        },
                        onClick = if (state.value.appManagedNickname) {
                            {
                                // onClick is set only for an app-managed nickname and sends the
                                // user to the client edit screen. For a nickname managed here it
                                // is null, and the field handles taps as normal input.
                                mainViewModel.navigateToClientProfileEdit(ProfileField.NICKNAME)
                            }
                        } else {
                            null
                        },
                        editable = state.value.isEditable,
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(nicknameFocusRequester),
                        textStyle = OctopusTheme.typography.body2.lineHeight125,
                        placeholder = stringResource(R.string.profile_nickname_placeholder),
                        errorMessage = state.value.nicknameError?.message?.asString(),
                        keyboardOptions = KeyboardOptions(
                            capitalization = KeyboardCapitalization.Words,
                            autoCorrectEnabled = false,
                            keyboardType = KeyboardType.Text,
                            imeAction = ImeAction.Next,
                        ),
                        singleLine = true,
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = stringResource(R.string.profile_edit_nickname_explanation),
                        modifier = Modifier.fillMaxWidth(),
                        color = OctopusTheme.colorScheme.gray500,
                        style = OctopusTheme.typography.caption1,
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                }

                // Bio
                if (!state.value.bioHidden) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top,
                    ) {
                        Text(
                            text = stringResource(R.string.profile_edit_bio_description),
                            color = OctopusTheme.colorScheme.gray900,
                            style = OctopusTheme.typography.body2,
                        )
                        // The length counter is hidden for an app-managed bio. It switches to the
                        // alert colour when bioLength.isValid is false.
                        if (!state.value.appManagedBio) {
                            Text(
                                text = state.value.bioLength
                                    .text.asString(),
                                color = if (state.value.bioLength.isValid) {
                                    OctopusTheme.colorScheme.gray500
                                } else {
                                    OctopusTheme.colorScheme.alert
                                },
                                style = OctopusTheme.typography.body2,
                            )
                        }
                    }
                    Spacer(modifier = Modifier.height(6.dp))
                    // A null bio is shown as an empty field. Any edit then stores a string, so
                    // clearing the field leaves "" and not null.
                    OctopusOutlinedTextField(
                        value = state.value.profile.bio ?: "",
                        onValueChange = {
                            mainViewModel.updateProfile(state.value.profile.copy(bio = it))
                        },
                        onClick = if (state.value.appManagedBio) {
                            {
                                // Same rule as the nickname: taps are forwarded only when the bio
                                // is app-managed.
                                mainViewModel.navigateToClientProfileEdit(ProfileField.BIO)
                            }
                        } else {
                            null
                        },
                        editable = state.value.isEditable,
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(bioFocusRequester),
                        textStyle = OctopusTheme.typography.body2.lineHeight125,
                        placeholder = stringResource(R.string.profile_edit_bio_placeholder),
                        errorMessage = state.value.bioError?.message?.asString(),
                        keyboardOptions = KeyboardOptions(
                            capitalization = KeyboardCapitalization.Sentences,
                            keyboardType = KeyboardType.Text,
                        ),
                        singleLine = false,
                        maxLines = 8,
                        minLines = 8,
                    )
                }
            }

            // The footer is shown only while the keyboard is hidden, which leaves the whole height
            // to the fields while typing.
            if (!WindowInsets.isImeVisible) {
                OctopusPoweredBy(configuration = appState.value.communityConfig)
            }
        }

        // Removing the picture calls updatePicture with null, which takes the same path as picking
        // a new picture.
        ProfilePictureEditMenu(
            pictureEditor = pictureEditor,
            onRemovePictureClick = {
                mainViewModel.updatePicture(context, null)
            },
        )

        OctopusSnackbarHost(
            viewModel = viewModel,
            modifier = Modifier.align(Alignment.BottomCenter),
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun CurrentUserProfileEditScreenPreview() {
    OctopusTheme {
        CurrentUserProfileEditScreen(navController = rememberNavController())
    }
}
