/*
 * Keeps groups, built from topics plus sections, in the local DAOs and syncs them with the server.
 * Each read is a flow over the DAO tables, mapped to domain groups, so writes from fetchGroups
 * reach collectors without being returned to them. setFollowed writes the new follow status
 * locally before the server call and puts back the status taken from the passed group if the call
 * fails. syncFollowGroups sends follow actions in one request, then refetches all groups.
 */
package com.dalnoren.sdk.data.repository

import com.dalnoren.sdk.data.local.dao.SectionDao
import com.dalnoren.sdk.data.local.dao.TopicDao
import com.dalnoren.sdk.data.local.entity.TopicEntity
import com.dalnoren.sdk.data.mapper.GroupMapper
import com.dalnoren.sdk.data.mapper.SectionMapper
import com.dalnoren.sdk.data.remote.service.ObjectService
import com.dalnoren.sdk.data.remote.service.UserService
import com.dalnoren.sdk.data.utils.safeApiCall
import com.dalnoren.sdk.domain.model.OctopusGroup
import com.dalnoren.sdk.domain.model.SyncFollowGroupAction
import com.dalnoren.sdk.domain.model.SyncFollowGroupResult
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.GroupFollowUnfollowError
import com.dalnoren.sdk.domain.repository.GroupRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

internal class GroupRepositoryImpl(
    private val topicDao: TopicDao,
    private val sectionDao: SectionDao,
    private val objectService: ObjectService,
    private val userService: UserService,
    private val groupMapper: GroupMapper,
    private val sectionMapper: SectionMapper,
) : GroupRepository {

    /**
     * Each access builds a new flow; it emits whenever either table emits, and each emission maps
     * the full topic and section lists again.
     */
    override val groupsFlow: Flow<List<OctopusGroup>>
        get() = combine(
            topicDao.getAllTopics(),
            sectionDao.getAllSections()
        ) { topicEntities, sectionEntities ->
            groupMapper.toDomain(topicEntities, sectionEntities)
        }

    override fun getGroupFlow(id: String): Flow<OctopusGroup?> {
        // Emits null while no group has this id, for example before the first fetch, and emits
        // again on every table change even if this group is unchanged.
        return groupsFlow.map { groups -> groups.firstOrNull { it.id == id } }
    }

    override val sectionsFlow: Flow<List<OctopusGroup.Section>>
        get() = sectionDao.getAllSections().map { entities ->
            entities.map { sectionMapper.toDomain(it) }
        }

    /**
     * False on an empty group list, so it stays false until a fetch stores at least one group that
     * allows creating children.
     */
    override val canCreatePostFlow: Flow<Boolean>
        get() = groupsFlow.map { groups -> groups.any { it.canCreateChildren } }

    override suspend fun fetchGroups(): OctopusResult<List<OctopusGroup>, Nothing> {
        return safeApiCall {
            val res = objectService.getGroups()
            val sectionEntities = res.sectionsList.map { sectionMapper.toEntity(it) }
            sectionDao.replaceAllSections(sectionEntities)
            val topicEntities =
                res.topicsList.mapIndexed { i, topic ->
                    groupMapper.toEntity(
                        topic,
                        res.topicsRequesterCtxsList.getOrNull(i)
                    )
                }
            topicDao.replaceAllTopics(topicEntities)
            // The returned list is mapped from the entities just written, not read back from the
            // DAOs.
            groupMapper.toDomain(topicEntities, sectionEntities)
        }
    }

    override suspend fun setFollowed(
        group: OctopusGroup,
        followed: Boolean
    ): OctopusResult<Unit, GroupFollowUnfollowError> {
        val followStatus = when (followed) {
            true -> TopicEntity.FollowStatus.FOLLOWED
            false -> TopicEntity.FollowStatus.NOT_FOLLOWED
        }
        // Optimistic update
        topicDao.updateFollowStatus(group.id, followStatus)
        val res = safeApiCall {
            val res =
                if (followed) {
                    userService.followGroup(group.id)
            } else {
                    userService.unfollowGroup(group.id)
            }
            if (res.hasSuccess()) {
                    Unit
                } else {
                    val errors = res.fail.errorsList.map { groupMapper.toGroupError(it) }
                    // This return leaves setFollowed, so the rollback below is done here too.
                    topicDao.updateFollowStatus(group.id, groupMapper.toEntityFollowStatus(group))
                    return OctopusResult.Failure.InvalidArguments(errors)
            }
        }
        // This catches failures produced by safeApiCall itself; the rollback restores the status
        // derived from the group as passed in, not whatever the table held before the optimistic
        // write.
        if (res is OctopusResult.Failure) {
            topicDao.updateFollowStatus(
                group.id,
                groupMapper.toEntityFollowStatus(group)
            )
        }
        return res
    }

    override suspend fun syncFollowGroups(
        actions: List<SyncFollowGroupAction>
    ): OctopusResult<List<SyncFollowGroupResult>, Nothing> {
        // An empty list returns at once, with no sync request and no refetch.
        if (actions.isEmpty()) return OctopusResult.Success(emptyList())
        return safeApiCall {
            val reqUpdateList =
                actions.map { GroupMapper.toProto(it) }
            val res = userService.syncFollowTopics(reqUpdateList)
            // The refetch result is ignored, so a failed refetch still returns the sync results.
            fetchGroups()

            // Map the sync results returned by the server
            val updateResults = res.resultsList.map { groupMapper.toDomain(it) }
            updateResults
        }
    }

    /** The result is not awaited: the groups flows show the refreshed groups when they arrive. */
    override fun runGroupSync(scope: CoroutineScope) {
        scope.launch { fetchGroups() }
    }
}
