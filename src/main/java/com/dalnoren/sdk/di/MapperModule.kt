/*
 * Registers the SDK's data mappers and one shared Json parser as Koin singletons, each created
 * once on first request with its collaborators resolved from the same container. The mappers form
 * a dependency graph: StatusMapper wraps ModerationMapper, ProfileMapper builds on MediaMapper and
 * FeedMapper, and PostMapper, CommentMapper and ReplyMapper build on those. Because Koin resolves
 * each get when an instance is first built, the order of these declarations does not matter.
 */
package com.dalnoren.sdk.di

import coil3.ImageLoader
import com.dalnoren.sdk.data.local.datastore.PreferencesDataStore
import com.dalnoren.sdk.data.mapper.CommentMapper
import com.dalnoren.sdk.data.mapper.CommunityConfigMapper
import com.dalnoren.sdk.data.mapper.FeedMapper
import com.dalnoren.sdk.data.mapper.GroupMapper
import com.dalnoren.sdk.data.mapper.MediaMapper
import com.dalnoren.sdk.data.mapper.ModerationMapper
import com.dalnoren.sdk.data.mapper.NotificationMapper
import com.dalnoren.sdk.data.mapper.PostMapper
import com.dalnoren.sdk.data.mapper.ProfileMapper
import com.dalnoren.sdk.data.mapper.ReactionMapper
import com.dalnoren.sdk.data.mapper.ReplyMapper
import com.dalnoren.sdk.data.mapper.SectionMapper
import com.dalnoren.sdk.data.mapper.SessionMapper
import com.dalnoren.sdk.data.mapper.SettingsMapper
import com.dalnoren.sdk.data.mapper.StatusMapper
import com.dalnoren.sdk.data.mapper.TrackerEventMapper
import com.dalnoren.sdk.data.mapper.TranslationMapper
import com.dalnoren.sdk.data.mapper.UserConfigMapper
import com.dalnoren.sdk.data.mapper.UserMapper
import com.dalnoren.sdk.data.utils.ImageRequestBuilder
import kotlinx.serialization.json.Json
import org.koin.core.annotation.KoinInternalApi
import org.koin.dsl.module

// Mappers modules
// CommentMapper takes PostMapper from the root scope's registry, an API Koin marks internal.
@OptIn(KoinInternalApi::class)
val mapperModule = module {

    single {
        // With ignoreUnknownKeys, fields in decoded JSON that have no matching property are
        // skipped instead of making decoding throw.
        Json {
            ignoreUnknownKeys = true
        }
    }

    single {
        // The Koin instance is captured here so the lazy block below can still reach the root
        // scope after this definition has finished resolving.
        val koin = getKoin()
        CommentMapper(
            preferencesDataStore = get<PreferencesDataStore>(),
            statusMapper = get<StatusMapper>(),
            translationMapper = get<TranslationMapper>(),
            profileMapper = get<ProfileMapper>(),
            postMapper = lazy { koin.scopeRegistry.rootScope.get<PostMapper>() },
            mediaMapper = get<MediaMapper>(),
            feedMapper = get<FeedMapper>(),
            reactionMapper = get<ReactionMapper>()
        )
    }
    single { CommunityConfigMapper() }
    single { FeedMapper() }
    single { MediaMapper(
        imageLoader = get<ImageLoader>(),
        imageRequestBuilder = get<ImageRequestBuilder>()
    ) }
    single { ModerationMapper() }
    single { NotificationMapper(get<ProfileMapper>()) }
    // PostMapper is the only mapper here that takes GroupMapper, and through it SectionMapper.
    single {
        PostMapper(
            preferencesDataStore = get<PreferencesDataStore>(),
            statusMapper = get<StatusMapper>(),
            translationMapper = get<TranslationMapper>(),
            profileMapper = get<ProfileMapper>(),
            groupMapper = get<GroupMapper>(),
            mediaMapper = get<MediaMapper>(),
            reactionMapper = get<ReactionMapper>(),
            feedMapper = get<FeedMapper>()
        )
    }
    single { ProfileMapper(get<MediaMapper>(), get<FeedMapper>()) }
    single { ReactionMapper() }
    single {
        // ReplyMapper takes CommentMapper, so building it also builds CommentMapper and that
        // mapper's direct collaborators, but still leaves PostMapper until first use.
        ReplyMapper(
            preferencesDataStore = get<PreferencesDataStore>(),
            statusMapper = get<StatusMapper>(),
            translationMapper = get<TranslationMapper>(),
            profileMapper = get<ProfileMapper>(),
            commentMapper = get<CommentMapper>(),
            mediaMapper = get<MediaMapper>(),
            reactionMapper = get<ReactionMapper>()
        )
    }
    single { SectionMapper() }
    single { SessionMapper() }
    single { SettingsMapper() }
    single { StatusMapper(get<ModerationMapper>()) }
    // GroupMapper shares PreferencesDataStore, StatusMapper and TranslationMapper with the post,
    // comment and reply mappers.
    single { GroupMapper(get<PreferencesDataStore>(), get<StatusMapper>(), get<SectionMapper>(), get<TranslationMapper>())}
    single { TrackerEventMapper() }
    single { TranslationMapper() }
    single { UserConfigMapper() }
    single { UserMapper(get<MediaMapper>()) }
}
