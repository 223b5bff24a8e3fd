/*
 * Backs the report sheet for one piece of content. The base ReportViewModel is handed the report
 * reasons fetched from ModerationRepository at construction. When a report is sent, this subclass
 * forwards the chosen reasons with contentUuid and contentRapidoKind to ReportContentUseCase.
 */
package com.dalnoren.sdk.ui.report.content

import com.dalnoren.sdk.domain.model.Moderation
import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.domain.repository.ModerationRepository
import com.dalnoren.sdk.domain.usecase.ReportContentUseCase
import com.dalnoren.sdk.ui.report.common.ReportViewModel

/** The report sheet of a post, comment or reply: sends the picked reasons for that content. */
internal class ReportContentViewModel(
    commonParameters: CommonParameters,
    moderationRepository: ModerationRepository,
    private val reportContentUseCase: ReportContentUseCase,
    private val contentUuid: String,
    private val contentRapidoKind: OctopusItem.ContentKind,
) : ReportViewModel(commonParameters, moderationRepository.getModerationReportReasons()) {

    /**
     * The expression body makes the use case's result the return value of sendReport.
     */
    override suspend fun sendReport(reasons: List<Moderation.ReportReason>) =
        reportContentUseCase(contentUuid, contentRapidoKind, reasons)
}
