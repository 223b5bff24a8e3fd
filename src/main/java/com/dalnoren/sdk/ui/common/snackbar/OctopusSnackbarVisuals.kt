package com.dalnoren.sdk.ui.common.snackbar

import android.content.Context
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarVisuals
import com.dalnoren.sdk.domain.model.Gamification
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.events.OctopusSnackbarEvents.Event

/**
 * What a snackbar shows for [event], its texts resolved with [context] when it is built. A
 * snackbar with a retry button stays until the user acts on it.
 */
class OctopusSnackbarVisuals(val event: Event, context: Context) : SnackbarVisuals {
    override val message: String = when (event) {
        is Event.Error -> event.message?.asString(context)
            ?: context.getString(if (event.isNoNetwork) R.string.error_no_network else R.string.error_unknown)
        is Event.Info -> event.message.asString(context)
        is Event.Success -> event.message.asString(context)
        is Event.Gamification -> context.getString(event.action.toastRes)
    }

    override val actionLabel: String? =
        if (event is Event.Error && event.onRetry != null) context.getString(R.string.common_retry) else null

    override val withDismissAction: Boolean = true

    override val duration: SnackbarDuration =
        if (actionLabel != null) SnackbarDuration.Indefinite else SnackbarDuration.Short
}

private val Gamification.Action.toastRes: Int
    get() = when (this) {
        Gamification.Action.REACTION -> R.string.gamification_toast_reaction
        Gamification.Action.VOTE -> R.string.gamification_toast_vote
        // A reply is a comment on a comment: same announcement.
        Gamification.Action.COMMENT, Gamification.Action.REPLY -> R.string.gamification_toast_comment
        Gamification.Action.POST -> R.string.gamification_toast_post
        Gamification.Action.POST_COMMENTED -> R.string.gamification_toast_post_commented
        Gamification.Action.DAILY_SESSION -> R.string.gamification_toast_daily_session
        Gamification.Action.PROFILE_COMPLETED -> R.string.gamification_toast_profile_completed
    }
