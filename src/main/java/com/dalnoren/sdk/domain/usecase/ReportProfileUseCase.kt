/*
 * Sends a report on a member through ModerationRepository.reportUser and returns its result
 * unchanged. Only a successful report is announced as ProfileReported.
 */
package com.dalnoren.sdk.domain.usecase

import com.dalnoren.sdk.domain.model.Moderation
import com.dalnoren.sdk.domain.model.OctopusEvent
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.EventRepository
import com.dalnoren.sdk.domain.repository.ModerationRepository

/** Reports a member to the moderators and announces the report. */
class ReportProfileUseCase(
    private val moderationRepository: ModerationRepository,
    private val eventRepository: EventRepository,
) {
    suspend operator fun invoke(
        profileId: String,
        reasons: List<Moderation.ReportReason>,
        customReason: String? = null,
    ) = moderationRepository.reportUser(profileId, reasons, customReason).also {
        if (it is OctopusResult.Success) {
            // The event carries the same profileId and reasons that were sent, not values read
            // back from the server.
            eventRepository.emitEvent(OctopusEvent.ProfileReported(profileId, reasons))
        }
    }
}
