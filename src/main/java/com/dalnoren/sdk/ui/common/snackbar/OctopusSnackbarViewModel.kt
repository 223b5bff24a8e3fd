package com.dalnoren.sdk.ui.common.snackbar

import com.dalnoren.sdk.ui.common.viewmodel.OctopusViewModel
import com.dalnoren.sdk.ui.events.OctopusSnackbarEvents
import kotlinx.coroutines.flow.Flow

/** Gives a snackbar host the SDK-wide stream of snackbars. */
class OctopusSnackbarViewModel(
    commonParameters: CommonParameters,
) : OctopusViewModel(commonParameters) {
    val events: Flow<OctopusSnackbarEvents.Event> = snackbarEvents.events
}
