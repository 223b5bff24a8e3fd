/*
 * Shows a centred block with an illustration and a message for empty or error screens, with up to
 * two outlined buttons below. OctopusScreenState does the layout, and the other functions feed it.
 * octopusScreenStateItem adds that block to a lazy list as a single item, turning string resource
 * ids into text inside the item. OctopusScreenStateFailure picks the illustration and message from
 * a no-network flag and always adds a retry button. octopusScreenStateFailureItem wraps it for
 * lazy lists the same way.
 */
package com.dalnoren.sdk.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.medium

/**
 * Each action pairs a button label with its click handler. A secondaryAction given without an
 * action renders no button at all.
 */
@Composable
internal fun OctopusScreenState(
    illustration: Painter,
    text: String,
    modifier: Modifier = Modifier,
    verticalPadding: Dp = OctopusScreenStateDefaults.profilePadding,
    action: Pair<String, () -> Unit>? = null,
    secondaryAction: Pair<String, () -> Unit>? = null,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                horizontal = 16.dp,
                vertical = verticalPadding,
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // A null content description makes the illustration decorative, so the message text
        // carries the meaning.
        Image(
            painter = illustration,
            contentDescription = null,
            modifier = Modifier.height(104.dp),
        )

        Text(
            text = text,
            modifier = Modifier.fillMaxWidth(),
            color = OctopusTheme.colorScheme.gray500,
            textAlign = TextAlign.Center,
            style = OctopusTheme.typography.body2.medium,
        )

        if (action != null) {
            OctopusMediumOutlinedButton(
                text = action.first,
                onClick = action.second,
            )

            // This check is nested inside the primary one, so the secondary button only appears
            // below a primary button.
            if (secondaryAction != null) {
                OctopusMediumOutlinedButton(
                    text = secondaryAction.first,
                    onClick = secondaryAction.second,
                )
            }
        }
    }
}

/**
 * The lazy-list builder itself is not composable, but stringResource and the painter factory must
 * run in a composable scope. That is why callers pass resource ids and a lambda, and they are
 * resolved inside item.
 */
internal fun LazyListScope.octopusScreenStateItem(
    illustration: @Composable () -> Painter,
    text: Int,
    verticalPadding: Dp = OctopusScreenStateDefaults.profilePadding,
    action: Pair<Int, () -> Unit>? = null,
    secondaryAction: Pair<Int, () -> Unit>? = null,
) {
    item {
        OctopusScreenState(
            illustration = illustration(),
            text = stringResource(text),
            verticalPadding = verticalPadding,
            action = action?.let { Pair(first = stringResource(it.first), second = it.second) },
            secondaryAction = secondaryAction?.let { Pair(first = stringResource(it.first), second = it.second) },
        )
    }
}

@Composable
internal fun OctopusScreenStateFailure(
    isNoNetwork: Boolean,
    modifier: Modifier = Modifier,
    verticalPadding: Dp = OctopusScreenStateDefaults.profilePadding,
    onRetry: () -> Unit,
) {
    OctopusScreenState(
        modifier = modifier,
        illustration = if (isNoNetwork) {
            OctopusTheme.icons.screenStates.networkError()
        } else {
            OctopusTheme.icons.screenStates.error()
        },
        text = stringResource(
            if (isNoNetwork) R.string.error_no_network else R.string.error_unknown,
        ),
        verticalPadding = verticalPadding,
        action = Pair(
            first = stringResource(R.string.common_retry),
            second = onRetry,
        ),
    )
}

internal fun LazyListScope.octopusScreenStateFailureItem(
    isNoNetwork: Boolean,
    verticalPadding: Dp = OctopusScreenStateDefaults.profilePadding,
    onRetry: () -> Unit,
) {
    // Only verticalPadding is forwarded, so the failure item always uses the default modifier.
    item {
        OctopusScreenStateFailure(
            isNoNetwork = isNoNetwork,
            verticalPadding = verticalPadding,
            onRetry = onRetry,
        )
    }
}

/**
 * Renders the empty-content variant with a placeholder message and a no-op button.
 */
@Preview
@Composable
private fun OctopusScreenStateEmptyPreview() {
    OctopusTheme {
        OctopusScreenState(
            illustration = OctopusTheme.icons.screenStates.emptyContent(),
            text = "Message",
            action = Pair(
                first = "See all",
                second = {},
            ),
        )
    }
}

/**
 * Renders the generic-error variant, since isNoNetwork is false, with a no-op retry.
 */
@Preview
@Composable
private fun OctopusScreenStateFailurePreview() {
    OctopusTheme {
        OctopusScreenStateFailure(
            isNoNetwork = false,
            onRetry = {},
        )
    }
}
