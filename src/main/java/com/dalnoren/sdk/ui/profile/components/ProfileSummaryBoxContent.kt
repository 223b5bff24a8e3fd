/*
 * Renders the header of a profile screen and hosts caller-supplied content beneath it, all inside
 * one vertically scrolling column driven by the given scrollState. The header has three parts: an
 * avatar row with the name and either an admin badge or gamification info; an optional row with
 * the message count and account age; then the bio and any edit buttons. User actions go out
 * through callbacks. onEditClick receives a specific ProfileField for targeted edits or null for
 * the general edit, and onAvatarClick receives the image viewer source tied to the avatar. The
 * trailing content is sized to the box's maximum height and receives nested scroll events through
 * a connection built from the same scrollState.
 */
package com.dalnoren.sdk.ui.profile.components

import android.content.Context
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.dalnoren.sdk.domain.model.CommunityConfig
import com.dalnoren.sdk.domain.model.Profile
import com.dalnoren.sdk.domain.model.ProfileField
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.common.medias.viewer.ImageViewerSource
import com.dalnoren.sdk.ui.common.medias.viewer.imageViewerSource
import com.dalnoren.sdk.ui.common.medias.viewer.rememberImageViewerSource
import com.dalnoren.sdk.ui.components.OctopusAdminBadge
import com.dalnoren.sdk.ui.components.OctopusMediumOutlinedButton
import com.dalnoren.sdk.ui.profile.common.cleanedBio
import com.dalnoren.sdk.ui.profile.current.ProfileFieldsEditability
import com.dalnoren.sdk.ui.semiBold
import com.dalnoren.sdk.ui.utils.getLocalizedAge
import com.dalnoren.sdk.ui.utils.toCompactString
import java.util.Locale

/**
 * Extension on BoxWithConstraintsScope so the trailing content can read maxHeight. Every edit
 * affordance requires editable to be true in addition to the matching editability flag. context
 * and locale are used to format the account age and the compact message count.
 */
@Suppress("LongParameterList")
@Composable
internal fun BoxWithConstraintsScope.ProfileSummaryBoxContent(
    scrollState: ScrollState,
    profile: Profile,
    config: CommunityConfig?,
    locale: Locale,
    editability: ProfileFieldsEditability,
    editable: Boolean,
    onAvatarClick: (ImageViewerSource) -> Unit,
    onEditClick: (ProfileField?) -> Unit,
    onShowGamificationSheet: () -> Unit,
    context: Context,
    content: @Composable () -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxSize(),
    ) {
        // One scroll container holds both the summary and the trailing content, so the summary
        // scrolls away as the user moves down.
        Column(
            modifier =
            Modifier
                .fillMaxSize()
                .verticalScroll(scrollState),
        ) {
            Column(
                modifier = Modifier.padding(horizontal = 16.dp),
            ) {
                Spacer(Modifier.height(8.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The same remembered source is attached to the avatar through the
                    // imageViewerSource modifier and passed to onAvatarClick, tying the opened
                    // viewer to this avatar element.
                    val imageViewerSource = rememberImageViewerSource(isCircle = true)
                    val isZoomable = profile.isAvatarZoomable()
                    // The action icon appears only when editing is allowed and the avatar is
                    // editable. It shows "edit" if a picture exists and "add" otherwise, and
                    // tapping it always requests a PICTURE edit. Avatar taps are wired only when
                    // the avatar is zoomable.
                    ProfileAvatar(
                        profile = profile,
                        actionIcon =
                        if (editable && editability.avatarEditable) {
                            if (profile.hasPicture) {
                                OctopusTheme.icons.profile.editPicture()
                            } else {
                                OctopusTheme.icons.profile.addPicture()
                            }
                        } else {
                            null
                        },
                        onClick = if (isZoomable) { { onAvatarClick(imageViewerSource) } } else null,
                        onActionClick = { onEditClick(ProfileField.PICTURE) },
                        modifier =
                        Modifier
                            .size(72.dp)
                            .imageViewerSource(imageViewerSource)
                            .then(
                                if (isZoomable) {
                                    // Non-zoomable avatars get a plain Modifier, so they are not
                                    // clickable at all.
                                    Modifier.clickable { onAvatarClick(imageViewerSource) }
                                } else {
                                    Modifier
                                },
                            ),
                    )
                    Spacer(Modifier.width(16.dp))
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        SelectionContainer {
                            ProfileSummaryNameContent(profile = profile)
                        }
                        // Admins get the badge instead of gamification. Non-admins see
                        // gamification only when both config and its gamification are non-null.
                        if (profile.tags.contains(Profile.Tag.ADMIN)) {
                            Spacer(modifier = Modifier.height(6.dp))
                            OctopusAdminBadge()
                        } else {
                            config?.gamification?.let { gamification ->
                                Spacer(Modifier.height(4.dp))
                                ProfileGamification(
                                    profile = profile,
                                    gamification = gamification,
                                    onClick = onShowGamificationSheet,
                                    modifier = Modifier.fillMaxWidth(),
                                )
                            }
                        }
                    }
                }
                val messageCount = profile.messageCount
                val creationDate = profile.creationDate
                val displayAccountAge = config?.displayAccountAge
                // Cached on creationDate, displayAccountAge and locale, so it is only reformatted
                // when one of these changes. The result is null unless a creation date exists and
                // displayAccountAge is exactly true. For example, a null config gives a null
                // displayAccountAge, which hides the age.
                val accountAge =
                    remember(
                        creationDate,
                        displayAccountAge,
                        locale,
                    ) {
                        profile.creationDate?.let {
                            if (config?.displayAccountAge == true) it else null
                        }?.let { date ->
                            date.getLocalizedAge(
                                context = context,
                                locale = locale,
                            )
                        }
                    }
                // The stats row is shown when at least one of the two values exists. Each value is
                // then rendered independently, so a profile with messages but no age shows only
                // the message column.
                if (messageCount != null || accountAge != null) {
                    Spacer(Modifier.height(8.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(80.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        if (messageCount != null) {
                            // Tapping the message count opens the gamification sheet.
                            // minimumInteractiveComponentSize enlarges the touch target around the
                            // small two-line text.
                            Column(
                                modifier =
                                Modifier
                                    .clickable(
                                        role = Role.Button,
                                        onClick = onShowGamificationSheet,
                                    )
                                    .minimumInteractiveComponentSize(),
                            ) {
                                // The count is shortened for the given locale, while the label
                                // below picks its plural form from the raw messageCount, so the
                                // count and its label agree in number.
                                Text(
                                    text = messageCount.toCompactString(locale),
                                    color = OctopusTheme.colorScheme.gray900,
                                    style =
                                    OctopusTheme.typography.body2
                                        .semiBold,
                                )
                                Text(
                                    text =
                                    pluralStringResource(
                                        R.plurals.profile_detail_message,
                                        messageCount,
                                    ),
                                    color = OctopusTheme.colorScheme.gray900,
                                    style = OctopusTheme.typography.caption2,
                                )
                            }
                        }
                        if (accountAge != null) {
                            // mergeDescendants makes accessibility services read the age value and
                            // its label as a single item.
                            Column(
                                modifier = Modifier.semantics(mergeDescendants = true) { },
                            ) {
                                Text(
                                    text = accountAge,
                                    modifier = Modifier.fillMaxWidth(),
                                    color = OctopusTheme.colorScheme.gray900,
                                    style =
                                    OctopusTheme.typography.body2
                                        .semiBold,
                                )
                                Text(
                                    text = stringResource(R.string.profile_detail_account_age),
                                    modifier = Modifier.fillMaxWidth(),
                                    color = OctopusTheme.colorScheme.gray900,
                                    style = OctopusTheme.typography.caption2,
                                )
                            }
                        }
                    }
                }
                // cleanedBio is recomputed only when the profile changes, and a null result means
                // there is no bio to show.
                val bio = remember(profile) { profile.cleanedBio }
                // bioHidden suppresses the bio even when one exists.
                if (!editability.bioHidden && bio != null) {
                    Spacer(Modifier.height(8.dp))
                    SelectionContainer {
                        ProfileSummaryBioContent(bio = bio)
                    }
                    Spacer(Modifier.height(8.dp))
                }
                // The "add bio" prompt is offered only when the bio is editable, not hidden and
                // currently absent. For example, bioEditable true, bioHidden false and a null bio
                // gives true, while any existing bio gives false.
                val showAddBio = editability.bioEditable && !editability.bioHidden && bio == null
                // The button row is built only when editing is allowed and at least one of its two
                // buttons would appear, which avoids an empty row and a stray spacer.
                if (editable && (showAddBio || editability.showEditButton)) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        if (showAddBio) {
                            OctopusMediumOutlinedButton(
                                text = stringResource(R.string.profile_detail_empty_bio_button),
                                onClick = { onEditClick(ProfileField.BIO) },
                                icon = OctopusTheme.icons.profile.addBio(),
                            )
                        }
                        if (editability.showEditButton) {
                            // Passing null instead of a specific field requests the general
                            // profile edit.
                            OctopusMediumOutlinedButton(
                                text = stringResource(R.string.profile_edit_button),
                                onClick = { onEditClick(null) },
                            )
                        }
                    }
                    Spacer(Modifier.height(8.dp))
                }
            }
            // The content below the summary takes the full available height and is
            // linked to the summary scroll state through a nested scroll connection.
            val scrollConnection = remember { ProfileSummaryScrollConnection(scrollState) }
            // Fixing the height to the box's maxHeight gives the content a full viewport below the
            // summary, so the total scroll range is the summary height. Nested scroll events from
            // inside the content are routed to ProfileSummaryScrollConnection, which holds the
            // same scrollState.
            Column(
                modifier =
                Modifier
                    .height(this@ProfileSummaryBoxContent.maxHeight)
                    .nestedScroll(scrollConnection),
            ) {
                // Caller content is drawn inside that fixed-height column, below every summary
                // element.
                content()
            }
        }
    }
}
