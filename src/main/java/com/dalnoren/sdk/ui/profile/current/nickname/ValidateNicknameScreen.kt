/*
 * Shows a screen where the user confirms or picks a nickname and can set a profile picture, backed
 * by a ValidateNicknameViewModel obtained from Koin. ValidateNicknameScreen collects the view
 * model's UiState with lifecycle awareness and passes it to the stateless ValidateNicknameContent,
 * which sends each user action back as a view model method reference. NicknameField keeps its own
 * TextFieldValue so cursor and selection survive recomposition, and it takes the nickname from the
 * form again only when state.form.revision changes. Suggestions appear as a horizontally scrolling
 * row of chips, and the submit button sits outside the scrolling column so it stays at the bottom.
 */
package com.dalnoren.sdk.ui.profile.current.nickname

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.SuggestionChipDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.dalnoren.sdk.ui.OctopusIcons
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.components.OctopusButton
import com.dalnoren.sdk.ui.components.OctopusContent
import com.dalnoren.sdk.ui.components.OctopusOutlinedTextField
import com.dalnoren.sdk.ui.components.OctopusScaffold
import com.dalnoren.sdk.ui.components.OctopusScreenContent
import com.dalnoren.sdk.ui.profile.components.ProfileAvatar
import com.dalnoren.sdk.ui.profile.components.ProfilePictureEditMenu
import com.dalnoren.sdk.ui.profile.components.rememberProfilePictureEditor
import com.dalnoren.sdk.ui.semiBold
import com.dalnoren.sdk.ui.utils.safeImePadding
import kotlinx.coroutines.delay
import org.koin.compose.viewmodel.koinViewModel
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@Composable
fun ValidateNicknameScreen(
    navController: NavHostController,
    modifier: Modifier = Modifier,
) {
    OctopusContent(navController = navController) {
        val viewModel: ValidateNicknameViewModel = koinViewModel()
        // Enabled unconditionally, so every system back press on this screen is consumed here
        // instead of popping the navigation stack; it closes only when forcedBack is true, and
        // otherwise the press has no effect.
        BackHandler(enabled = true) {
            if (viewModel.forcedBack) {
                viewModel.closeWithoutChoice()
            }
        }
        OctopusScaffold(
            viewModel = viewModel,
            modifier = modifier,
            {},
        ) { innerPadding ->
            val screenModifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .consumeWindowInsets(innerPadding)
                .safeImePadding()
            OctopusScreenContent(
                navController = navController,
                modifier = screenModifier,
            ) {
                // Read during composition so the picker callback can hand a Context to
                // pickPicture.
                val context = LocalContext.current
                val state = viewModel.state.collectAsStateWithLifecycle()
                // The editor is told whether a picture exists from the current state, so it is
                // rebuilt with the latest value on each recomposition.
                val editor = rememberProfilePictureEditor(
                    hasPicture = state.value.picture != null,
                    onPicked = { uri -> viewModel.pickPicture(context, uri) },
                )
                // Remembered so the same requester survives recomposition; the field attaches it
                // and the effect below uses it.
                val nicknameFocusRequester = remember { FocusRequester() }

                // Keyed on Unit, so focus is requested once when this content enters composition,
                // not again on each state change.
                LaunchedEffect(Unit) {
                    // Short delay so the field is attached before requesting focus
                    delay(0.1.toDuration(DurationUnit.SECONDS))
                    nicknameFocusRequester.requestFocus()
                }

                // The content only receives values and callbacks, so all state changes go through
                // the view model.
                ValidateNicknameContent(
                    state = state.value,
                    onNicknameChange = viewModel::edit,
                    onClear = viewModel::clear,
                    onPick = viewModel::pick,
                    onSubmit = viewModel::submit,
                    onEditPicture = editor::edit,
                    modifier = Modifier.fillMaxSize(),
                    requester = nicknameFocusRequester,
                )
                // Placed after the content in the same scope so the menu can draw over it when the
                // editor opens it.
                ProfilePictureEditMenu(
                    editor = editor,
                    onDeleted = viewModel::deletePicture,
                )
            }
        }
    }
}

/**
 * Stateless layout: an outer column holds a weighted, scrollable body and a fixed submit button
 * below it. The default requester lets callers omit focus handling.
 */
@Composable
internal fun ValidateNicknameContent(
    state: ValidateNicknameViewModel.UiState,
    onNicknameChange: (String) -> Unit,
    onClear: () -> Unit,
    onPick: (String) -> Unit,
    onSubmit: () -> Unit,
    onEditPicture: () -> Unit,
    modifier: Modifier = Modifier,
    requester: FocusRequester = remember { FocusRequester() },
) {
    Column(
        modifier = modifier.padding(horizontal = 16.dp),
    ) {
        // weight(1f) gives this column all height left after the button and its spacers, and the
        // vertical scroll keeps the field reachable when the IME padding shrinks the space.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(Modifier.height(40.dp))
            // The edit icon is hidden when canEditPicture is false, but both click handlers still
            // call onEditPicture. The label is null when no profile is loaded.
            ProfileAvatar(
                profile = state.avatarProfile,
                actionIcon = if (state.canEditPicture) OctopusTheme.icons.profile.editPicture() else null,
                onActionClick = onEditPicture,
                onClick = onEditPicture,
                modifier = Modifier.size(72.dp),
                label = state.profile?.nickname,
            )
            // The spacer and the error text are added only when a picture error exists, so the
            // layout does not shift without one.
            state.form.pictureError?.let { pictureError ->
                Spacer(Modifier.height(4.dp))
                Text(
                    text = pictureError.asString(),
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    color = OctopusTheme.colorScheme.alert,
                    style = OctopusTheme.typography.caption2,
                )
            }
            Spacer(Modifier.height(16.dp))
            // Marked as a heading so accessibility services can jump to it.
            Text(
                text = stringResource(R.string.validate_nickname_choose_title),
                modifier = Modifier
                    .fillMaxWidth()
                    .semantics { heading() },
                textAlign = TextAlign.Center,
                color = OctopusTheme.colorScheme.gray900,
                style = OctopusTheme.typography.title1.semiBold,
            )
            Spacer(Modifier.height(8.dp))
            Text(
                text = stringResource(R.string.validate_nickname_choose_subtitle),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                color = OctopusTheme.colorScheme.gray700,
                style = OctopusTheme.typography.body2,
            )
            Spacer(Modifier.height(24.dp))
            NicknameField(
                state = state,
                onNicknameChange = onNicknameChange,
                onClear = onClear,
                onSubmit = onSubmit,
                requester = requester,
            )
            // For an empty list both the spacer and the row are left out.
            if (state.form.suggestions.isNotEmpty()) {
                Spacer(Modifier.height(8.dp))
                NicknameSuggestions(
                    suggestions = state.form.suggestions,
                    onPick = onPick,
                )
            }
        }

        Spacer(Modifier.height(16.dp))
        // The label resource comes from the contribution, the button is disabled unless the form
        // allows submission, and it shows loading while a submit is in progress.
        OctopusButton(
            text = stringResource(state.contribution.buttonRes),
            onClick = onSubmit,
            modifier = Modifier.fillMaxWidth(),
            enabled = state.form.canSubmit,
            loading = state.isSubmitting,
        )
        Spacer(Modifier.height(16.dp))
    }
}

@Composable
private fun NicknameField(
    state: ValidateNicknameViewModel.UiState,
    onNicknameChange: (String) -> Unit,
    onClear: () -> Unit,
    onSubmit: () -> Unit,
    requester: FocusRequester,
) {
    // The value in state for this composition; it only reaches the field through the initial value
    // or the revision effect.
    val revealedNickname = state.form.nickname
    // Remembered without a key, so later changes to state.form.nickname do not replace the text by
    // themselves; this keeps the user's cursor and IME composition intact while the view model
    // echoes each edit back.
    var textFieldValue by remember {
        mutableStateOf(
            value = TextFieldValue(
                text = revealedNickname,
                selection = TextRange(revealedNickname.length),
            ),
        )
    }

    // If the view model replaces the text itself, it has to change revision, or the field keeps
    // showing what the user typed. For example, revision going from 3 to 4 with nickname "kai"
    // sets the text to "kai" with the cursor at offset 3.
    LaunchedEffect(state.form.revision) {
        // Reset the field with the cursor at the end whenever the form revision changes.
        textFieldValue = TextFieldValue(
            text = revealedNickname,
            selection = TextRange(revealedNickname.length),
        )
    }

    // The Octopus field takes no trailing icon or keyboard actions, so the clear button sits
    // beside it and Done only closes the keyboard (the button below submits).
    Row(verticalAlignment = Alignment.CenterVertically) {
        // onValueChange stores the full value locally first, so selection and composition follow
        // typing at once, and then sends only the plain text to the view model.
        OctopusOutlinedTextField(
            value = textFieldValue,
            onValueChange = {
                textFieldValue = it
                onNicknameChange(it.text)
            },
            modifier = Modifier
                .weight(1f)
                .focusRequester(requester),
            editable = !state.isSubmitting,
            placeholder = stringResource(R.string.profile_nickname_placeholder),
            errorMessage = state.form.error?.asString(),
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.None,
                autoCorrectEnabled = false,
                imeAction = ImeAction.Done,
            ),
            singleLine = true,
        )
        // Whether the clear button shows is decided by the form state, not by whether the local
        // text is empty.
        if (state.form.showsClearButton) {
            IconButton(onClick = onClear) {
                ValidateNicknameClearIconLambda()
            }
        }
    }
}

/**
 * Each suggestion is a single-line chip in a row that scrolls sideways, so long lists do not wrap.
 */
@Composable
private fun NicknameSuggestions(
    suggestions: List<String>,
    onPick: (String) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Each chip captures its own string, so a tap passes that exact suggestion to onPick.
        suggestions.forEach { suggestion ->
            SuggestionChip(
                onClick = { onPick(suggestion) },
                label = {
                    Text(
                        text = suggestion,
                        style = OctopusTheme.typography.caption1,
                        maxLines = 1,
                    )
                },
                shape = CircleShape,
                colors = SuggestionChipDefaults.suggestionChipColors(
                    containerColor = OctopusTheme.colorScheme.background,
                    labelColor = OctopusTheme.colorScheme.gray900,
                ),
                border = SuggestionChipDefaults.suggestionChipBorder(
                    enabled = true,
                    borderColor = OctopusTheme.colorScheme.gray300,
                ),
            )
        }
    }
}
