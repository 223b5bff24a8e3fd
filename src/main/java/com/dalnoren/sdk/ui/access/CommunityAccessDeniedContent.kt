package com.dalnoren.sdk.ui.access

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.common.viewmodel.OctopusScreenViewModel
import com.dalnoren.sdk.ui.components.LocalNavigationHandler
import com.dalnoren.sdk.ui.components.OctopusAccessDenied
import org.koin.compose.viewmodel.koinViewModel

/**
 * Replaces a screen's content while the community is closed to the user: the server's message (or
 * a generic one) and a button leaving the community, through the host app when it handles back.
 */
@Composable
internal fun CommunityAccessDeniedContent(modifier: Modifier, screenViewModel: OctopusScreenViewModel) {
    val viewModel = koinViewModel<CommunityAccessDeniedViewModel>()
    val message by viewModel.accessDeniedMessage.collectAsStateWithLifecycle()
    val hostOnBack = LocalNavigationHandler.current?.onBack
    OctopusAccessDenied(
        text = message ?: stringResource(R.string.error_permission_denied),
        modifier = modifier,
        buttonText = stringResource(R.string.group_permissions_access_denied_button),
        onButtonClick = { hostOnBack?.invoke() ?: screenViewModel.navigateUp() },
    )
}
