/*
 * Registers a Koin module that builds one OctopusDatabase from the Android context and exposes
 * each DAO as a singleton taken from that instance. Every DAO definition resolves
 * get<OctopusDatabase>(), so all DAOs share the same database. androidContext() requires a context
 * to have been supplied when Koin was started.
 */
package com.dalnoren.sdk.di

import com.dalnoren.sdk.data.local.dao.CommentDao
import com.dalnoren.sdk.data.local.dao.CommunityConfigDao
import com.dalnoren.sdk.data.local.dao.FeedDao
import com.dalnoren.sdk.data.local.dao.NotificationDao
import com.dalnoren.sdk.data.local.dao.PostDao
import com.dalnoren.sdk.data.local.dao.ProfileDao
import com.dalnoren.sdk.data.local.dao.ReplyDao
import com.dalnoren.sdk.data.local.dao.SectionDao
import com.dalnoren.sdk.data.local.dao.TopicDao
import com.dalnoren.sdk.data.local.dao.TrackerEventDao
import com.dalnoren.sdk.data.local.dao.UserConfigDao
import com.dalnoren.sdk.data.local.database.OctopusDatabase
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import org.koin.dsl.onClose

internal val databaseModule = module {
    // When Koin releases this definition, onClose closes the database; the callback receives a
    // nullable instance, hence the safe call.
    single { OctopusDatabase.build(androidContext()) } onClose { db -> db?.close() }
    // The first DAO resolved also triggers the database build, since singles are created on first
    // use by default.
    single<CommentDao> { get<OctopusDatabase>().commentDao() }
    single<CommunityConfigDao> { get<OctopusDatabase>().communityConfigDao() }
    single<FeedDao> { get<OctopusDatabase>().feedDao() }
    single<NotificationDao> { get<OctopusDatabase>().notificationDao() }
    single<PostDao> { get<OctopusDatabase>().postDao() }
    single<ProfileDao> { get<OctopusDatabase>().profileDao() }
    single<ReplyDao> { get<OctopusDatabase>().replyDao() }
    single<SectionDao> { get<OctopusDatabase>().sectionDao() }
    single<TopicDao> { get<OctopusDatabase>().topicDao() }
    single<TrackerEventDao> { get<OctopusDatabase>().trackerEventDao() }
    single<UserConfigDao> { get<OctopusDatabase>().userConfigDao() }
}
