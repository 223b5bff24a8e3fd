/*
 * Takes the GroupRepository from OctopusSDK's Koin graph, follows one of its groups through
 * OctopusSDK.followGroup and reads that group back from the same repository, so the SDK call and
 * the repository are shown to share one state.
 */
package com.dalnoren.sdk

import com.dalnoren.sdk.domain.repository.GroupRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J17: before initialize, OctopusSDK's repository calls are answered by octopusTestModule's fakes. */
@RunWith(RobolectricTestRunner::class)
class OctopusSdkBeforeInitializeTest {

    @Test
    fun followGroupBeforeInitializeChangesTheFakeGroup() = runBlocking {
        val groups = OctopusSDK.koin.get<GroupRepository>()
        // Picks the first group that is not yet followed and whose follow status may change; first
        // throws if the fake data has no such group, so the test depends on one existing.
        val group = groups.groupsFlow.first().first { !it.isFollowed && it.canChangeFollowStatus }

        assertTrue(OctopusSDK.followGroup(group.id).isSuccess)
        assertTrue(groups.getGroupFlow(group.id).first()!!.isFollowed)
    }
}
