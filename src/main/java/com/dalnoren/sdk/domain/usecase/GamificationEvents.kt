package com.dalnoren.sdk.domain.usecase

import com.dalnoren.sdk.domain.model.Gamification
import com.dalnoren.sdk.domain.model.OctopusEvent
import com.dalnoren.sdk.domain.repository.CommunityConfigRepository
import com.dalnoren.sdk.domain.repository.EventRepository

/** Announces the points the community grants for [action]; nothing when it grants none. */
internal suspend fun EventRepository.emitPointsGained(
    configRepository: CommunityConfigRepository,
    action: Gamification.Action,
) {
    configRepository.getGamificationToast(action)?.let { emitEvent(OctopusEvent.GamificationPointsGained(it)) }
}

/** Announces the points taken back when what earned them for [action] is undone. */
internal suspend fun EventRepository.emitPointsRemoved(
    configRepository: CommunityConfigRepository,
    action: Gamification.Action,
) {
    configRepository.getGamificationToast(action)?.let {
        emitEvent(OctopusEvent.GamificationPointsRemoved(it.points, it.action))
    }
}
