package com.dalnoren.sdk.ui.posts.details

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role

import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.components.OctopusScreenState
import com.dalnoren.sdk.ui.components.OctopusScreenStateDefaults

/**
 * Displays an empty state when there are no Comments for the current Post;
 * clicking it focuses the comment input field
 */
@Composable
internal fun LazyItemScope.PostDetailsEmptyComments(inputFieldFocusRequester: FocusRequester) = OctopusScreenState(
    illustration = OctopusTheme.icons.screenStates.emptyContent(),
    text = stringResource(R.string.post_detail_no_comments),
    modifier = Modifier.clickable(
        role = Role.Button,
        onClickLabel = stringResource(R.string.comment_create_text_placeholder),
        onClick = remember {
            { inputFieldFocusRequester.requestFocus() }
        }
    ),
    verticalPadding = OctopusScreenStateDefaults.postEmptyPadding,
)
