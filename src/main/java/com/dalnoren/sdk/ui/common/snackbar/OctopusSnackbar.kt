/*
 * Shows the SDK's snackbar events as Material 3 snackbars. The public host collects events from a
 * Koin-provided snackbar view model, wraps each one in OctopusSnackbarVisuals and queues it on a
 * SnackbarHostState that is kept across recompositions. The private host draws the current entry
 * through OctopusSnackbar. That composable picks its colors from the event type and reports taps,
 * actions and dismissals back to the caller. Performing the action on an Error event runs its
 * onRetry, and tapping a Gamification snackbar opens the screen view model's gamification sheet.
 */
package com.dalnoren.sdk.ui.common.snackbar

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.common.viewmodel.OctopusScreenViewModel
import com.dalnoren.sdk.ui.events.OctopusSnackbarEvents
import com.dalnoren.sdk.ui.events.OctopusSnackbarEvents.Event
import com.dalnoren.sdk.ui.medium
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

/**
 * The padding is applied before the clickable modifier, so this 12dp margin around each snackbar
 * does not respond to taps.
 */
private val SnackbarMargin = 12.dp

@Composable
fun OctopusSnackbarHost(viewModel: OctopusScreenViewModel, modifier: Modifier = Modifier) {
    // This view model is separate from the screen view model passed in, and its events flow feeds
    // every snackbar shown here.
    val snackbarViewModel = koinViewModel<OctopusSnackbarViewModel>()
    val context = LocalContext.current
    // Remembered so that the host state, and the snackbars waiting in it, survive recomposition.
    val state = remember { SnackbarHostState() }
    // Keyed on the flow, so collection restarts if a different flow instance is supplied. Leaving
    // composition cancels the collection and every child launch, including snackbars still waiting
    // to show.
    LaunchedEffect(snackbarViewModel.events) {
        snackbarViewModel.events.collect { event ->
            launch {
                // showSnackbar suspends until the snackbar is dismissed or its action runs, so it
                // gets its own coroutine; otherwise collect would stop reading events while one is
                // shown. Overlapping calls wait their turn in the host state, so events show one
                // after another.
                // The only action is the retry of a failed request.
                if (state.showSnackbar(OctopusSnackbarVisuals(event, context)) == SnackbarResult.ActionPerformed) {
                    (event as? OctopusSnackbarEvents.Event.Error)?.onRetry?.invoke()
                }
            }
        }
    }

    // Keyed on viewModel so the same lambda is reused across recompositions. Taps on any event
    // type other than Gamification do nothing.
    val clickAction = remember(viewModel) {
        { event: OctopusSnackbarEvents.Event ->
            when (event) {
                is OctopusSnackbarEvents.Event.Gamification -> viewModel.showGamificationSheet()
                else -> Unit
            }
        }
    }
    OctopusSnackbarHost(state, clickAction, modifier)
}

@Composable
private fun OctopusSnackbarHost(
    hostState: SnackbarHostState,
    onSnackbarClicked: (OctopusSnackbarEvents.Event) -> Unit,
    modifier: Modifier = Modifier
) {
    // The event is recovered by a cast, so snackbars queued with other visuals get a null event
    // and are styled like an Error.
    SnackbarHost(hostState = hostState, modifier = modifier) { data ->
        OctopusSnackbar(
            message = data.visuals.message,
            event = (data.visuals as? OctopusSnackbarVisuals)?.event,
            actionLabel = data.visuals.actionLabel,
            withDismissAction = data.visuals.withDismissAction,
            onAction = { data.performAction() },
            onDismiss = { data.dismiss() },
            onClick = onSnackbarClicked
        )
    }
}

@Composable
fun OctopusSnackbar(
    message: String,
    event: OctopusSnackbarEvents.Event?,
    modifier: Modifier = Modifier,
    actionLabel: String? = null,
    withDismissAction: Boolean = true,
    onAction: () -> Unit = {},
    onDismiss: () -> Unit = {},
    onClick: (OctopusSnackbarEvents.Event) -> Unit = {},
) {
    // One color is shared by the action text, the close and no-network icons and the content
    // color. Success uses the success color, Error and null use gray100, and Info and Gamification
    // use gray900.
    val actionColor: Color = when (event) {
        is Event.Success -> OctopusTheme.colorScheme.success
        is Event.Error, null -> OctopusTheme.colorScheme.gray100
        is Event.Info, is Event.Gamification -> OctopusTheme.colorScheme.gray900
    }

    // Smart casting makes event non-null inside the clickable block, and only events whose
    // clickable flag is true get a tap handler.
    val mod = modifier
        .padding(SnackbarMargin)
        .then(
            if (event?.clickable == true) Modifier.clickable {
                onClick(event)
            } else Modifier
        )

    // The action slot exists only when actionLabel is non-null.
    Snackbar(
        modifier = mod,
        action = actionLabel?.let {
            {
                TextButton(
                    onClick = onAction,
                    content = {
                        Text(
                            text = it,
                            style = OctopusTheme.typography.body2.medium,
                            color = actionColor
                        )
                    }
                )
            }
        },
        dismissAction = if (withDismissAction) {
            {
                // With the host's handler, onDismiss dismisses the data, so showSnackbar returns
                // Dismissed and no retry runs.
                IconButton(
                    onClick = onDismiss,
                    content = {
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = stringResource(id = R.string.common_close),
                            tint = actionColor,
                        )
                    }
                )
            }
        } else null,
        actionOnNewLine = false,
        shape = RoundedCornerShape(4.dp),
        containerColor = when (event) {
            is Event.Success -> OctopusTheme.colorScheme.successLow
            is Event.Info -> OctopusTheme.colorScheme.onHover
            is Event.Error -> OctopusTheme.colorScheme.gray900
            is Event.Gamification -> OctopusTheme.colorScheme.primaryLow
            // The chosen container color is made opaque against the background. A light action
            // color composites it over black, a dark one over white.
            null -> OctopusTheme.colorScheme.gray900
        }.opaqueOver(OctopusTheme.colorScheme.background, actionColor),
        contentColor = actionColor,
        dismissActionContentColor = actionColor,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The no-network icon appears only for Error events that set isNoNetwork.
            if (event is Event.Error && event.isNoNetwork) {
                Icon(
                    painter = painterResource(R.drawable.ic_octopus_snackbar_no_network),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = actionColor,
                )
            }
            // The text color comes from the snackbar's contentColor, which is actionColor.
            Text(text = message, style = OctopusTheme.typography.body2)
        }
    }

}

/**
 * Returns null when the visuals are not OctopusSnackbarVisuals.
 */
val SnackbarData.event: OctopusSnackbarEvents.Event?
    get() = (visuals as? OctopusSnackbarVisuals)?.event

/**
 * Composites this color over [background], then over black or white depending on the
 * luminance of [overlayingContent], so the result is always fully opaque.
 */
fun Color.opaqueOver(background: Color, overlayingContent: Color): Color {
    // The second composite makes the result opaque even when the background is translucent. An
    // Unspecified overlayingContent falls back to white. For example, content with luminance 0.8
    // puts the color over black.
    return compositeOver(background)
        .compositeOver(
            if (overlayingContent != Color.Unspecified && overlayingContent.luminance() > 0.5f) Color.Black
            else Color.White
        )
}

/*::::::::::*/
/* Previews */
/*::::::::::*/

@Preview
@Composable
private fun OctopusSnackbarErrorPreview() {
    OctopusTheme {
        // With actionLabel set and withDismissAction left at its default of true, both the OK
        // button and the close icon are shown.
        OctopusSnackbar(
            message = "Error, a very long text goes here",
            event = Event.Error(),
            actionLabel = "OK",
        )
    }
}

@Preview
@Composable
private fun OctopusSnackbarNoNetworkPreview() {
    OctopusTheme {
        // isNoNetwork = true adds the no-network icon before the message.
        OctopusSnackbar(
            message = "No network",
            event = Event.Error(isNoNetwork = true),
            actionLabel = "Retry",
        )
    }
}
