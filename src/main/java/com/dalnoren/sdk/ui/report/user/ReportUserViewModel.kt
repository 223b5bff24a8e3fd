/*
 * Follows the same flow as content reporting, but for a member. The base ReportViewModel gets its
 * reasons from ModerationRepository when constructed, and this subclass supplies sendReport.
 */
package com.dalnoren.sdk.ui.report.user

import com.dalnoren.sdk.domain.model.Moderation
import com.dalnoren.sdk.domain.repository.ModerationRepository
import com.dalnoren.sdk.domain.usecase.ReportProfileUseCase
import com.dalnoren.sdk.ui.report.common.ReportViewModel

/** The report sheet of a member's profile: sends the picked reasons for that member. */
internal class ReportUserViewModel(
    commonParameters: CommonParameters,
    moderationRepository: ModerationRepository,
    private val reportProfileUseCase: ReportProfileUseCase,
    private val profileUuid: String,
) : ReportViewModel(commonParameters, moderationRepository.getModerationReportReasons()) {

    /**
     * Only profileUuid identifies the target; no content kind is needed. The use case's result is
     * returned unchanged.
     */
    override suspend fun sendReport(reasons: List<Moderation.ReportReason>) =
        reportProfileUseCase(profileUuid, reasons)
}
