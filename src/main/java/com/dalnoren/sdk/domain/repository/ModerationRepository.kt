package com.dalnoren.sdk.domain.repository

import com.dalnoren.sdk.domain.model.Moderation
import com.dalnoren.sdk.domain.network.OctopusResult

/** Reports of content and members. */
interface ModerationRepository {
    /** The reasons a member can pick, in display order. */
    fun getModerationReportReasons(): List<Moderation.ReportReason>

    /** @param customReason the member's own words, if any */
    suspend fun reportContent(
        contentId: String,
        reasons: List<Moderation.ReportReason>,
        customReason: String?,
    ): OctopusResult<Unit, Nothing>

    suspend fun reportUser(
        userId: String,
        reasons: List<Moderation.ReportReason>,
        customReason: String?,
    ): OctopusResult<Unit, Nothing>
}
