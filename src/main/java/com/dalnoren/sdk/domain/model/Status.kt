package com.dalnoren.sdk.domain.model

/** Whether content is visible to members or was taken down by moderation. */
sealed interface Status {
    data object Published : Status

    data class Moderated(val reasons: List<Moderation.Reason>) : Status

    /** A status this version of the SDK does not know. */
    data object Unknown : Status
}
