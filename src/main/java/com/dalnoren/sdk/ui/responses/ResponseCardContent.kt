/*
 * Draws one response (a comment or reply) as a card: the author's avatar on the left, and on the
 * right a rounded bubble with the header and body, then an action bar and an optional "see
 * replies" row. The caller supplies all state and callbacks; the card owns no state and only reads
 * the shared groupedForAccessibility flag to choose how its accessibility semantics are merged.
 * The body depends on the content type: moderated content shows a fixed notice followed by the
 * reasons, and published content shows the text, an optional translation toggle and an optional
 * image. Both the avatar and the header route taps to onOpenProfile.
 */
package com.dalnoren.sdk.ui.responses

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.domain.model.CommunityConfig
import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.lineHeight150Trimmed
import com.dalnoren.sdk.ui.common.getUiText
import com.dalnoren.sdk.ui.common.medias.viewer.ImageViewerSource
import com.dalnoren.sdk.ui.profile.components.ProfileAvatar
import com.dalnoren.sdk.ui.responses.blocks.ResponseActionBar
import com.dalnoren.sdk.ui.responses.blocks.ResponseHeader
import com.dalnoren.sdk.ui.responses.blocks.ResponseImageContent
import com.dalnoren.sdk.ui.responses.blocks.ResponseSeeReplies
import com.dalnoren.sdk.ui.responses.blocks.ResponseTextContent
import com.dalnoren.sdk.ui.responses.blocks.ResponseTranslationToggle

/**
 * Both ResponseUiModel parameters are read: uiModel supplies only the content id for the action
 * bar, and model supplies everything else that is displayed.
 */
@Composable
internal fun ResponseCardContent(
    uiModel: ResponseUiModel,
    model: ResponseUiModel,
    communityConfig: CommunityConfig?,
    modifier: Modifier,
    translated: Boolean,
    authorName: String,
    isSummary: Boolean,
    showsRepliesRow: Boolean,
    containerColor: Color,
    ellipsizeText: Boolean,
    dateText: String,
    accessibilitySummary: String,
    accessibilityCustomActions: List<CustomAccessibilityAction>,
    groupedForAccessibility: MutableState<Boolean>,
    onCardClick: (() -> Unit)?,
    onToggleTranslation: () -> Unit,
    onOpenProfile: () -> Unit,
    onMoreActions: (() -> Unit)?,
    onReact: (OctopusItem.Reaction.Kind) -> Unit,
    onSeeReplies: () -> Unit,
    onReply: () -> Unit,
    onImageClick: (ImageViewerSource) -> Unit
) {
    // When grouped, the whole card is read as one node described by the summary
    val accessibilityMergeModifier = if (groupedForAccessibility.value) {
        Modifier.semantics(mergeDescendants = true) {
            contentDescription = accessibilitySummary
            customActions = accessibilityCustomActions
        }
    } else {
        // When not grouped, children keep their own semantics, but the custom actions stay
        // attached to the card so they remain reachable either way.
        Modifier.semantics(mergeDescendants = false) {
            customActions = accessibilityCustomActions
        }
    }

    // The click handler is added only when onCardClick is non-null, so a card without it has no
    // click target. The semantics modifier is appended after the click modifier, on the same outer
    // node.
    val cardModifier = modifier
        .fillMaxWidth()
        .padding(top = 6.dp)
        .then(
            if (onCardClick != null) {
                Modifier.clickable(onClick = onCardClick)
            } else {
                Modifier
            }
        ).then(accessibilityMergeModifier)

    // Top alignment keeps the 32dp avatar level with the first line of the header when the bubble
    // grows taller than it.
    Row(
        modifier = cardModifier,
        verticalAlignment = Alignment.Top
    ) {
        ProfileAvatar(
            profile = model.author,
            modifier = Modifier.size(32.dp),
            onClick = onOpenProfile
        )

        Spacer(modifier = Modifier.width(12.dp))

        // The weight gives this column all the width that remains after the 32dp avatar and the
        // 12dp spacer.
        Column(
            modifier = Modifier.weight(1f)
        ) {
            // The clip comes before the background, so the container color is painted inside the
            // 8dp rounded corners.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(containerColor)
            ) {
                // The level is null when there is no community config, no gamification setup or no
                // author, so the header receives a null level.
                val gamificationLevel = communityConfig?.gamification?.let { gamification ->
                    model.author?.let { gamification.getGamificationLevel(it) }
                }
                // A null author yields an empty tag list instead of a null one.
                val profileTags = model.author?.tags ?: emptyList()

                ResponseHeader(
                    authorName = authorName,
                    authorTags = profileTags,
                    level = gamificationLevel,
                    relativeDate = dateText,
                    onProfileClick = onOpenProfile,
                    onMoreClick = onMoreActions
                )

                when (val content = model.content) {
                    is ResponseContent.Moderated -> {
                        // The moderation notice and the reasons text are joined with a newline
                        // into a single Text, so they wrap together as one block.
                        Text(
                            text = stringResource(R.string.post_list_moderated_post_main_text) + "\n" + content.reasons.getUiText().asString(),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 12.dp, end = 8.dp, top = 4.dp, bottom = 8.dp),
                            style = OctopusTheme.typography.body2.lineHeight150Trimmed,
                            color = OctopusTheme.colorScheme.gray900
                        )
                    }
                    is ResponseContent.Published -> {
                        ResponseTextContent(
                            text = content.text,
                            showTranslation = translated,
                            ellipsize = ellipsizeText
                        )

                        // The toggle appears only when the model reports a translation; it shows
                        // the original text's language and flips between the two versions through
                        // onToggleTranslation.
                        if (model.hasTranslation) {
                            ResponseTranslationToggle(
                                translated = translated,
                                originalLanguage = content.text.original.language,
                                onClick = onToggleTranslation
                            )
                        }

                        // This adds 8dp of bottom space only when the text would otherwise be the
                        // last element in the bubble, meaning there is no translation toggle and
                        // no image below it.
                        if (content.image == null && !model.hasTranslation) {
                            Spacer(modifier = Modifier.height(8.dp))
                        }

                        // The image is read into a local val so that the null check narrows it to
                        // non-null for the call.
                        val image = content.image
                        if (image != null) {
                            ResponseImageContent(
                                image = image,
                                onClick = onImageClick
                            )
                        }
                    }
                }
            }

            // The action bar sits below the bubble, not inside it. Reply is enabled only when the
            // model allows child items to be created.
            ResponseActionBar(
                kind = model.kind,
                contentId = uiModel.id,
                isReplyEnabled = model.canCreateChildren,
                reaction = model.userReaction,
                reactions = model.reactions,
                onReactionClick = onReact,
                onReplyClick = onReply
            )

            // All four conditions must hold. For example, a summary comment with showsRepliesRow
            // true and replyCount 3 shows a row with count 3, while a replyCount of 0 or a
            // reply-kind item shows no row.
            if (isSummary && showsRepliesRow && model.kind == ResponseKind.Comment && model.replyCount > 0) {
                ResponseSeeReplies(
                    count = model.replyCount,
                    onClick = onSeeReplies
                )
            }
        }
    }
}
