/*
 * Sends a report through ModerationRepository.reportContent and returns its result unchanged,
 * using also. Only a successful report is announced as ContentReported.
 */
package com.dalnoren.sdk.domain.usecase

import com.dalnoren.sdk.domain.model.Moderation
import com.dalnoren.sdk.domain.model.OctopusEvent
import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.EventRepository
import com.dalnoren.sdk.domain.repository.ModerationRepository

/** Reports a post, comment or reply to the moderators and announces the report. */
class ReportContentUseCase(
    private val moderationRepository: ModerationRepository,
    private val eventRepository: EventRepository,
) {
    suspend operator fun invoke(
        contentId: String,
        contentKind: OctopusItem.ContentKind,
        reasons: List<Moderation.ReportReason>,
        customReason: String? = null,
    ) = moderationRepository.reportContent(contentId, reasons, customReason).also {
        if (it is OctopusResult.Success) {
            // contentKind is never sent to the moderation repository. It only labels the announced
            // event.
            eventRepository.emitEvent(OctopusEvent.ContentReported(contentId, contentKind, reasons))
        }
    }
}
