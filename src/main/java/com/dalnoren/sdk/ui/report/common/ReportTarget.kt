package com.dalnoren.sdk.ui.report.common

import com.dalnoren.sdk.domain.model.OctopusItem

/** What the report sheet reports: a piece of content or a member's profile. */
sealed interface ReportTarget {
    data class Content(val contentId: String, val contentKind: OctopusItem.ContentKind) : ReportTarget

    data class Profile(val profileId: String) : ReportTarget
}
