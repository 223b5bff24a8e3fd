/*
 * Registers in-memory fakes for the SDK's domain interfaces in a Koin module, each as a single, so
 * every lookup within one Koin application returns the same instance. Koin builds each instance on
 * its first request. The comment, post and reply fakes have a profileRepository property, set
 * through get() when they are built. That lookup resolves ProfileRepository, which is itself
 * resolved as the ConnectionRepository instance. As a result, profile state, connection state and
 * those three fakes all work from one object.
 */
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
import com.dalnoren.sdk.test.observer.FakeLifecycleEvents
import com.dalnoren.sdk.test.repository.FakeCommentRepository
import com.dalnoren.sdk.test.repository.FakeCommunityConfigRepository
import com.dalnoren.sdk.test.repository.FakeConnectionRepository
import com.dalnoren.sdk.test.repository.FakeEventRepository
import com.dalnoren.sdk.test.repository.FakeExternalLinkRepository
import com.dalnoren.sdk.test.repository.FakeLanguageRepository
import com.dalnoren.sdk.test.repository.FakeModerationRepository
import com.dalnoren.sdk.test.repository.FakeNotificationRepository
import com.dalnoren.sdk.test.repository.FakePostRepository
import com.dalnoren.sdk.test.repository.FakePreferenceRepository
import com.dalnoren.sdk.test.repository.FakeReactionsRepository
import com.dalnoren.sdk.test.repository.FakeReplyRepository
import com.dalnoren.sdk.test.repository.FakeRootFeedRepository
import com.dalnoren.sdk.test.repository.FakeSessionRepository
import com.dalnoren.sdk.test.repository.FakeTopicRepository
import com.dalnoren.sdk.test.repository.FakeTrackerRepository
import com.dalnoren.sdk.test.repository.FakeTranslationRepository
import com.dalnoren.sdk.test.repository.FakeUserCommentRepository
import com.dalnoren.sdk.test.repository.FakeUserRepository
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Pre-configured Koin module that provides in-memory test fakes
 * for the SDK's domain dependencies.
 *
 * Example usage in a Koin test:
 * ```
 * startKoin { modules(octopusTestModule) }
 * ```
 */
val octopusTestModule: Module = module {
    // region Domain dependency fakes
    single { BridgeShareTokenProviderHolder() }
    // Bound only under its own class and not under an interface, so callers must ask for
    // DrivenLoginTracker itself.
    single { DrivenLoginTracker() }
    single<LifecycleEvents> { FakeLifecycleEvents() }
    // endregion

    // region Repository fakes
    single<EventRepository> { FakeEventRepository() }
    // get() runs when this single is first built, not when the module loads. The ProfileRepository
    // it returns is the shared ConnectionRepository fake, so profile changes made there are what
    // this fake sees.
    single<CommentRepository> { FakeCommentRepository().apply { profileRepository = get() } }
    single<CommunityConfigRepository> { FakeCommunityConfigRepository() }
    single<ConnectionRepository> { FakeConnectionRepository() }
    single<ExternalLinkRepository> { FakeExternalLinkRepository() }
    single<LanguageRepository> { FakeLanguageRepository() }
    single<LifecycleEvents> { FakeLifecycleEvents() }
    single<ModerationRepository> { FakeModerationRepository() }
    single<NotificationRepository> { FakeNotificationRepository() }
    // Takes the same shared ProfileRepository instance as the comment fake, so posts and comments
    // read one profile state.
    single<PostRepository> { FakePostRepository().apply { profileRepository = get() } }
    single<PreferenceRepository> { FakePreferenceRepository() }
    // The cast is checked when this definition is first resolved. If the ConnectionRepository
    // bound above does not also implement ProfileRepository, that lookup throws
    // ClassCastException. No separate profile fake is created.
    single<ProfileRepository> {
        // Share the same underlying fake so state changes are visible across both interfaces.
        get<ConnectionRepository>() as ProfileRepository
    }
    single<ReactionsRepository> { FakeReactionsRepository() }
    // Injected the same way as the comment and post fakes, so replies also use the shared
    // connection and profile instance.
    single<ReplyRepository> { FakeReplyRepository().apply { profileRepository = get() } }
    single<RootFeedRepository> { FakeRootFeedRepository() }
    single<SessionRepository> { FakeSessionRepository() }
    // Callers get this fake only by asking for GroupRepository; no other type in this module is
    // bound to it.
    single<GroupRepository> { FakeTopicRepository() }
    single<TrackerRepository> { FakeTrackerRepository() }
    single<TranslationRepository> { FakeTranslationRepository() }
    single<UserCommentRepository> { FakeUserCommentRepository() }
    // Singles hold their state for the life of the Koin application. Stopping and restarting Koin
    // between tests gives each test fresh fakes.
    single<UserRepository> { FakeUserRepository() }
    // endregion
}
