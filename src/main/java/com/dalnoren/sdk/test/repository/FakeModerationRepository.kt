/*
 * Stands in for moderation: it offers a fixed list of report reasons and stores every report in
 * memory, split between content reports and member reports, so tests can read back what was sent.
 * Both report calls always succeed.
 */
package com.dalnoren.sdk.test.repository

import com.dalnoren.sdk.domain.model.Moderation
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.ModerationRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/** Records the reports sent instead of sending them. */
class FakeModerationRepository : ModerationRepository {

    /** A report as sent: the reported content or member, and why. */
    data class Report(
        val targetId: String,
        val reasons: List<Moderation.ReportReason>,
        val customReason: String?,
    )

    /**
     * Appended through update, which retries its transform when writes race, so concurrent reports
     * are all kept.
     */
    private val _contentReports = MutableStateFlow<List<Report>>(emptyList())
    private val _userReports = MutableStateFlow<List<Report>>(emptyList())

    /**
     * Snapshots of the reports so far, in the order sent. Duplicate reports are kept as separate
     * entries.
     */
    val contentReports: List<Report> get() = _contentReports.value
    val userReports: List<Report> get() = _userReports.value

    /**
     * A new list on each call, with Other placed after the named reasons.
     */
    override fun getModerationReportReasons(): List<Moderation.ReportReason> = listOf(
        Moderation.ReportReason.HateSpeechOrDiscriminatoryContent,
        Moderation.ReportReason.ExplicitOrInappropriateContent,
        Moderation.ReportReason.ViolenceAndTerrorism,
        Moderation.ReportReason.SpamAndScams,
        Moderation.ReportReason.SuicideAndSelfHarm,
        Moderation.ReportReason.FakeProfilesAndImpersonation,
        Moderation.ReportReason.ChildExploitationOrAbuse,
        Moderation.ReportReason.IntellectualPropertyViolation,
        Moderation.ReportReason.Other(),
    )

    /**
     * The error type is Nothing, so callers never see a failure from this fake.
     */
    override suspend fun reportContent(
        contentId: String,
        reasons: List<Moderation.ReportReason>,
        customReason: String?,
    ): OctopusResult<Unit, Nothing> {
        _contentReports.update { it + Report(contentId, reasons, customReason) }
        return OctopusResult.Success(Unit)
    }

    override suspend fun reportUser(
        userId: String,
        reasons: List<Moderation.ReportReason>,
        customReason: String?,
    ): OctopusResult<Unit, Nothing> {
        _userReports.update { it + Report(userId, reasons, customReason) }
        return OctopusResult.Success(Unit)
    }
}
