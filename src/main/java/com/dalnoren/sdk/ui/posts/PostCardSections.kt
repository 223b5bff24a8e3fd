/*
 * Draws the three parts of a post card from values the caller has already worked out: the header,
 * the body built from the post's UI model, and the footer with counts and action buttons. The
 * header and footer mostly forward their arguments to the blocks package, while the body decides
 * which blocks appear. None of the functions holds state, and clicks go straight back to the
 * caller's lambdas. The footer's tooltip state belongs to the caller and is shared by both footer
 * rows, so the reaction picker opened from either row is the same one.
 */
package com.dalnoren.sdk.ui.posts

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TooltipState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dalnoren.sdk.domain.model.Author
import com.dalnoren.sdk.domain.model.CommunityConfig
import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.domain.model.Post
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.common.getUiText
import com.dalnoren.sdk.ui.common.medias.viewer.ImageViewerSource
import com.dalnoren.sdk.ui.posts.blocks.PostActionBar
import com.dalnoren.sdk.ui.posts.blocks.PostAggregatedInfo
import com.dalnoren.sdk.ui.posts.blocks.PostCTAContent
import com.dalnoren.sdk.ui.posts.blocks.PostCatchPhrase
import com.dalnoren.sdk.ui.posts.blocks.PostHeader
import com.dalnoren.sdk.ui.posts.blocks.PostPollContent
import com.dalnoren.sdk.ui.posts.blocks.PostTextContent
import com.dalnoren.sdk.ui.posts.blocks.PostTranslationToggle
import com.dalnoren.sdk.ui.posts.components.PollVoteOutcome
import kotlinx.coroutines.Deferred

/** The author's name and the post's age, as the card header prints them. */
internal data class AuthorLabel(val displayedName: String, val displayedCreationDate: String)

/** Top of a post card: the author, the post's age and group, and the menu button. */
@Composable
internal fun PostCardHeader(
    author: Author?,
    gamificationLevel: CommunityConfig.Gamification.Level?,
    authorLabel: AuthorLabel,
    onAuthorClick: (() -> Unit)?,
    onMenuClick: (() -> Unit)?,
    groupName: String?,
) {
    // The group name is a label here; the group opens from the menu sheet.
    PostHeader(
        profile = author,
        authorName = authorLabel.displayedName,
        relativeDate = authorLabel.displayedCreationDate,
        level = gamificationLevel,
        groupName = groupName,
        onAuthorClick = onAuthorClick,
        onGroupClick = {},
        onMoreClick = onMenuClick,
    )
}

/**
 * Body of a post card: the moderation notice, or the host app's catch phrase, the text, its
 * translation toggle, the media, the poll and the call to action.
 */
@Composable
internal fun PostContentSection(
    uiModel: PostUiModel,
    isTranslated: Boolean,
    isInSummary: Boolean,
    isTranslatable: Boolean,
    onToggleTranslationClick: () -> Unit,
    onVoteClick: (Post.Poll.Answer) -> Unit,
    onPollVoteAttempt: ((Post.Poll.Answer) -> Deferred<PollVoteOutcome>)?,
    onImageClick: (ImageViewerSource) -> Unit,
    onCtaClick: () -> Unit,
    autoPlayVideo: Boolean,
) {
    // A moderated post shows only the notice; its text, media, poll and call to action are never
    // drawn.
    when (val content = uiModel.content) {
        is PostContent.Moderated -> Column(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
            Text(
                text = stringResource(R.string.post_list_moderated_post_main_text),
                color = OctopusTheme.colorScheme.gray900,
                style = OctopusTheme.typography.body2,
            )
            // The heading and reasons appear only when at least one reason exists. An empty list
            // leaves just the main notice.
            if (content.reasons.isNotEmpty()) {
                Text(
                    text = stringResource(R.string.post_list_moderated_post_reason_reasons),
                    color = OctopusTheme.colorScheme.gray700,
                    style = OctopusTheme.typography.caption1,
                )
                // All reasons are rendered as one text through getUiText, under the single heading
                // above.
                Text(
                    text = content.reasons.getUiText().asString(),
                    color = OctopusTheme.colorScheme.gray700,
                    style = OctopusTheme.typography.caption1,
                )
            }
        }

        is PostContent.Published -> Column(Modifier.fillMaxWidth()) {
            // showOriginal is the inverse of isTranslated, so the catch phrase switches language
            // together with the text.
            content.catchPhrase?.let { PostCatchPhrase(text = it, showOriginal = !isTranslated) }
            // Only the original text is checked, so a blank or whitespace-only original skips the
            // text block entirely.
            if (content.text.original.text.isNotBlank()) {
                // Summaries cut long texts; the post's own screen shows them whole.
                PostTextContent(text = content.text, translated = isTranslated, ellipsize = isInSummary)
            }
            // The toggle needs both flags: isTranslatable from the caller and hasTranslation from
            // the model. If either is false, the card cannot switch languages.
            if (isTranslatable && uiModel.hasTranslation) {
                PostTranslationToggle(
                    translated = isTranslated,
                    originalLanguage = content.text.original.language,
                    onClick = onToggleTranslationClick,
                )
            }
            // Media also receives the post id and the autoplay flag, and is skipped when the post
            // has none.
            content.media?.let { PostMediaBlock(it, uiModel.id, autoPlayVideo, onImageClick) }
            // The poll is always passed as enabled. Both the plain vote callback and the deferred
            // vote attempt are forwarded, and the latter stays null when the caller gives none.
            content.poll?.let { poll ->
                PostPollContent(
                    poll = poll.poll,
                    answer = poll.currentUserVote,
                    isEnabled = true,
                    onVote = onVoteClick,
                    onVoteAsync = onPollVoteAttempt,
                )
            }
            // The call-to-action label is read with isTranslated, so it follows the same
            // translation state as the text.
            content.cta?.let { cta -> PostCTAContent(text = cta.text.getText(isTranslated), onClick = onCtaClick) }
        }
    }
}

/**
 * Bottom of a post card: reactions, comment and view counts, then the reaction and comment
 * buttons. [tooltipState] is the reaction picker's, opened from both rows.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun PostFooter(
    postId: String,
    reactions: List<OctopusItem.ReactionCount>,
    userReaction: OctopusItem.Reaction?,
    commentCount: Int,
    viewCount: Int,
    onReactionClick: (OctopusItem.Reaction.Kind) -> Unit,
    onCommentButtonTap: () -> Unit,
    isHighlighted: Boolean,
    tooltipState: TooltipState,
) {
    // Highlighting tints the whole footer with primaryLow; otherwise the background is transparent
    // and the card's own color shows through.
    Column(
        Modifier
            .fillMaxWidth()
            .background(if (isHighlighted) OctopusTheme.colorScheme.primaryLow else Color.Transparent),
    ) {
        // Tapping the comment count does the same as the comment button, while tapping the view
        // count does nothing.
        PostAggregatedInfo(
            contentId = postId,
            reactions = reactions,
            commentCount = commentCount,
            viewCount = viewCount,
            onCommentCountTap = onCommentButtonTap,
            onViewCountTap = {},
            tooltipState = tooltipState,
        )
        // The comment button is always shown, and the same tooltipState as the counts row is
        // passed so both rows open one reaction picker.
        PostActionBar(
            reaction = userReaction,
            showCommentButton = true,
            onReactionClick = onReactionClick,
            onCommentClick = onCommentButtonTap,
            tooltipState = tooltipState,
        )
    }
}
