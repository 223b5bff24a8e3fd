/*
 * Renders a social post as a card in two layers. The public PostCard collects the current profile,
 * community config and per-post translation toggles from a PostViewModel. It reports when the post
 * enters and leaves composition, and maps each gesture to a view-model call. The internal
 * stateless PostCard then lays out header, content and footer, and switches accessibility between
 * one spoken summary and element-by-element reading. buildAccessibilitySummary picks the spoken
 * text from the content state, and PostMediaBlock sends image and video media to their renderers.
 */
package com.dalnoren.sdk.ui.posts

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalnoren.sdk.domain.model.CommunityConfig
import com.dalnoren.sdk.domain.model.CurrentUserProfile
import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.domain.model.Post
import com.dalnoren.sdk.ui.OctopusDestination
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.common.getUiText
import com.dalnoren.sdk.ui.common.medias.viewer.ImageViewerKey
import com.dalnoren.sdk.ui.common.medias.viewer.ImageViewerSource
import com.dalnoren.sdk.ui.common.medias.viewer.LocalImageViewerController
import com.dalnoren.sdk.ui.common.medias.viewer.openOrElse
import com.dalnoren.sdk.ui.posts.blocks.PostMediaContent
import com.dalnoren.sdk.ui.posts.common.PostViewModel
import com.dalnoren.sdk.ui.posts.components.PollVoteOutcome
import com.dalnoren.sdk.ui.posts.menu.PostMenuSheet
import com.dalnoren.sdk.ui.profile.common.getUiNickname
import com.dalnoren.sdk.ui.utils.getElapsedTime
import kotlinx.coroutines.Deferred

/**
 * Post card bound to a [PostViewModel], which handles every effect of the card.
 * See the [PostCard] overload taking a [PostUiModel] for the stateless variant.
 */
@Composable
public fun PostCard(
    viewModel: PostViewModel,
    post: Post,
    displayMode: PostDisplayMode,
    isTranslatable: Boolean,
    onClick: (() -> Unit)?,
    onCommentButtonTap: () -> Unit,
    modifier: Modifier = Modifier,
    showAuthor: Boolean = true,
    showMenu: Boolean = displayMode is PostDisplayMode.Summary,
    isHighlighted: Boolean = false,
    autoPlayVideo: Boolean = displayMode is PostDisplayMode.Detail,
) {
    // Each of these three flows is collected in a lifecycle-aware way, so a new emission
    // recomposes the card and the stateless overload below receives fresh values.
    val profile by viewModel.currentUserProfile.collectAsStateWithLifecycle()
    val config by viewModel.communityConfig.collectAsStateWithLifecycle()
    val translations by viewModel.translations.collectAsStateWithLifecycle()

    // Keyed on the id only, so a new Post instance with the same id does not fire the events
    // again. When the id changes, the old effect's onDispose still holds the previous post, so
    // that post is reported as disappeared before the new one appears.
    DisposableEffect(post.id) {
        viewModel.onItemAppeared(post)
        onDispose { viewModel.onItemDisappeared(post) }
    }

    // The mapping to the UI model reruns only when the post or the profile changes. This keeps it
    // out of recompositions caused by config or translation updates.
    val uiModel = remember(post, profile) { post.toUiModel(profile) }

    // Whether the post menu sheet is shown.
    var isMenuOpen by remember { mutableStateOf(false) }

    // Only Summary mode can hide the group name; Detail and any other mode default to true.
    // Example: Summary(displayGroupName = false) gives false here, which also drops the group
    // entry from the menu below.
    val displayGroupName = (displayMode as? PostDisplayMode.Summary)?.displayGroupName ?: true
    val imageViewerController = LocalImageViewerController.current

    // A post that has no entry in the translations map counts as translated.
    PostCard(
        uiModel = uiModel,
        profile = profile,
        config = config,
        displayMode = displayMode,
        isTranslated = translations[post.id] ?: true,
        isTranslatable = isTranslatable,
        onOpenDetail = onClick,
        onAuthorClick = if (showAuthor) {
            { viewModel.navigateToProfile(post) }
        } else {
            // Passing null removes both the clickable author in the header and the author
            // accessibility action.
            null
        },
        onMenuClick = if (showMenu && (uiModel.canBeDeleted || uiModel.canBeReported || displayGroupName)) {
            { isMenuOpen = true }
        } else {
            // The menu button appears only when the menu would have an entry. Example: with
            // showMenu true, no delete or report right and displayGroupName false, the callback is
            // null and no button is drawn.
            null
        },
        onToggleTranslationClick = { viewModel.toggleDisplayedTranslation(post) },
        onReactionClick = { reaction -> viewModel.toggleReaction(post, reaction) },
        onCommentButtonTap = onCommentButtonTap,
        onVoteClick = { answer -> viewModel.pollVote(post, answer) },
        onImageClick = { source ->
            val media = (uiModel.content as? PostContent.Published)?.media
            val postImage = (media as? PostMedia.Image)?.media
            imageViewerController.openOrElse(
                ImageViewerKey(ImageViewerKey.Kind.Post, post.id),
                postImage,
                source,
            ) { viewModel.navigateTo(OctopusDestination.PostMedias(post.id)) }
        },
        onCtaClick = {
            when ((uiModel.content as? PostContent.Published)?.cta?.action) {
                is PostCta.Action.Bridge -> viewModel.navigateToClientObject(post)
                is PostCta.Action.OpenUrl -> viewModel.navigateToCustomAction(post)
                // Content that is not Published, or that has no CTA, makes the click a no-op.
                null -> Unit
            }
        },
        modifier = modifier,
        isHighlighted = isHighlighted,
        onPollVoteAttempt = { answer -> viewModel.pollVoteAttempt(post, answer) },
        autoPlayVideo = autoPlayVideo,
    )

    // Menu sheet shown on top of the card while opened.
    if (isMenuOpen) {
        // The sheet gets the raw Post. Its group shortcut is offered only when the card would show
        // the group name.
        PostMenuSheet(
            post = post,
            onDismiss = { isMenuOpen = false },
            onViewGroup = if (displayGroupName) {
                { viewModel.navigateTo(OctopusDestination.GroupDetails(post.parentId)) }
            } else {
                null
            },
        )
    }
}

// ─── Stateless overload ───

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun PostCard(
    uiModel: PostUiModel,
    profile: CurrentUserProfile?,
    config: CommunityConfig?,
    displayMode: PostDisplayMode,
    isTranslated: Boolean,
    isTranslatable: Boolean,
    onOpenDetail: (() -> Unit)?,
    onAuthorClick: (() -> Unit)?,
    onMenuClick: (() -> Unit)?,
    onToggleTranslationClick: () -> Unit,
    onReactionClick: (OctopusItem.Reaction.Kind) -> Unit,
    onCommentButtonTap: () -> Unit,
    onVoteClick: (Post.Poll.Answer) -> Unit,
    onImageClick: (ImageViewerSource) -> Unit,
    onCtaClick: () -> Unit,
    modifier: Modifier = Modifier,
    isHighlighted: Boolean = false,
    onPollVoteAttempt: ((Post.Poll.Answer) -> Deferred<PollVoteOutcome>)? = null,
    autoPlayVideo: Boolean = false,
) {
    // True while accessibility services read the card as a single summary.
    val readAsSummary = remember { mutableStateOf(true) }
    // This tooltip state is persistent and belongs to the card, and it is handed to the footer.
    val tooltipState = rememberTooltipState(isPersistent = true)

    val author = uiModel.author.getUiNickname(profile).asString()
    val creationDate = uiModel.creationDate.getElapsedTime()
    val isSummary = displayMode is PostDisplayMode.Summary
    // Applies the same Summary-only rule as the stateful overload, so non-Summary modes show the
    // group when one exists.
    val groupName = if ((displayMode as? PostDisplayMode.Summary)?.displayGroupName ?: true) {
        uiModel.group?.name
    } else {
        null
    }
    // The level is null when there is no config, no gamification section or no author.
    val level = config?.gamification?.let { gamification ->
        uiModel.author?.let { gamification.getGamificationLevel(it) }
    }

    val accessibilitySummary = buildAccessibilitySummary(
        uiModel = uiModel,
        author = author,
        creationDate = creationDate,
        isTranslated = isTranslated,
    )
    // The label names what the toggle will switch to. While the card reads as a summary, it offers
    // reading individual elements, and the reverse.
    val accessibilityActionLabel = stringResource(
        if (readAsSummary.value) R.string.accessibility_content_action_read_elements
        else R.string.accessibility_content_action_read_summary,
    )

    // The list is rebuilt on every composition. The toggle is always first, and each action
    // returns true to report that it handled the request.
    val accessibilityActions = buildList {
        add(
            CustomAccessibilityAction(
                label = accessibilityActionLabel,
                action = {
                    readAsSummary.value = !readAsSummary.value
                    true
                },
            ),
        )
        // This entry is added only when the author is clickable, so the actions always match the
        // header's behaviour.
        if (onAuthorClick != null) {
            add(
                CustomAccessibilityAction(
                    label = stringResource(R.string.accessibility_content_action_view_author),
                    action = {
                        onAuthorClick()
                        true
                    },
                ),
            )
        }
        // This entry is offered only when the card can open a detail view.
        if (onOpenDetail != null) {
            add(
                CustomAccessibilityAction(
                    label = stringResource(R.string.accessibility_content_action_open_detail),
                    action = {
                        onOpenDetail()
                        true
                    },
                ),
            )
        }
    }

    val openDetailHint = stringResource(R.string.accessibility_post_list_open_detail_hint)

    // Setting the minimum touch target to zero keeps nested Material controls from being padded to
    // the default interactive size.
    CompositionLocalProvider(LocalMinimumInteractiveComponentSize provides 0.dp) {
        Column(
            modifier = modifier
                .fillMaxWidth()
                .then(
                    if (onOpenDetail != null) {
                        // The click label becomes the hint spoken for the whole card when it opens
                        // the detail.
                        Modifier.clickable(
                            onClickLabel = openDetailHint,
                            onClick = onOpenDetail,
                        )
                    } else {
                        Modifier
                    },
                )
                .then(
                    if (readAsSummary.value) {
                        // clearAndSetSemantics drops the children's semantics, so a screen reader
                        // hears one node with the summary. The custom actions are kept so the user
                        // can still switch to element reading.
                        Modifier.clearAndSetSemantics {
                            contentDescription = accessibilitySummary
                            customActions = accessibilityActions
                        }
                    } else {
                        // Here the children keep their own semantics and can be read one by one.
                        // Only the actions are attached, so the user can switch back.
                        Modifier.semantics { customActions = accessibilityActions }
                    },
                ),
        ) {
            // The header shows the author label computed above, so the spoken summary and the
            // visible text use the same name and elapsed time.
            PostCardHeader(
                author = uiModel.author,
                gamificationLevel = level,
                authorLabel = AuthorLabel(
                    displayedName = author,
                    displayedCreationDate = creationDate,
                ),
                onAuthorClick = onAuthorClick,
                onMenuClick = onMenuClick,
                groupName = groupName,
            )
            // In summary mode the content section gets isInSummary, and it receives every content
            // callback, including the optional poll vote attempt.
            PostContentSection(
                uiModel = uiModel,
                isTranslated = isTranslated,
                isInSummary = isSummary,
                isTranslatable = isTranslatable,
                onToggleTranslationClick = onToggleTranslationClick,
                onVoteClick = onVoteClick,
                onPollVoteAttempt = onPollVoteAttempt,
                onImageClick = onImageClick,
                onCtaClick = onCtaClick,
                autoPlayVideo = autoPlayVideo,
            )
            // The footer gets the counts and the user's reaction straight from the UI model.
            // isHighlighted and the shared tooltip state are passed through unchanged.
            PostFooter(
                postId = uiModel.id,
                reactions = uiModel.reactions,
                userReaction = uiModel.userReaction,
                commentCount = uiModel.commentCount,
                viewCount = uiModel.viewCount,
                onReactionClick = onReactionClick,
                onCommentButtonTap = onCommentButtonTap,
                isHighlighted = isHighlighted,
                tooltipState = tooltipState,
            )
        }
    }
}

@Composable
private fun buildAccessibilitySummary(
    uiModel: PostUiModel,
    author: String,
    creationDate: String,
    isTranslated: Boolean,
): String {
    // The branches cover the Moderated and Published content states. Moderated posts speak the
    // author, the date and the moderation reasons instead of any body.
    return when (val content = uiModel.content) {
        is PostContent.Moderated ->
            stringResource(
                R.string.accessibility_post_summary_moderated_author,
                author,
                creationDate,
                content.reasons.getUiText().asString(),
            )

        is PostContent.Published -> {
            // The text follows the current translation toggle, so the spoken summary matches what
            // is displayed.
            val text = content.text.getText(isTranslated)
            // The template depends on the media kind, on whether the text is non-blank and on
            // whether a poll exists. quotesText tells whether the template takes a fourth argument
            // for the text.
            val template = accessibilitySummaryTemplate(
                content.media,
                text.isNotBlank(),
                content.poll != null,
            )
            // Unlike the header, this ignores displayGroupName and always passes the group's name.
            // When there is no group, it passes an empty string.
            val groupName = uiModel.group?.name.orEmpty()

            // accessibilitySummaryText gets the text, the poll, the translation flag and a
            // comma-prefixed "selected" label as its last argument.
            if (template.quotesText) {
                stringResource(
                    template.resId,
                    author,
                    creationDate,
                    groupName,
                    accessibilitySummaryText(
                        text,
                        content.poll,
                        isTranslated,
                        ", ${stringResource(R.string.accessibility_common_selected)}",
                    ),
                )
            } else {
                // Templates that do not quote the text get only the author, date and group
                // arguments.
                stringResource(
                    template.resId,
                    author,
                    creationDate,
                    groupName,
                )
            }
        }
    }
}

@Composable
internal fun PostMediaBlock(
    media: PostMedia,
    postId: String,
    playWhenReady: Boolean,
    onImageClick: (ImageViewerSource) -> Unit,
) {
    // Images get the click callback that leads to the viewer. Videos instead get the post id and
    // the playWhenReady flag.
    when (media) {
        is PostMedia.Image -> PostMediaContent(media.media, onImageClick)

        is PostMedia.Video -> PostMediaContent(media.media, postId, playWhenReady)
    }
}

// ─── Previews ───

@Preview
@Composable
private fun PostCardSummaryPreview() {
    // Each of these previews renders only the theme with empty content, so no card is drawn.
    OctopusTheme { }
}

@Preview
@Composable
private fun PostCardPollPreview() {
    OctopusTheme { }
}

@Preview
@Composable
private fun PostCardClientObjectPreview() {
    OctopusTheme { }
}
