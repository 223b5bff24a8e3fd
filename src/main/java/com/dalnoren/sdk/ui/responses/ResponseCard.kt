/*
 * Renders one comment or reply as a card. The two public overloads read the current user,
 * community config and translation choices from an OctopusItemViewModel and report when the item
 * appears and disappears. They also wire clicks to view-model actions and own a menu-sheet flag.
 * They then call the internal ResponseCard. That internal card derives the author name, the
 * elapsed time and the summary options, builds a spoken summary and custom accessibility actions,
 * and hands everything to ResponseCardContent. It shares its displayElements state object with
 * that content.
 */
package com.dalnoren.sdk.ui.responses

import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalnoren.sdk.domain.model.Comment
import com.dalnoren.sdk.domain.model.CommunityConfig
import com.dalnoren.sdk.domain.model.CurrentUserProfile
import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.ui.OctopusDestination
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.comments.menu.CommentMenuSheet
import com.dalnoren.sdk.ui.comments.replies.menu.ReplyMenuSheet
import com.dalnoren.sdk.ui.common.getUiText
import com.dalnoren.sdk.ui.common.medias.viewer.ImageViewerKey
import com.dalnoren.sdk.ui.common.medias.viewer.ImageViewerSource
import com.dalnoren.sdk.ui.common.medias.viewer.LocalImageViewerController
import com.dalnoren.sdk.ui.common.medias.viewer.openOrElse
import com.dalnoren.sdk.ui.common.viewmodel.OctopusItemViewModel
import com.dalnoren.sdk.ui.profile.common.getUiNickname
import com.dalnoren.sdk.ui.utils.getElapsedTime

/**
 * Comment overload: turns view-model flows into plain values, passes the caller's reply and
 * see-replies callbacks through, and shows CommentMenuSheet while its local flag is set.
 */
@Composable
fun ResponseCard(
    viewModel: OctopusItemViewModel<Comment>,
    comment: Comment,
    displayMode: ResponseDisplayMode,
    onReplyClick: () -> Unit,
    onSeeRepliesClick: () -> Unit,
    modifier: Modifier = Modifier,
    showRepliesButton: Boolean = true,
    color: Color = OctopusTheme.colorScheme.gray200,
    onDetailClick: (() -> Unit)? = null,
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so these
    // values can be stale while the screen is in the background.
    val currentUser = viewModel.currentUserProfile.collectAsStateWithLifecycle()
    val communityConfig = viewModel.communityConfig.collectAsStateWithLifecycle()
    val translations = viewModel.translations.collectAsStateWithLifecycle()

    // Keyed on comment.id: if the id changes, onDispose reports the old comment gone before the
    // new one is reported. A changed comment with the same id keeps the first registration.
    DisposableEffect(comment.id) {
        viewModel.onItemAppeared(comment)
        onDispose { viewModel.onItemDisappeared(comment) }
    }

    // The UI model is built from both the comment and the current user, so it is rebuilt whenever
    // either changes. The flags canBeDeleted and canBeReported come from it.
    val uiModel = remember(comment, currentUser.value) { comment.toUiModel(currentUser.value) }
    var showCommentMenu by remember { mutableStateOf(false) }
    val imageViewerController = LocalImageViewerController.current

    // A comment with no entry in translations shows its translation (defaults to true).
    // onMoreClick becomes null when the model allows neither delete nor report. Moderated content
    // gives a null image to openOrElse, and navigation to CommentMedias is passed as the
    // alternative.
    ResponseCard(
        displayMode = displayMode,
        uiModel = uiModel,
        profile = currentUser.value,
        config = communityConfig.value,
        showTranslation = translations.value[comment.id] ?: true,
        onProfileClick = { viewModel.navigateToProfile(comment) },
        onReactionClick = { viewModel.toggleReaction(comment, it) },
        onMoreClick = { showCommentMenu = true }.takeIf { uiModel.canBeDeleted || uiModel.canBeReported },
        onToggleTranslationClick = { viewModel.toggleDisplayedTranslation(comment) },
        onReplyClick = onReplyClick,
        onSeeRepliesClick = onSeeRepliesClick,
        onImageClick = { source ->
            val key = ImageViewerKey(ImageViewerKey.Kind.Comment, comment.id)
            imageViewerController.openOrElse(
                key = key,
                media = (uiModel.content as? ResponseContent.Published)?.image,
                source = source,
            ) { viewModel.navigateTo(OctopusDestination.CommentMedias(comment.id)) }
        },
        modifier = modifier,
        color = color,
        showRepliesButton = showRepliesButton,
        onDetailClick = onDetailClick,
    )

    // The sheet stays composed while the flag is true. Its dismiss callback clears the flag, which
    // removes it on the next recomposition.
    if (showCommentMenu) {
        CommentMenuSheet(
            comment = comment,
            onDismiss = { showCommentMenu = false }
        )
    }
}

/**
 * Reply overload: follows the same flow as the comment overload, but a reply has no replies of its
 * own. Reply and see-replies become no-ops, and the replies row is forced off.
 */
@Composable
fun ResponseCard(
    viewModel: OctopusItemViewModel<Comment.Reply>,
    reply: Comment.Reply,
    displayMode: ResponseDisplayMode,
    modifier: Modifier = Modifier,
    color: Color = OctopusTheme.colorScheme.gray200,
    onDetailClick: (() -> Unit)? = null,
) {
    val currentUser = viewModel.currentUserProfile.collectAsStateWithLifecycle()
    val communityConfig = viewModel.communityConfig.collectAsStateWithLifecycle()
    val translations = viewModel.translations.collectAsStateWithLifecycle()

    // Same appear and disappear pairing as for comments, keyed on reply.id.
    DisposableEffect(reply.id) {
        viewModel.onItemAppeared(reply)
        onDispose { viewModel.onItemDisappeared(reply) }
    }

    // Rebuilt when the reply or the current user changes.
    val uiModel = remember(reply, currentUser.value) { reply.toUiModel(currentUser.value) }
    var showReplyMenu by remember { mutableStateOf(false) }
    val imageViewerController = LocalImageViewerController.current

    // Differs from the comment path in three ways: the image key uses Kind.Reply, the alternative
    // destination is ReplyMedias, and showRepliesButton is always false.
    ResponseCard(
        displayMode = displayMode,
        uiModel = uiModel,
        profile = currentUser.value,
        config = communityConfig.value,
        showTranslation = translations.value[reply.id] ?: true,
        onProfileClick = { viewModel.navigateToProfile(reply) },
        onReactionClick = { viewModel.toggleReaction(reply, it) },
        onMoreClick = { showReplyMenu = true }.takeIf { uiModel.canBeDeleted || uiModel.canBeReported },
        onToggleTranslationClick = { viewModel.toggleDisplayedTranslation(reply) },
        onReplyClick = {},
        onSeeRepliesClick = {},
        onImageClick = { source ->
            val key = ImageViewerKey(ImageViewerKey.Kind.Reply, reply.id)
            imageViewerController.openOrElse(
                key = key,
                media = (uiModel.content as? ResponseContent.Published)?.image,
                source = source,
            ) { viewModel.navigateTo(OctopusDestination.ReplyMedias(reply.id)) }
        },
        modifier = modifier,
        color = color,
        showRepliesButton = false,
        onDetailClick = onDetailClick,
    )

    // Shown while showReplyMenu is true. Dismissing resets the flag.
    if (showReplyMenu) {
        ReplyMenuSheet(
            reply = reply,
            onDismiss = { showReplyMenu = false }
        )
    }
}

/**
 * Stateless card: holds no view model, so every value and callback arrives as a parameter. The
 * only local state is displayElements.
 */
@Composable
internal fun ResponseCard(
    uiModel: ResponseUiModel,
    profile: CurrentUserProfile?,
    config: CommunityConfig?,
    displayMode: ResponseDisplayMode,
    showTranslation: Boolean,
    showRepliesButton: Boolean,
    onDetailClick: (() -> Unit)?,
    onProfileClick: () -> Unit,
    onMoreClick: (() -> Unit)?,
    onToggleTranslationClick: () -> Unit,
    onReactionClick: (OctopusItem.Reaction.Kind) -> Unit,
    onReplyClick: () -> Unit,
    onSeeRepliesClick: () -> Unit,
    onImageClick: (ImageViewerSource) -> Unit,
    modifier: Modifier = Modifier,
    color: Color = OctopusTheme.colorScheme.gray200,
) {
    // The state object itself is kept, not just its value, because it is handed to
    // ResponseCardContent as groupedForAccessibility. The toggle action below and the content then
    // read and write the same state. It starts true.
    val displayElementsState = remember { mutableStateOf(true) }
    var displayElements by displayElementsState
    val authorName = uiModel.author.getUiNickname(profile).asString()
    val elapsedTime = uiModel.creationDate.getElapsedTime()
    // Only ResponseDisplayMode.Summary carries onCardTap and ellipsizeText. Any other mode yields
    // a null card tap and no ellipsizing.
    val summaryMode = displayMode as? ResponseDisplayMode.Summary
    val isSummaryMode = summaryMode != null
    val onCardTap = summaryMode?.onCardTap
    val ellipsizeText = summaryMode?.ellipsizeText ?: false
    val accessibilityLabel = buildResponseAccessibilitySummary(
        uiModel = uiModel,
        authorName = authorName,
        elapsedTime = elapsedTime,
        showTranslation = showTranslation,
    )
    // The list is rebuilt on every recomposition, so the first action's label follows
    // displayElements. When it is true, the label is read-elements, and invoking it sets the value
    // to false; the next label is then read-summary. Each action lambda returns true to report
    // that the action was handled.
    val customAccessibilityActions = buildList {
        add(
            CustomAccessibilityAction(
                stringResource(
                    if (displayElements) {
                        R.string.accessibility_content_action_read_elements
                    } else {
                        R.string.accessibility_content_action_read_summary
                    }
                )
            ) {
                displayElements = !displayElements
                true
            }
        )
        add(
            CustomAccessibilityAction(stringResource(R.string.accessibility_content_action_view_author)) {
                onProfileClick()
                true
            }
        )
        // The open-detail action exists only when a detail callback was supplied.
        if (onDetailClick != null) {
            add(
                CustomAccessibilityAction(stringResource(R.string.accessibility_content_action_open_detail)) {
                    onDetailClick()
                    true
                }
            )
        }
    }

    // Drop the minimum touch target padding around the card's controls
    CompositionLocalProvider(
        LocalMinimumInteractiveComponentSize provides 0.dp,
    ) {
        // The minimum interactive size is set to 0 dp just above. Controls inside this content are
        // therefore not padded up to the default touch-target size.
        ResponseCardContent(
            modifier = modifier,
            onCardClick = onCardTap,
            accessibilitySummary = accessibilityLabel,
            accessibilityCustomActions = customAccessibilityActions,
            groupedForAccessibility = displayElementsState,
            onOpenProfile = onProfileClick,
            uiModel = uiModel,
            model = uiModel,
            containerColor = color,
            communityConfig = config,
            onReact = onReactionClick,
            onReply = onReplyClick,
            isSummary = isSummaryMode,
            showsRepliesRow = showRepliesButton,
            onSeeReplies = onSeeRepliesClick,
            authorName = authorName,
            dateText = elapsedTime,
            onMoreActions = onMoreClick,
            translated = showTranslation,
            ellipsizeText = ellipsizeText,
            onToggleTranslation = onToggleTranslationClick,
            onImageClick = onImageClick,
        )
    }
}

/**
 * Chooses a spoken template by content type. Moderated content reuses the text-only template and
 * puts the localized moderation reasons where the body text would go.
 */
@Composable
private fun buildResponseAccessibilitySummary(
    uiModel: ResponseUiModel,
    authorName: String,
    elapsedTime: String,
    showTranslation: Boolean,
): String = when (val content = uiModel.content) {
    is ResponseContent.Moderated -> stringResource(
        R.string.accessibility_response_summary_text_only_author,
        authorName,
        elapsedTime,
        content.reasons.getUiText().asString(),
    )

    is ResponseContent.Published -> {
        // The text is taken in the language currently shown, then trimmed. Text made only of
        // whitespace therefore counts as empty.
        val text = content.text.getText(showTranslation = showTranslation).trim().toString()
        val hasImage = content.image != null
        // Cases run in order. Example: an image with text "  hi " gives the text-and-image
        // template with "hi". An image with "   " gives the image-only template. No image and
        // empty text gives the text-only template with an empty text slot.
        when {
            hasImage && text.isNotEmpty() -> stringResource(
                R.string.accessibility_response_summary_text_and_image_author,
                authorName,
                elapsedTime,
                text,
            )

            hasImage -> stringResource(
                R.string.accessibility_response_summary_image_author,
                authorName,
                elapsedTime,
            )

            else -> stringResource(
                R.string.accessibility_response_summary_text_only_author,
                authorName,
                elapsedTime,
                text,
            )
        }
    }
}

@PreviewLightDark
@Composable
private fun ResponseCardCommentPreview() {
    OctopusTheme { }
}

@PreviewLightDark
@Composable
private fun ResponseCardReplyPreview() {
    OctopusTheme { }
}
