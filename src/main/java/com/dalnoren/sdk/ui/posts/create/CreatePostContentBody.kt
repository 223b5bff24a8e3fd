/*
 * Renders the body of the post-creation screen: the editable draft (group chip, text, optional
 * image and poll), the error lines, a bottom card with add-picture and add-poll buttons and the
 * implicit consent notice, and the group, consent and unsaved-changes modals. A
 * CreatePostViewModel is fetched from Koin under a key built from the draft type and group id, so
 * each combination gets its own instance, and its state flow drives almost everything drawn here.
 * User edits go to ViewModel methods, and the new state flows back in. Two pieces of local state
 * stay in step with it: a TextFieldValue mirrored from post.text, and the sheet visibility
 * mirrored from state.showTopicSelection. A shared added-block revealer, tied to the content
 * scroll state, is told to reveal a new image or poll and is stopped by typing, by block edits, by
 * deletion and when sending starts.
 */
package com.dalnoren.sdk.ui.posts.create

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.hideFromAccessibility
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.dalnoren.sdk.domain.model.Post
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.common.snackbar.OctopusSnackbarHost
import com.dalnoren.sdk.ui.common.viewmodel.OctopusScreenViewModel
import com.dalnoren.sdk.ui.components.OctopusConfirmAlertDialog
import com.dalnoren.sdk.ui.components.OctopusMediaField
import com.dalnoren.sdk.ui.components.OctopusSmallOutlinedButton
import com.dalnoren.sdk.ui.components.OctopusSystemBackHandler
import com.dalnoren.sdk.ui.components.OctopusTextField
import com.dalnoren.sdk.ui.consent.ConsentContribution
import com.dalnoren.sdk.ui.consent.ImplicitConsentNotice
import com.dalnoren.sdk.ui.consent.TermsConsentSheet
import com.dalnoren.sdk.ui.consent.resolveConsentWordings
import com.dalnoren.sdk.ui.consent.resolveImplicitNotice
import com.dalnoren.sdk.ui.groups.selection.GroupSelectionSheet
import com.dalnoren.sdk.ui.medium
import com.dalnoren.sdk.ui.posts.components.PollField
import com.dalnoren.sdk.ui.profile.current.avatar.CurrentUserAvatar
import com.dalnoren.sdk.ui.utils.rememberImagePicker
import com.dalnoren.sdk.ui.utils.safeImePadding
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Body composable for CreatePostContent — handles rendering of:
 * - Content area (avatar, group selection, text field, media, poll)
 * - Implicit consent (CGU) notice
 * - ActionBar (add picture, add poll)
 * - Error messages
 * - Modals (consent sheet, group selection sheet, unsaved changes dialog)
 */
@Composable
internal fun CreatePostContentBody(
    boxScope: BoxScope,
    screenViewModel: OctopusScreenViewModel,
    type: Post.Draft.Type,
    groupId: String?,
    prefilledText: String?,
    prefilledImageUri: String?,
    prefilledCustomActionLabel: String?,
    prefilledCustomActionUrl: String?,
    navController: NavHostController,
) {
    val context = LocalContext.current
    // Coroutine scope tied to this composition, needed because
    // BringIntoViewRequester.bringIntoView is a suspend function called from the non-suspending
    // onTextLayout callback.
    val scope = rememberCoroutineScope()
    // Used to drop focus, and so hide the keyboard, before the group sheet opens and after the
    // user confirms discarding changes.
    val focusManager = LocalFocusManager.current

    // ViewModel
    val viewModel = koinViewModel<CreatePostViewModel>(
        key = "createPost_${type}_$groupId",
        parameters = {
            parametersOf(
                CreatePostParams(
                    type = type,
                    groupId = groupId,
                    prefilledText = prefilledText,
                    prefilledImageUri = prefilledImageUri,
                    prefilledCustomActionLabel = prefilledCustomActionLabel,
                    prefilledCustomActionUrl = prefilledCustomActionUrl
                )
            )
        }
    )

    // Collect ViewModel states
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Lets both the first layout pass and the blank tap area below the field move focus into the
    // text field.
    val textFieldFocusRequester = remember { FocusRequester() }
    // Survives recomposition via remember, so the automatic focus request in onGloballyPositioned
    // fires only on the first layout, not on every later relayout.
    var initialFocusRequested by remember { mutableStateOf(false) }
    // Despite its name, this requester is attached to the text field and is used to scroll the
    // caret rectangle into view.
    val mediaToBringIntoViewRequester = remember { BringIntoViewRequester() }

    // One scroll state is shared by the content column's verticalScroll, the revealer and each
    // revealWhenAdded modifier, so all three act on the same scroll position.
    val scrollState = rememberScrollState()
    val addedBlockRevealer = rememberAddedBlockRevealer(scrollState)
    // Keyed on isSending, so the effect reruns only when that flag flips; it stops any pending
    // reveal when sending starts and does nothing when sending ends.
    LaunchedEffect(state.isSending) {
        if (state.isSending) {
            addedBlockRevealer.stop()
        }
    }

    // Local alias for the draft; every read below goes through the latest state snapshot.
    val post = state.post

    // Back press with unsaved changes
    OctopusSystemBackHandler(
        navController,
        viewModel.hasUnsavedChanges,
        viewModel::onBack
    )

    // Local copy of the sheet visibility, written only by the effect below, so the sheet follows
    // state.showTopicSelection after focus has been cleared.
    var showTopicSelectionSheet by remember { mutableStateOf(false) }

    // Text field value, reset when the loading state changes
    var textFieldValue by remember(state.isLoading) {
        // The remember key is state.isLoading, so a new TextFieldValue is built whenever loading
        // starts or finishes, picking up the loaded draft text with the caret at its end. For
        // example, with text "Hello" the selection is TextRange(5), a collapsed caret after the
        // last character.
        mutableStateOf(
            TextFieldValue(
                text = post.text,
                selection = TextRange(post.text.length)
            )
        )
    }
    // Syncs text that the ViewModel changes on its own into the field, again with the caret placed
    // at the end.
    LaunchedEffect(post.text) {
        // When the change came from typing, onValueChange has already stored the same text, so
        // this check skips the rebuild and keeps the user's caret and selection from jumping to
        // the end.
        if (textFieldValue.text != post.text) {
            textFieldValue = TextFieldValue(
                text = post.text,
                selection = TextRange(post.text.length)
            )
        }
    }

    // Runs on every change of the flag, opening or closing.
    LaunchedEffect(state.showTopicSelection) {
        if (state.showTopicSelection) {
            // Focus is cleared before the sheet becomes visible, so the keyboard is not left up
            // behind it.
            focusManager.clearFocus()
        }
        // Also runs when the flag turns false, which closes the sheet after onDismiss reports back
        // to the ViewModel.
        showTopicSelectionSheet = state.showTopicSelection
    }

    // The picture is handed to the ViewModel first, and the Image block is then queued for reveal,
    // so the revealer is already waiting when the media field is composed and its revealWhenAdded
    // modifier attaches.
    val imagePicker = rememberImagePicker { uri ->
        viewModel.updatePicture(context, uri)
        addedBlockRevealer.reveal(AddedBlock.Image)
    }

    // Theme colors, typography and icons
    val colorScheme = OctopusTheme.colorScheme
    val typography = OctopusTheme.typography
    val icons = OctopusTheme.icons

    // The outer column takes the IME padding, so the weighted content box shrinks above the
    // keyboard while the error lines and the bottom card stay pinned beneath it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .safeImePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Scrollable content area
        Box(
            modifier = Modifier.weight(1f)
        ) {
            // Modifier order matters here. The 16dp padding and endsRevealOnTouch sit outside
            // verticalScroll, so they wrap the scroll container rather than the scrolled content.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp)
                    .endsRevealOnTouch(addedBlockRevealer)
                    .verticalScroll(scrollState),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Avatar + Group Selection
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Fixed 32dp avatar; the chip next to it is centred vertically against it by
                    // the Row.
                    CurrentUserAvatar(modifier = Modifier.size(32.dp))

                    // Falls back to the generic selection label while no group is chosen. The same
                    // string also serves as the chip's accessibility description.
                    val groupText = post.group?.name
                        ?: stringResource(R.string.post_create_group_selection_button)
                    // Pill-shaped group chip. Clipping comes before background, so the gray fill
                    // is rounded. The inner padding is applied last, so it sits inside the click
                    // area and the minimum interactive size.
                    Box(
                        modifier = Modifier
                            .minimumInteractiveComponentSize()
                            .clip(RoundedCornerShape(64.dp))
                            .background(colorScheme.gray300)
                            .then(
                                if (state.isEditable) {
                                    // Clicks are attached only while the draft is editable, so the
                                    // chip is inert otherwise, for example while a send is in
                                    // progress.
                                    Modifier.clickable {
                                        // Opening goes through the ViewModel rather than the local
                                        // flag, so state.showTopicSelection stays the one source
                                        // of truth for the sheet.
                                        viewModel.showTopicSelection()
                                    }
                                } else Modifier
                            )
                            .semantics(mergeDescendants = true) {
                                // mergeDescendants makes the chip one accessibility node,
                                // announced as a value picker whose value is the current group
                                // name or the fallback label.
                                role = Role.ValuePicker
                                contentDescription = groupText
                            }
                            .padding(
                                start = 16.dp,
                                top = 6.dp,
                                end = 8.dp,
                                bottom = 6.dp
                            )
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(4.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Shows the same groupText as the semantics description, so what is
                            // seen and what is announced stay the same.
                            Text(
                                text = groupText,
                                color = colorScheme.gray900,
                                style = typography.body2.medium
                            )

                            Icon(
                                painter = icons.content.post.creation.topicSelection(),
                                contentDescription = "Expand topics",
                                tint = colorScheme.gray500
                            )
                        }
                    }

                }

                // Text field
                Spacer(modifier = Modifier.height(8.dp))
                // Controlled field. Its value is the local textFieldValue, and each change is
                // written back locally before being sent to the ViewModel.
                OctopusTextField(
                    value = textFieldValue,
                    onValueChange = { newValue ->
                        if (newValue.text != textFieldValue.text) {
                            // Stops a pending reveal only when the text itself changes. Caret
                            // moves and selection changes arrive here with identical text and
                            // leave the reveal running.
                            addedBlockRevealer.stop()
                        }
                        textFieldValue = newValue
                        viewModel.updateText(newValue.text)
                    },
                    placeholder = stringResource(R.string.post_create_text_placeholder),
                    enabled = state.isEditable,
                    textStyle = typography.body2,
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .bringIntoViewRequester(
                            bringIntoViewRequester = mediaToBringIntoViewRequester
                        )
                        .focusRequester(textFieldFocusRequester)
                        .onGloballyPositioned {
                            // Focus the text field once, when it is first laid out
                            if (!initialFocusRequested) {
                                // Focus is requested from the first layout callback, because the
                                // requester must be attached to a laid-out node before it can take
                                // focus.
                                textFieldFocusRequester.requestFocus()
                                // Set right after the request, so later layout passes, such as
                                // those caused by typing or by media being added, never pull focus
                                // back.
                                initialFocusRequested = true
                            }
                        },
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Sentences
                    ),
                    maxLines = 300,
                    minLines = 2,
                    onTextLayout = { layoutResult ->
                        // Keep the cursor visible while typing
                        val cursorRect = layoutResult.getCursorRect(textFieldValue.selection.start)
                        scope.launch {
                            // Each text layout gets the caret rectangle at the selection start and
                            // asks the field's requester to scroll it into view inside the
                            // vertical scroll, so the caret is not hidden below the fold or behind
                            // the keyboard as lines are added.
                            mediaToBringIntoViewRequester.bringIntoView(cursorRect)
                        }
                    },
                    contentPadding = PaddingValues(vertical = 8.dp, horizontal = 0.dp)
                )

                // Image field
                val media = post.media
                // The media block and its 16dp gap are composed only while the draft holds media.
                if (media != null) {
                    Spacer(modifier = Modifier.height(16.dp))
                    // Delete stops the revealer before clearing the picture with a null uri, so no
                    // reveal stays aimed at a block that is about to leave the composition.
                    OctopusMediaField(
                        media = media,
                        onDelete = {
                            addedBlockRevealer.stop()
                            viewModel.updatePicture(context, null)
                        },
                        modifier = Modifier.revealWhenAdded(AddedBlock.Image, addedBlockRevealer, scrollState),
                        deleteIcon = icons.content.post.creation.deletePicture(),
                        enabled = state.isEditable
                    )
                }

                // Poll field
                val poll = post.poll
                // The poll block and its gap are composed only while the draft holds a poll.
                if (poll != null) {
                    Spacer(modifier = Modifier.height(16.dp))
                    // Every poll edit stops the revealer and then replaces the whole poll in the
                    // ViewModel. hasQuestion is derived from the post text, so with an empty text
                    // the poll is told it has no question.
                    PollField(
                        poll = poll,
                        answersErrors = state.pollAnswersErrors,
                        onPollChange = {
                            addedBlockRevealer.stop()
                            viewModel.updatePoll(it)
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .revealWhenAdded(AddedBlock.Poll, addedBlockRevealer, scrollState),
                        enabled = state.isEditable,
                        hasQuestion = post.text.isNotEmpty()
                    )
                }

                // Spacer to allow clicking to focus text field
                if (post.media == null && post.poll == null) {
                    // The interaction source is remembered so it survives recomposition while this
                    // blank area is shown.
                    val interactionSource = remember { MutableInteractionSource() }
                    // With no media and no poll, a 150dp blank area below the field works as a
                    // larger tap target. It has no ripple, since indication is null, and it is
                    // hidden from accessibility because it only repeats the text field's focus
                    // action.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(150.dp)
                            .clickable(interactionSource = interactionSource, indication = null) {
                                // Tapping the blank area only moves focus into the text field; it
                                // does not change any state.
                                textFieldFocusRequester.requestFocus()
                            }
                            .semantics { hideFromAccessibility() }
                    )
                }


            }

            // Placed in the weighted box rather than the scrolling column, so snackbars float at
            // the bottom of the visible content area whatever the scroll position.
            OctopusSnackbarHost(
                viewModel = screenViewModel,
                modifier = Modifier.align(
                    Alignment.BottomCenter
                )
            )
        }

        // Error messages (displayed at bottom)
        val errorMessages = listOf(
            state.topicError?.message,
            state.textError?.message,
            state.mediaError?.message,
            state.pollError?.message,
            state.otherError?.message
        ).filterNotNull()

        // Errors are listed in a fixed order: topic, text, media, poll, then other, with null
        // entries dropped. For example, if only textError and pollError are set, two lines appear,
        // text first and poll second, under one alert-coloured divider. With no errors, neither
        // the divider nor any line is drawn.
        if (errorMessages.isNotEmpty()) {
            HorizontalDivider(color = colorScheme.alert)
            errorMessages.forEach { errorMessage ->
                Text(
                    text = errorMessage.asString(),
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                    color = colorScheme.alert,
                    style = typography.caption2,
                )
            }
        }

        // Card at bottom showing the ActionBar and the CGU notice

        val shape = remember { RoundedCornerShape(topStart = 32.dp, topEnd = 32.dp) }
        // Bottom card with 32dp rounded top corners. Its border brush runs from gray300 at the top
        // to transparent at half height, so only the upper part of the outline shows.
        // animateContentSize animates its height when the action bar or the notice appears or
        // disappears.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(shape)
                .border(
                    width = 1.dp,
                    brush = Brush.verticalGradient(
                        0.0f to OctopusTheme.colorScheme.gray300,
                        0.5f to Color.Transparent
                    ),
                    shape = shape
                )
                .background(OctopusTheme.colorScheme.background)
                .animateContentSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The button row scrolls horizontally, so the buttons keep their natural width on
            // narrow screens instead of being squeezed.
            if (state.showActionBar) {
                val actionBarScrollState = rememberScrollState()
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                        .horizontalScroll(actionBarScrollState),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    if (state.showAddPicture) {
                        val pictureIcon = icons.content.post.creation.addPicture()
                        // Disabled while a send is in progress. The picker result arrives
                        // asynchronously through the callback defined above.
                        OctopusSmallOutlinedButton(
                            onClick = { imagePicker.launch() },
                            text = stringResource(R.string.content_create_add_picture),
                            icon = pictureIcon,
                            enabled = !state.isSending
                        )
                    }

                    if (state.showAddPoll) {
                        val pollIcon = icons.content.post.creation.addPoll()
                        // A poll is added by passing a default Post.Draft.Poll to updatePoll and
                        // then queueing a reveal of the Poll block, in the same update-then-reveal
                        // order the image picker uses.
                        OctopusSmallOutlinedButton(
                            onClick = {
                                viewModel.updatePoll(Post.Draft.Poll())
                                addedBlockRevealer.reveal(AddedBlock.Poll)
                            },
                            text = stringResource(R.string.content_create_add_poll),
                            icon = pollIcon,
                            enabled = !state.isSending
                        )
                    }

                }
            }
            // The implicit notice's wording comes from the same acceptance mode and consent texts
            // that also feed the explicit consent sheet below. Each of its links is routed back
            // through the ViewModel.
            if (state.showCguText) {
                HorizontalDivider(color = colorScheme.gray300)
                val wording = resolveImplicitNotice(
                    mode = state.termsAcceptanceMode,
                    consentTexts = state.consentTexts,
                )
                ImplicitConsentNotice(
                    wording = wording,
                    onNavigateToTermsOfUse = { viewModel.navigateToTermsOfUse() },
                    onNavigateToPrivacyPolicy = { viewModel.navigateToPrivacyPolicy() },
                    onNavigateToCommunityGuidelines = { viewModel.navigateToCommunityGuidelines() },
                    onNavigateToUrl = { viewModel.navigateToUrl(it) },
                )
            }
        }
    }

    // Topic selection modal
    GroupSelectionSheet(
        selectedGroup = post.group,
        visible = showTopicSelectionSheet,
        onGroupSelected = { group -> viewModel.updateGroup(group) },
        onDismiss = { viewModel.showTopicSelection(show = false) }
    )

    // Consent modal (explicit variant)
    TermsConsentSheet(
        visible = state.showConsentSheet,
        mode = state.termsAcceptanceMode,
        contribution = ConsentContribution.POST,
        wordings = resolveConsentWordings(
            mode = state.termsAcceptanceMode,
            consentTexts = state.consentTexts,
            contribution = ConsentContribution.POST,
        ),
        onAccept = { viewModel.acceptConsentAndSendPost() },
        onDismiss = { viewModel.dismissConsentSheet() },
        onNavigateToTerms = { viewModel.navigateToTermsOfUse() },
        onNavigateToPrivacy = { viewModel.navigateToPrivacyPolicy() },
        onNavigateToRules = { viewModel.navigateToCommunityGuidelines() },
        onNavigateToUrl = { viewModel.navigateToUrl(it) },
    )

    // Unsaved changes dialog
    if (state.showUnsavedChangesDialog) {
        // Confirming passes true to the ViewModel and also clears focus. Dismissing passes false
        // and leaves focus alone, so the user can keep typing where they were.
        OctopusConfirmAlertDialog(
            text = stringResource(R.string.common_cancel_modifications),
            confirmButtonText = stringResource(R.string.common_yes),
            dismissButtonText = stringResource(R.string.common_no),
            onConfirm = {
                viewModel.dismissUnsavedChangesDialog(true)
                focusManager.clearFocus()
            },
            onDismiss = {
                viewModel.dismissUnsavedChangesDialog(false)
            }
        )
    }
}
