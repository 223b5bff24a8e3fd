/*
 * Renders a user profile screen and its gamification block. ProfileSummary reads the Android
 * context and current locale from the composition and passes them to ProfileSummaryBody, along
 * with the profile, community config, editing flags, callbacks and caller content.
 * ProfileSummaryBody sits in a full-width box that fills the height left above the powered-by
 * footer. ProfileGamification draws a clickable block with a level badge, a score progress label
 * and a progress bar. Each of those three parts appears only when its gamification lookup on the
 * profile returns a value. Two previews show the read-only and the editable variants using sample
 * data.
 */
package com.dalnoren.sdk.ui.profile.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dalnoren.sdk.domain.model.CommunityConfig
import com.dalnoren.sdk.domain.model.Profile
import com.dalnoren.sdk.domain.model.ProfileField
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.regular
import com.dalnoren.sdk.ui.semiBold
import com.dalnoren.sdk.ui.common.medias.viewer.ImageViewerSource
import com.dalnoren.sdk.ui.components.OctopusContent
import com.dalnoren.sdk.ui.components.OctopusGamificationBadge
import com.dalnoren.sdk.ui.components.OctopusPoweredBy
import com.dalnoren.sdk.ui.profile.current.ProfileFieldsEditability
import com.dalnoren.sdk.ui.utils.getCurrentLocale

/**
 * Editing is off by default (editable false, all fields marked editable), so read-only callers
 * pass only the profile, config, two callbacks and content. The scroll state defaults to a
 * remembered one; a caller can pass its own to observe or drive the scroll.
 */
@Composable
internal fun ProfileSummary(
    profile: Profile,
    communityConfig: CommunityConfig,
    onAvatarClick: (mediaSource: ImageViewerSource?) -> Unit,
    onShowGamificationSheet: () -> Unit,
    modifier: Modifier = Modifier,
    state: ScrollState = rememberScrollState(),
    editable: Boolean = false,
    editability: ProfileFieldsEditability = ProfileFieldsEditability.allEditable,
    onEditClick: (ProfileField) -> Unit = {},
    content: @Composable () -> Unit,
) = OctopusContent {
    val context = LocalContext.current
    // This gets recomposed whenever configuration changes :
    val configuration = LocalConfiguration.current
    // Because the locale comes from the configuration, it is read again on each configuration
    // change, and locale-dependent text in the body follows a language switch without extra state.
    val currentLocale = configuration.getCurrentLocale()
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) gives the box all the column height the footer does not use. This keeps the
        // footer pinned below the body however long the body grows.
        BoxWithConstraints(modifier = Modifier.fillMaxWidth().weight(1f)) {
            ProfileSummaryBody(
                state = state,
                profile = profile,
                communityConfig = communityConfig,
                editability = editability,
                editable = editable,
                onEditClick = onEditClick,
                onAvatarClick = onAvatarClick,
                onShowGamificationSheet = onShowGamificationSheet,
                context = context,
                currentLocale = currentLocale,
                content = content
            )
        }
        // The footer is placed after the weighted box, so it is measured first and always stays
        // visible at the bottom.
        OctopusPoweredBy(communityConfig)
    }
}

/**
 * The whole column is one click target with the button role, so accessibility services announce
 * the block as a single button that runs onClick.
 */
@Composable
internal fun ProfileGamification(
    profile: Profile,
    gamification: CommunityConfig.Gamification,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.clickable(
            role = Role.Button,
            onClick = onClick,
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null level draws nothing. A level without colors is skipped as well, leaving only
            // the spacer in the row.
            gamification.getGamificationLevel(profile)?.let {
                // Only levels with colors get a badge
                if (it.colors != null) {
                    OctopusGamificationBadge(
                        level = it,
                    )
                }
            }
            // The spacer pushes the progress label to the end of the row, even when no badge is
            // drawn.
            Spacer(modifier = Modifier.weight(1f))
            // The label row appears only when a progress text exists; its tinted rounded
            // background marks it as a chip.
            gamification.getGamificationScoreProgressText(profile)?.let { progressText ->
                Row(
                    modifier = Modifier
                        .background(
                            color = OctopusTheme.colorScheme.primaryLow,
                            shape = RoundedCornerShape(2.dp)
                        )
                        .padding(horizontal = 2.dp, vertical = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(2.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = progressText,
                        color = OctopusTheme.colorScheme.primary,
                        style = OctopusTheme.typography.caption1.semiBold,
                    )
                    // The info icon has no content description because the text beside it carries
                    // the meaning and the click belongs to the column.
                    Icon(
                        painter = OctopusTheme.icons.gamification.info(),
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = OctopusTheme.colorScheme.primary,
                    )
                }
            }
        }
        // The 8dp spacer sits inside the let, so the gap appears only together with the bar. A
        // null progress leaves no empty space under the row.
        gamification.getGamificationScoreProgress(profile)?.let {
            Spacer(modifier = Modifier.height(8.dp))
            // A zero gap size and an empty stop indicator draw one continuous bar, without the
            // default gap and end dot.
            LinearProgressIndicator(
                progress = { it },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(6.dp),
                color = OctopusTheme.colorScheme.primaryHigh,
                trackColor = OctopusTheme.colorScheme.primaryLow,
                gapSize = 0.dp,
                drawStopIndicator = {},
            )
        }
    }
}

/**
 * This preview uses the defaults, so it shows the read-only profile with no edit actions.
 */
@Preview(showBackground = true)
@Composable
private fun ProfileSummaryPreview() = OctopusTheme {
    ProfileSummary(
        profile = PreviewData.profile(),
        communityConfig = PreviewData.communityConfig(),
        onAvatarClick = {},
        onShowGamificationSheet = {},
    ) {
        Text(
            text = "Your content here",
            modifier = Modifier.fillMaxWidth(),
            color = OctopusTheme.colorScheme.primaryHigh,
            style = OctopusTheme.typography.callout.regular,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * This preview turns on editing with every field editable and no-op edit callbacks.
 */
@Preview
@Composable
private fun CurrentProfileSummaryPreview() = OctopusTheme {
    ProfileSummary(
        profile = PreviewData.profile(),
        communityConfig = PreviewData.communityConfig(),
        editable = true,
        editability = ProfileFieldsEditability.allEditable,
        onEditClick = {},
        onAvatarClick = {},
        onShowGamificationSheet = {},
    ) {
        Text(
            text = "Your content here",
            modifier = Modifier.fillMaxWidth(),
            color = OctopusTheme.colorScheme.primaryHigh,
            style = OctopusTheme.typography.callout.regular,
            textAlign = TextAlign.Center,
        )
    }
}
