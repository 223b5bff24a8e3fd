package com.dalnoren.sdk.ui.profile.components

import android.content.Context
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import com.dalnoren.sdk.domain.model.CommunityConfig
import com.dalnoren.sdk.domain.model.Profile
import com.dalnoren.sdk.domain.model.ProfileField
import com.dalnoren.sdk.test.mock.MockCommunityConfig
import com.dalnoren.sdk.test.mock.MockCurrentUserProfiles
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.common.medias.viewer.ImageViewerSource
import com.dalnoren.sdk.ui.components.OctopusExpandableText
import com.dalnoren.sdk.ui.profile.current.ProfileFieldsEditability
import com.dalnoren.sdk.ui.semiBold
import java.util.Locale

/**
 * The summary of [ProfileSummary] laid out in the space it is given; [onEditClick] gets
 * [ProfileField.ALL] for the general "edit profile" button.
 */
@Suppress("LongParameterList")
@Composable
internal fun BoxWithConstraintsScope.ProfileSummaryBody(
    state: ScrollState,
    profile: Profile,
    communityConfig: CommunityConfig,
    editability: ProfileFieldsEditability,
    editable: Boolean,
    onEditClick: (ProfileField) -> Unit,
    onAvatarClick: (ImageViewerSource?) -> Unit,
    onShowGamificationSheet: () -> Unit,
    context: Context,
    currentLocale: Locale,
    content: @Composable () -> Unit,
) = ProfileSummaryBoxContent(
    scrollState = state,
    profile = profile,
    config = communityConfig,
    locale = currentLocale,
    editability = editability,
    editable = editable,
    onAvatarClick = onAvatarClick,
    onEditClick = { onEditClick(it ?: ProfileField.ALL) },
    onShowGamificationSheet = onShowGamificationSheet,
    context = context,
    content = content,
)

@Composable
internal fun ProfileSummaryNameContent(profile: Profile) {
    Text(
        text = profile.nickname,
        color = OctopusTheme.colorScheme.gray900,
        style = OctopusTheme.typography.title1.semiBold,
    )
}

/** The bio, cut to a summary the member can expand. */
@Composable
internal fun ProfileSummaryBioContent(bio: String) {
    OctopusExpandableText(text = bio)
}

/**
 * Lets the list under the summary scroll the summary away first: scrolling up moves the summary
 * before the list, and scrolling down moves the list back to its top before the summary shows.
 */
internal class ProfileSummaryScrollConnection(private val scrollState: ScrollState) : NestedScrollConnection {
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        // Only an upward scroll (negative y) is taken before the list, while the summary shows.
        if (available.y >= 0) return Offset.Zero
        return Offset(0f, -scrollState.dispatchRawDelta(-available.y))
    }

    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
        // What the list left of a downward scroll brings the summary back.
        if (available.y <= 0) return Offset.Zero
        return Offset(0f, -scrollState.dispatchRawDelta(-available.y))
    }
}

/** Data for the profile previews. */
internal object PreviewData {
    fun profile(): Profile = MockCurrentUserProfiles.default.copy(bio = "Loves the community.", messageCount = 12)

    fun communityConfig(): CommunityConfig = MockCommunityConfig.default
}
