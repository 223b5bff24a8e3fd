package com.dalnoren.sdk.test.di

import com.dalnoren.sdk.domain.BridgeShareTokenProviderHolder
import com.dalnoren.sdk.domain.DrivenLoginTracker
import com.dalnoren.sdk.domain.event.LifecycleEvents
import com.dalnoren.sdk.domain.repository.CommentRepository
import com.dalnoren.sdk.domain.repository.CommunityConfigRepository
import com.dalnoren.sdk.domain.repository.ConnectionRepository
import com.dalnoren.sdk.domain.repository.EventRepository
import com.dalnoren.sdk.domain.repository.ExternalLinkRepository
import com.dalnoren.sdk.domain.repository.GroupRepository
import com.dalnoren.sdk.domain.repository.LanguageRepository
import com.dalnoren.sdk.domain.repository.ModerationRepository
import com.dalnoren.sdk.domain.repository.NotificationRepository
import com.dalnoren.sdk.domain.repository.PostRepository
import com.dalnoren.sdk.domain.repository.PreferenceRepository
import com.dalnoren.sdk.domain.repository.ProfileRepository
import com.dalnoren.sdk.domain.repository.ReactionsRepository
import com.dalnoren.sdk.domain.repository.ReplyRepository
import com.dalnoren.sdk.domain.repository.RootFeedRepository
import com.dalnoren.sdk.domain.repository.SessionRepository
import com.dalnoren.sdk.domain.repository.TrackerRepository
import com.dalnoren.sdk.domain.repository.TranslationRepository
import com.dalnoren.sdk.domain.repository.UserCommentRepository
import com.dalnoren.sdk.domain.repository.UserRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner

/**
 * Before initialize, OctopusSDK.koin is koinTestApp: a Koin application of octopusTestModule
 * alone. OctopusSDK.kt does not compile yet (issue 8), so this builds that application the same way
 * and calls the repositories through it.
 */
@RunWith(RobolectricTestRunner::class)
class OctopusTestModuleTest {

    private val koin = koinApplication { modules(octopusTestModule) }.koin

    @Test
    fun repositoryCallsBeforeInitializeAnswerFromTheFakes() = runBlocking {
        listOf(
            BridgeShareTokenProviderHolder::class, DrivenLoginTracker::class, LifecycleEvents::class,
            EventRepository::class, CommentRepository::class, CommunityConfigRepository::class,
            ConnectionRepository::class, ExternalLinkRepository::class, LanguageRepository::class,
            ModerationRepository::class, NotificationRepository::class, PostRepository::class,
            PreferenceRepository::class, ProfileRepository::class, ReactionsRepository::class,
            ReplyRepository::class, RootFeedRepository::class, SessionRepository::class, GroupRepository::class,
            TrackerRepository::class, TranslationRepository::class, UserCommentRepository::class, UserRepository::class,
        ).forEach { koin.get<Any>(it) }
        // The profile fake is the connection fake, so a profile change shows in the connection state.
        assertSame(koin.get<ConnectionRepository>(), koin.get<ProfileRepository>())

        // As OctopusSDK.followGroup does: read the group locally, then follow it.
        val groups = koin.get<GroupRepository>()
        val group = groups.groupsFlow.first().first { !it.isFollowed }
        assertTrue(groups.setFollowed(group, followed = true).isSuccess)
        assertTrue(groups.getGroupFlow(group.id).first()!!.isFollowed)
        assertSame(groups, koin.get<GroupRepository>())
    }
}
