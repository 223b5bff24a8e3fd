package com.dalnoren.sdk.ui.posts.create

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.dalnoren.sdk.domain.model.Post
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.components.OctopusButton

/** Puts the host app's prefilled picture in the draft, once. */
internal fun loadPrefilledImage(model: CreatePostViewModel, context: Context) = model.applyPrefilledImage(context)

/**
 * The top bar's send button. It stays tappable while the draft is invalid, so a send attempt
 * shows what is missing; it spins while the post is being sent.
 */
@Composable
internal fun CreatePostActions(haptic: HapticFeedback, model: CreatePostViewModel, state: CreatePostViewModel.UiState) {
    OctopusButton(
        text = stringResource(R.string.post_create_button),
        onClick = {
            haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
            model.sendPost()
        },
        modifier = Modifier.padding(end = 8.dp),
        enabled = state.isEditable,
        loading = state.isSending,
    )
}

/** The screen's content under its top bar, kept clear of the bar by [paddingValues]. */
@Composable
internal fun CreatePostBody(
    navController: NavHostController,
    type: Post.Draft.Type,
    groupId: String?,
    prefilledText: String?,
    prefilledImageUri: String?,
    prefilledCustomActionLabel: String?,
    prefilledCustomActionUrl: String?,
    paddingValues: PaddingValues,
) {
    CreatePostScreenContent(
        navController,
        type,
        groupId,
        prefilledText,
        prefilledImageUri,
        prefilledCustomActionLabel,
        prefilledCustomActionUrl,
    )(paddingValues)
}
