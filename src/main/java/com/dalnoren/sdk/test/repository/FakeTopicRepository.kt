/*
 * Serves the fixed mock groups from one state flow, so every group flow here emits again when a
 * follow state changes. Follow changes come from two paths: setFollowed for one member action and
 * syncFollowGroups for a batch of host app actions. Both end in setFollowState, which swaps the
 * group for a copy with the new flag. syncFollowGroups also keeps the date of each applied action
 * in a plain map, apart from the flow. Fetching and syncing only hand back the current list.
 */
package com.dalnoren.sdk.test.repository

import com.dalnoren.sdk.domain.model.OctopusGroup
import com.dalnoren.sdk.domain.model.SyncFollowGroupAction
import com.dalnoren.sdk.domain.model.SyncFollowGroupResult
import com.dalnoren.sdk.domain.model.SyncFollowGroupStatus
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.GroupFollowUnfollowError
import com.dalnoren.sdk.domain.repository.GroupRepository
import com.dalnoren.sdk.test.mock.MockTopics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.Date

/** The groups of MockTopics, with the member's follow state kept in memory. */
class FakeTopicRepository : GroupRepository {

    /**
     * The single source of truth; every flow below is derived from it.
     */
    private val groups = MutableStateFlow(MockTopics.all)

    /** Date of the last applied host app action per group, so older actions are skipped. */
    private val lastSyncDates = mutableMapOf<String, Date>()

    override val groupsFlow: Flow<List<OctopusGroup>> get() = groups.asStateFlow()

    /**
     * Emits null while no group has this id, and again after each change to the list.
     */
    override fun getGroupFlow(id: String): Flow<OctopusGroup?> = groups.map { list -> list.firstOrNull { it.id == id } }

    override val sectionsFlow: Flow<List<OctopusGroup.Section>> = flowOf(MockTopics.sections)

    /**
     * At least one group must allow children; an empty list gives false.
     */
    override val canCreatePostFlow: Flow<Boolean> get() = groups.map { list -> list.any { it.canCreateChildren } }

    override suspend fun fetchGroups(): OctopusResult<List<OctopusGroup>, Nothing> = OctopusResult.Success(groups.value)

    override suspend fun setFollowed(
        group: OctopusGroup,
        followed: Boolean,
    ): OctopusResult<Unit, GroupFollowUnfollowError> {
        // Looks the group up by id in the current state, so flags on a stale argument don't count.
        val current = groups.value.firstOrNull { it.id == group.id }
            ?: return OctopusResult.Failure.InvalidArguments(GroupFollowUnfollowError.MissingGroup("Group not found: ${group.id}"))
        if (!current.canChangeFollowStatus) {
            return OctopusResult.Failure.InvalidArguments(
                GroupFollowUnfollowError.UnfollowableGroup("The follow status of ${current.name} cannot change"),
            )
        }
        // Setting the value a group already has still succeeds and emits an equal list.
        setFollowState(group.id, followed)
        return OctopusResult.Success(Unit)
    }

    /**
     * Actions are handled in list order, and each one reads the latest state. A group followed by
     * one action is AlreadyFollowed for a later follow of the same group in the same call.
     */
    override suspend fun syncFollowGroups(
        actions: List<SyncFollowGroupAction>,
    ): OctopusResult<List<SyncFollowGroupResult>, Nothing> = OctopusResult.Success(
        actions.map { action ->
            val group = groups.value.firstOrNull { it.id == action.groupId }
            val status = when {
                group == null -> SyncFollowGroupStatus.GroupNotFound
                // Skips only when the stored date is strictly later. With 10:00 stored, a 9:00
                // action is Skipped but a 10:00 one goes on to the checks below. A group with no
                // applied action is never skipped. This check comes before the followability
                // checks, so a stale action on an unfollowable group reports Skipped.
                lastSyncDates[group.id]?.after(action.actionDate) == true -> SyncFollowGroupStatus.Skipped
                !group.canChangeFollowStatus ->
                    if (action.followed) SyncFollowGroupStatus.NotFollowable else SyncFollowGroupStatus.NotUnfollowable
                group.isFollowed == action.followed ->
                    if (action.followed) SyncFollowGroupStatus.AlreadyFollowed else SyncFollowGroupStatus.AlreadyUnfollowed
                else -> {
                    setFollowState(group.id, action.followed)
                    // Only applied actions record a date. Not-followable and already-followed
                    // outcomes leave the stored date as it was.
                    lastSyncDates[group.id] = action.actionDate
                    SyncFollowGroupStatus.Applied
                }
            }
            // Echoes the requested id, so a missing group still gets a result.
            SyncFollowGroupResult(action.groupId, status)
        },
    )

    override fun runGroupSync(scope: CoroutineScope) {
        // The fetched list is dropped; the state flow already holds it.
        scope.launch { fetchGroups() }
    }

    private fun setFollowState(groupId: String, followed: Boolean) {
        // update retries on concurrent writes; other groups are kept unchanged.
        groups.update { list -> list.map { if (it.id == groupId) it.copy(isFollowed = followed) else it } }
    }
}
