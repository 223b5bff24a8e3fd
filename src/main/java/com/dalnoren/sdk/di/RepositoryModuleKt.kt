/*
 * Builds a Koin module that binds each repository interface to one implementation, created once
 * and then shared, with constructor arguments resolved from the container by get(). The three
 * function arguments are captured when the module is built: apiKey and linksHost go straight into
 * the external link repository, and connectionMode chooses which ConnectionRepository
 * implementation is built. Each single is lazy, so an implementation and its dependencies are
 * created on the first request and reused for every later request in the same Koin context. Every
 * data store, DAO, service and mapper fetched here must be registered in that context, or Koin
 * throws when the repository is first resolved.
 */
package com.dalnoren.sdk.di

import com.dalnoren.sdk.data.local.dao.TrackerEventDao
import com.dalnoren.sdk.data.local.datastore.SessionsDataStore
import com.dalnoren.sdk.data.mapper.TrackerEventMapper
import com.dalnoren.sdk.data.remote.service.TrackingService
import com.dalnoren.sdk.data.repository.CommentRepositoryImpl
import com.dalnoren.sdk.data.repository.CommunityConfigRepositoryImpl
import com.dalnoren.sdk.data.repository.ExternalLinkRepositoryImpl
import com.dalnoren.sdk.data.repository.GroupRepositoryImpl
import com.dalnoren.sdk.data.repository.LanguageRepositoryImpl
import com.dalnoren.sdk.data.repository.ModerationRepositoryImpl
import com.dalnoren.sdk.data.repository.NotificationRepositoryImpl
import com.dalnoren.sdk.data.repository.PostRepositoryImpl
import com.dalnoren.sdk.data.repository.PreferenceRepositoryImpl
import com.dalnoren.sdk.data.repository.ProfileRepositoryImpl
import com.dalnoren.sdk.data.repository.ReactionsRepositoryImpl
import com.dalnoren.sdk.data.repository.ReplyRepositoryImpl
import com.dalnoren.sdk.data.repository.RootFeedRepositoryImpl
import com.dalnoren.sdk.data.repository.SSOConnectionRepositoryImpl
import com.dalnoren.sdk.data.repository.SessionRepositoryImpl
import com.dalnoren.sdk.data.repository.TrackerRepositoryImpl
import com.dalnoren.sdk.data.repository.TranslationRepositoryImpl
import com.dalnoren.sdk.data.repository.UserCommentRepositoryImpl
import com.dalnoren.sdk.data.repository.UserRepositoryImpl
import com.dalnoren.sdk.domain.BridgeShareTokenProviderHolder
import com.dalnoren.sdk.domain.DrivenLoginTracker
import com.dalnoren.sdk.domain.model.ConnectionMode
import com.dalnoren.sdk.domain.repository.CommentRepository
import com.dalnoren.sdk.domain.repository.CommunityConfigRepository
import com.dalnoren.sdk.domain.repository.ConnectionRepository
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

import org.koin.dsl.module

/**
 * Koin module for repository layer.
 */
fun repositoryModule(
    apiKey: String,
    connectionMode: ConnectionMode,
    linksHost: String
) = module{
    // A single is used so that every consumer, including PostRepositoryImpl below, gets the same
    // holder instance, and state stored on it is seen by all of them.
    single<BridgeShareTokenProviderHolder> { BridgeShareTokenProviderHolder() }

    // Registered as a single, so every class that injects the tracker shares one instance.
    single<DrivenLoginTracker> { DrivenLoginTracker() }

    // LanguageRepository
    single<LanguageRepository> {
        // Each get() is resolved by the type of the named constructor parameter, so the same
        // pattern works for every repository below.
        LanguageRepositoryImpl(
            preferencesDataStore = get()
        )
    }

    // CommentRepository
    single<CommentRepository> {
        // With named arguments, the order here does not matter. Every get() with the same
        // requested type returns the same shared instance, because the dependencies are resolved
        // from the singleton container.
        CommentRepositoryImpl(
            securedDataStore = get(),
            preferencesDataStore = get(),
            userConfigDao = get(),
            profileDao = get(),
            feedDao = get(),
            commentDao = get(),
            userService = get(),
            notificationService = get(),
            feedService = get(),
            objectService = get(),
            userMapper = get(),
            userConfigMapper = get(),
            profileMapper = get(),
            feedMapper = get(),
            reactionMapper = get(),
            commentMapper = get(),
            replyMapper = get()
        )
    }
    // CommunityConfigRepository
    single<CommunityConfigRepository> {
        // Needs only the DAO, the API key service and the mapper. It does not depend on the user
        // or session stores.
        CommunityConfigRepositoryImpl(
            communityConfigDao = get(),
            apiKeyService = get(),
            communityConfigMapper = get()
        )
    }

    // ConnectionRepository - depends on connection mode
    single<ConnectionRepository> {
        // The when is the value of this definition, so it must cover every ConnectionMode case.
        // SSO is the only branch, so a new mode needs its own branch here. The branch smart-casts
        // connectionMode, so the SSO-typed instance captured at module creation is passed straight
        // to the constructor.
        when (connectionMode) {
            is ConnectionMode.SSO -> SSOConnectionRepositoryImpl(
                connectionMode = connectionMode,
                securedDataStore = get(),
                preferencesDataStore = get(),
                userService = get(),
                notificationService = get(),
                userConfigDao = get(),
                profileDao = get(),
                userMapper = get(),
                userConfigMapper = get(),
                profileMapper = get()
            )
        }
    }

    // ExternalLinkRepository
    single<ExternalLinkRepository> {
        // Both values come from the module function's arguments, not from the container. They are
        // fixed when the module is built, and changing them means building and loading a new
        // module.
        ExternalLinkRepositoryImpl(
            linksHost = linksHost, apiKey = apiKey
        )
    }

    // ReactionsRepository
    single<ReactionsRepository> {
        // Gets the same shared objectService and mappers that the post, comment and reply
        // repositories get.
        ReactionsRepositoryImpl(
            objectService = get(),
            reactionMapper = get(),
            profileMapper = get()
        )
    }

    // ModerationRepository
    single<ModerationRepository> {
        // Reads from both object and user services and maps the results with a single moderation
        // mapper.
        ModerationRepositoryImpl(
            objectService = get(),
            userService = get(),
            moderationMapper = get()
        )
    }

    // NotificationRepository
    single<NotificationRepository> {
        // Differs from the other user-scoped repositories by also taking settingsDataStore and
        // settingsMapper.
        NotificationRepositoryImpl(
            securedDataStore = get(),
            preferencesDataStore = get(),
            settingsDataStore = get(),
            notificationDao = get(),
            notificationService = get(),
            settingsMapper = get(),
            notificationMapper = get()
        )
    }

    // PostRepository
    single<PostRepository> {
        // This is the only repository here that receives the shared
        // BridgeShareTokenProviderHolder, which is the same instance registered at the top of the
        // module.
        PostRepositoryImpl(
            securedDataStore = get(),
            preferencesDataStore = get(),
            userConfigDao = get(),
            profileDao = get(),
            feedDao = get(),
            postDao = get(),
            commentDao = get(),
            userService = get(),
            notificationService = get(),
            feedService = get(),
            objectService = get(),
            userMapper = get(),
            userConfigMapper = get(),
            profileMapper = get(),
            feedMapper = get(),
            reactionMapper = get(),
            postMapper = get(),
            commentMapper = get(),
            bridgeShareTokenProviderHolder = get()
        )
    }

    // PreferenceRepository
    single<PreferenceRepository> {
        // Depends only on the preferences store, like LanguageRepositoryImpl. Both are given the
        // same store instance.
        PreferenceRepositoryImpl(
            preferencesDataStore = get()
        )
    }

    // ProfileRepository
    single<ProfileRepository> {
        // Uses the same user, config and profile stack as the connection repository, minus the
        // connection mode.
        ProfileRepositoryImpl(
            securedDataStore = get(),
            preferencesDataStore = get(),
            userConfigDao = get(),
            profileDao = get(),
            userService = get(),
            notificationService = get(),
            userMapper = get(),
            userConfigMapper = get(),
            profileMapper = get()
        )
    }

    // ReplyRepository
    single<ReplyRepository> {
        // Mirrors the comment repository's dependencies, but uses replyDao and drops
        // commentMapper.
        ReplyRepositoryImpl(
            securedDataStore = get(),
            preferencesDataStore = get(),
            userConfigDao = get(),
            profileDao = get(),
            feedDao = get(),
            replyDao = get(),
            userService = get(),
            notificationService = get(),
            feedService = get(),
            objectService = get(),
            userMapper = get(),
            userConfigMapper = get(),
            profileMapper = get(),
            feedMapper = get(),
            reactionMapper = get(),
            replyMapper = get()
        )
    }

    // RootFeedRepository
    single<RootFeedRepository> {
        // Uses only the feed DAO, service and mapper, with no user or session state.
        RootFeedRepositoryImpl(
            feedDao = get(),
            feedService = get(),
            feedMapper = get()
        )
    }

    // SessionRepository
    single<SessionRepository> {
        // Gets the sessions store, which TrackerRepository and TranslationRepository are also
        // given as the same shared instance.
        SessionRepositoryImpl(
            sessionsDataStore = get(),
            userService = get(),
            sessionMapper = get()
        )
    }

    // GroupRepository
    single<GroupRepository> {
        GroupRepositoryImpl(
            topicDao = get(),
            sectionDao = get(),
            objectService = get(),
            userService = get(),
            groupMapper = get(),
            sectionMapper = get()
        )
    }

    // TrackerRepository
    single<TrackerRepository> {
        // Each lookup names its type explicitly because the values go into a positional
        // constructor call below, not named arguments.
        val dao = get<TrackerEventDao>()
        val store = get<SessionsDataStore>()
        val service = get<TrackingService>()
        val mapper = get<TrackerEventMapper>()
        // Positional arguments: the constructor must take store, dao, service and mapper in
        // exactly this order. If the constructor's parameters are reordered, this call has to
        // change to match.
        TrackerRepositoryImpl(store, dao, service, mapper)
    }

    // TranslationRepository
    single<TranslationRepository> {
        // Needs only the sessions store.
        TranslationRepositoryImpl(
            sessionsDataStore = get()
        )
    }

    // UserCommentRepository
    single<UserCommentRepository> {
        // Works from the feed service and the post, comment and reply DAOs, with a matching mapper
        // for each DAO, and no user or session store.
        UserCommentRepositoryImpl(
            feedService = get(),
            postDao = get(),
            commentDao = get(),
            replyDao = get(),
            postMapper = get(),
            commentMapper = get(),
            replyMapper = get()
        )
    }

    // UserRepository
    single<UserRepository> {
        // Uses the same user and config components as the profile and connection repositories, but
        // without the profile DAO or profile mapper.
        UserRepositoryImpl(
            securedDataStore = get(),
            preferencesDataStore = get(),
            userConfigDao = get(),
            userService = get(),
            notificationService = get(),
            userMapper = get(),
            userConfigMapper = get()
        )
    }
}
