package com.dalnoren.sdk.domain.repository

import com.dalnoren.sdk.domain.model.OctopusGroup
import com.dalnoren.sdk.domain.model.SyncFollowGroupAction
import com.dalnoren.sdk.domain.model.SyncFollowGroupResult
import com.dalnoren.sdk.domain.network.OctopusResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/** The community's groups, their sections, and which of them the member follows. */
interface GroupRepository {
    val groupsFlow: Flow<List<OctopusGroup>>

    /** The group, null while it is not known locally. */
    fun getGroupFlow(id: String): Flow<OctopusGroup?>

    val sectionsFlow: Flow<List<OctopusGroup.Section>>

    /** Whether the member may post in at least one group. */
    val canCreatePostFlow: Flow<Boolean>

    /** Refreshes the groups and sections from the server. */
    suspend fun fetchGroups(): OctopusResult<List<OctopusGroup>, Nothing>

    /** Follows or unfollows a group; the local state changes at once and is rolled back on failure. */
    suspend fun setFollowed(group: OctopusGroup, followed: Boolean): OctopusResult<Unit, GroupFollowUnfollowError>

    /** Applies follow changes made in the host app and tells what happened to each. */
    suspend fun syncFollowGroups(
        actions: List<SyncFollowGroupAction>,
    ): OctopusResult<List<SyncFollowGroupResult>, Nothing>

    /** Refreshes the groups in [scope], without waiting for it. */
    fun runGroupSync(scope: CoroutineScope)
}
