/*
 * Delegates to GroupRepository.setFollowed and returns its result unchanged. The
 * GroupFollowingChanged event goes out only on success and carries the requested follow value, so
 * listeners never see a change the server refused.
 */
package com.dalnoren.sdk.domain.usecase

import com.dalnoren.sdk.domain.model.OctopusEvent
import com.dalnoren.sdk.domain.model.OctopusGroup
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.EventRepository
import com.dalnoren.sdk.domain.repository.GroupRepository

/** Follows or unfollows a group and announces the change once the server accepted it. */
class FollowGroupUseCase(
    private val groupRepository: GroupRepository,
    private val eventRepository: EventRepository,
) {
    suspend operator fun invoke(group: OctopusGroup, follow: Boolean) =
        groupRepository.setFollowed(group, follow).also {
            if (it is OctopusResult.Success) {
                eventRepository.emitEvent(OctopusEvent.GroupFollowingChanged(groupId = group.id, followed = follow))
            }
        }
}
