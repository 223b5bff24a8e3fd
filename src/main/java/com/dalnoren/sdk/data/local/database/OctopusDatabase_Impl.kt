/*
 * Implements OctopusDatabase for Room by holding one lazily built DAO per group of tables and
 * supplying the open delegate that Room consults each time the file is opened. On a new file the
 * delegate creates thirteen entity tables plus room_master_table. On an existing or migrated file
 * it reads each table back, compares it column by column with the expected layout, and stops at
 * the first table that differs. The same thirteen table names feed the invalidation tracker, which
 * drives the DAOs' Flow queries, and clearAllTables. The converter classes each DAO needs are
 * gathered so Room can check them when it sets the database up.
 */
package com.dalnoren.sdk.data.local.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.dalnoren.sdk.data.local.dao.CommunityConfigDao
import com.dalnoren.sdk.data.local.dao.CommunityConfigDao_Impl
import com.dalnoren.sdk.data.local.dao.ProfileDao
import com.dalnoren.sdk.data.local.dao.ProfileDao_Impl
import com.dalnoren.sdk.data.local.dao.SectionDao
import com.dalnoren.sdk.data.local.dao.SectionDao_Impl
import com.dalnoren.sdk.data.local.dao.TopicDao
import com.dalnoren.sdk.data.local.dao.TopicDao_Impl
import com.dalnoren.sdk.data.local.dao.PostDao
import com.dalnoren.sdk.data.local.dao.PostDao_Impl
import com.dalnoren.sdk.data.local.dao.CommentDao
import com.dalnoren.sdk.data.local.dao.CommentDao_Impl
import com.dalnoren.sdk.data.local.dao.ReplyDao
import com.dalnoren.sdk.data.local.dao.ReplyDao_Impl
import com.dalnoren.sdk.data.local.dao.FeedDao
import com.dalnoren.sdk.data.local.dao.FeedDao_Impl
import com.dalnoren.sdk.data.local.dao.NotificationDao
import com.dalnoren.sdk.data.local.dao.NotificationDao_Impl
import com.dalnoren.sdk.data.local.dao.TrackerEventDao
import com.dalnoren.sdk.data.local.dao.TrackerEventDao_Impl
import com.dalnoren.sdk.data.local.dao.UserConfigDao
import com.dalnoren.sdk.data.local.dao.UserConfigDao_Impl
import kotlin.reflect.KClass

/**
 * Room's implementation of [OctopusDatabase], in the shape its code generator produces (no
 * generator runs in this build); Room.databaseBuilder finds it by name. It creates the schema the
 * entities describe at version 115 and checks an existing or migrated one against it.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class OctopusDatabase_Impl : OctopusDatabase() {
  /**
   * Each DAO is built on first access and then reused. Kotlin's lazy is synchronized by default,
   * so concurrent first calls still share one instance. Each DAO receives this database, through
   * which it reaches connections and the invalidation tracker.
   */
  private val _communityConfigDao: Lazy<CommunityConfigDao> = lazy { CommunityConfigDao_Impl(this) }

  private val _profileDao: Lazy<ProfileDao> = lazy { ProfileDao_Impl(this) }

  private val _sectionDao: Lazy<SectionDao> = lazy { SectionDao_Impl(this) }

  private val _topicDao: Lazy<TopicDao> = lazy { TopicDao_Impl(this) }

  private val _postDao: Lazy<PostDao> = lazy { PostDao_Impl(this) }

  private val _commentDao: Lazy<CommentDao> = lazy { CommentDao_Impl(this) }

  private val _replyDao: Lazy<ReplyDao> = lazy { ReplyDao_Impl(this) }

  private val _feedDao: Lazy<FeedDao> = lazy { FeedDao_Impl(this) }

  private val _notificationDao: Lazy<NotificationDao> = lazy { NotificationDao_Impl(this) }

  private val _trackerEventDao: Lazy<TrackerEventDao> = lazy { TrackerEventDao_Impl(this) }

  private val _userConfigDao: Lazy<UserConfigDao> = lazy { UserConfigDao_Impl(this) }

  /**
   * Room asks for this delegate when it opens the file; the delegate decides what runs on
   * creation, on each open, around migrations and during validation.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // 115 is the schema version Room compares with the file's stored version to choose between
    // creating, migrating or opening as is. The two hash arguments are the identity hash and the
    // legacy identity hash, here identical. On open, Room compares the hash stored in
    // room_master_table with them and refuses a file that matches neither.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(115, "4856d49eb28dbc8ab2b32a1904b167b3", "4856d49eb28dbc8ab2b32a1904b167b3") {
      // Builds the whole schema on a file that has none. Every statement uses IF NOT EXISTS, so a
      // table that is already present is left with whatever columns it has.
      public override fun createAllTables(connection: SQLiteConnection) {
        // Nested objects are flattened into columns whose prefix is joined with no separator, such
        // as gamificationpointsName, poweredBytype and consentTextsmode. The gamification,
        // poweredBy and consentTexts columns accept NULL, while every profileLock and
        // contentOptions column is NOT NULL, so a row can only be written with those filled in.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `community_configs` (`id` INTEGER NOT NULL, `forceLoginOnStrongActions` INTEGER NOT NULL, `displayAccountAge` INTEGER NOT NULL, `exposeClientUserId` INTEGER NOT NULL, `termsAcceptanceMode` TEXT NOT NULL, `showCommentsOnOtherProfiles` INTEGER NOT NULL, `forceNicknameChoice` INTEGER NOT NULL, `gamificationpointsName` TEXT, `gamificationshortenPointSingular` TEXT, `gamificationshortenPointPlural` TEXT, `gamificationactionsPoints` TEXT, `gamificationlevels` TEXT, `poweredBytype` TEXT, `poweredBylightLogoUrl` TEXT, `poweredBydarkLogoUrl` TEXT, `profileLocknickname` TEXT NOT NULL, `profileLockavatar` TEXT NOT NULL, `profileLockbio` TEXT NOT NULL, `contentOptionspostEnablePictures` INTEGER NOT NULL, `contentOptionspostEnablePolls` INTEGER NOT NULL, `contentOptionscommentEnablePictures` INTEGER NOT NULL, `contentOptionsreplyEnablePictures` INTEGER NOT NULL, `contentOptionspostTextRequired` INTEGER NOT NULL, `consentTextsmode` TEXT, `consentTextsnotice` TEXT, `consentTextstermsLabel` TEXT, `consentTextsprivacyLabel` TEXT, `consentTextsrulesLabel` TEXT, `consentTextssingleLabel` TEXT, `consentTextsbelowText` TEXT, PRIMARY KEY(`id`))")
        // user_configs holds the community access flag as a NOT NULL INTEGER and an optional
        // denial message. UserConfigDao reads it with a bare SELECT and expects a single row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `user_configs` (`id` INTEGER NOT NULL, `canAccessCommunity` INTEGER NOT NULL, `accessDeniedMessage` TEXT, PRIMARY KEY(`id`))")
        // The has* onboarding flags are nullable INTEGERs, so each can be true, false or absent,
        // while isGuest and needMigration are NOT NULL. tags, blockedProfiles and entitlements
        // each keep a whole value in one NOT NULL TEXT column. The posts_feeds_* and
        // comments_feeds_* pairs are optional.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `current_user_profiles` (`id` INTEGER NOT NULL, `userId` TEXT NOT NULL, `nickname` TEXT, `originalNickname` TEXT, `email` TEXT, `picture` TEXT, `bio` TEXT, `hasSeenOnboarding` INTEGER, `hasAcceptedCgu` INTEGER, `hasConfirmedNickname` INTEGER, `hasConfirmedBio` INTEGER, `hasConfirmedPicture` INTEGER, `isGuest` INTEGER NOT NULL, `needMigration` INTEGER NOT NULL, `createdAt` INTEGER, `tags` TEXT NOT NULL, `blockedProfiles` TEXT NOT NULL, `notSeenNotificationsCount` INTEGER NOT NULL, `messageCount` INTEGER, `gamificationLevelIndex` INTEGER, `gamificationScore` INTEGER, `entitlements` TEXT NOT NULL, `defaultAvatarBackgroundHex` TEXT, `defaultAvatarInitialsHex` TEXT, `defaultAvatarImageUrl` TEXT, `defaultAvatarIfPictureRemovedBackgroundHex` TEXT, `defaultAvatarIfPictureRemovedInitialsHex` TEXT, `defaultAvatarIfPictureRemovedImageUrl` TEXT, `posts_feeds_descendingId` TEXT, `posts_feeds_ascendingId` TEXT, `comments_feeds_descendingId` TEXT, `comments_feeds_ascendingId` TEXT, PRIMARY KEY(`id`))")
        // public_profiles is keyed by userId, unlike current_user_profiles, whose key is an
        // integer id with userId as a plain column. Upserting the same userId twice therefore
        // leaves one row, holding the second write.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `public_profiles` (`userId` TEXT NOT NULL, `nickname` TEXT NOT NULL, `pictureUrl` TEXT, `bio` TEXT, `createdAt` INTEGER, `tags` TEXT NOT NULL, `messageCount` INTEGER, `gamificationLevelIndex` INTEGER, `clientUserId` TEXT, `defaultAvatarBackgroundHex` TEXT, `defaultAvatarInitialsHex` TEXT, `defaultAvatarImageUrl` TEXT, `posts_feeds_descendingId` TEXT, `posts_feeds_ascendingId` TEXT, `comments_feeds_descendingId` TEXT, `comments_feeds_ascendingId` TEXT, PRIMARY KEY(`userId`))")
        // canAccess is NOT NULL here, so a topics table recreated without that column fails
        // validation and leads to the rebuild described at onValidateSchema. follow_status is the
        // TEXT column that TopicDao.updateFollowStatus writes.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `topics` (`id` TEXT NOT NULL, `parentId` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `localeLanguage` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `follow_status` TEXT NOT NULL, `sectionIds` TEXT NOT NULL, `canAccess` INTEGER NOT NULL, `canCreateChildren` INTEGER NOT NULL, `status_value` TEXT NOT NULL, `status_reasons` TEXT NOT NULL, `post_feeds_descendingId` TEXT, `post_feeds_ascendingId` TEXT, `custom_action_targetUrl` TEXT, `custom_action_ctaText_original_text` TEXT, `custom_action_ctaText_original_language` TEXT, `custom_action_ctaText_translated_text` TEXT, `custom_action_ctaText_translated_language` TEXT, PRIMARY KEY(`id`))")
        // sections holds only id and label, the two values SectionDao_Impl binds in its insert and
        // update and reads back in getAllSections.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `sections` (`id` TEXT NOT NULL, `label` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // posts is the widest table. The author, text, medias, poll, counters, reaction,
        // client_object and custom_action groups are flattened with an underscore prefix. Every
        // author_* column is nullable, and text_original_* is NOT NULL. client_object_id is the
        // column that PostDao tests with IS NULL to pick out non-bridge posts.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `posts` (`id` TEXT NOT NULL, `parentId` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `localeLanguage` TEXT NOT NULL, `userVoteId` TEXT, `canAccess` INTEGER NOT NULL, `canCreateChildren` INTEGER NOT NULL, `status_value` TEXT NOT NULL, `status_reasons` TEXT NOT NULL, `author_userId` TEXT, `author_nickname` TEXT, `author_pictureUrl` TEXT, `author_tags` TEXT, `author_gamificationLevelIndex` INTEGER, `author_clientUserId` TEXT, `author_defaultAvatarBackgroundHex` TEXT, `author_defaultAvatarInitialsHex` TEXT, `author_defaultAvatarImageUrl` TEXT, `text_original_text` TEXT NOT NULL, `text_original_language` TEXT NOT NULL, `text_translated_text` TEXT, `text_translated_language` TEXT, `medias_images` TEXT, `medias_video_source` TEXT, `medias_video_width` INTEGER, `medias_video_height` INTEGER, `medias_video_size` INTEGER, `medias_video_id` TEXT, `medias_video_thumbnailUrl` TEXT, `medias_video_duration` INTEGER, `poll_answers` TEXT, `comments_feeds_descendingId` TEXT, `comments_feeds_ascendingId` TEXT, `counters_viewCount` INTEGER NOT NULL, `counters_commentCount` INTEGER NOT NULL, `counters_reactions` TEXT NOT NULL, `counters_pollResults` TEXT, `reaction_unicode` TEXT, `reaction_id` TEXT, `client_object_id` TEXT, `client_object_catchPhrase_original_text` TEXT, `client_object_catchPhrase_original_language` TEXT, `client_object_catchPhrase_translated_text` TEXT, `client_object_catchPhrase_translated_language` TEXT, `client_object_ctaText_original_text` TEXT, `client_object_ctaText_original_language` TEXT, `client_object_ctaText_translated_text` TEXT, `client_object_ctaText_translated_language` TEXT, `custom_action_targetUrl` TEXT, `custom_action_ctaText_original_text` TEXT, `custom_action_ctaText_original_language` TEXT, `custom_action_ctaText_translated_text` TEXT, `custom_action_ctaText_translated_language` TEXT, PRIMARY KEY(`id`))")
        // comments share most of the posts layout but carry replies_feeds_* instead of
        // comments_feeds_*, have counters_replyCount in place of view and comment counts, and keep
        // the user's reaction under a user_reaction_ prefix rather than reaction_.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `comments` (`id` TEXT NOT NULL, `parentId` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `localeLanguage` TEXT NOT NULL, `canAccess` INTEGER NOT NULL, `canCreateChildren` INTEGER NOT NULL, `status_value` TEXT NOT NULL, `status_reasons` TEXT NOT NULL, `author_userId` TEXT, `author_nickname` TEXT, `author_pictureUrl` TEXT, `author_tags` TEXT, `author_gamificationLevelIndex` INTEGER, `author_clientUserId` TEXT, `author_defaultAvatarBackgroundHex` TEXT, `author_defaultAvatarInitialsHex` TEXT, `author_defaultAvatarImageUrl` TEXT, `text_original_text` TEXT NOT NULL, `text_original_language` TEXT NOT NULL, `text_translated_text` TEXT, `text_translated_language` TEXT, `medias_images` TEXT, `medias_video_source` TEXT, `medias_video_width` INTEGER, `medias_video_height` INTEGER, `medias_video_size` INTEGER, `medias_video_id` TEXT, `medias_video_thumbnailUrl` TEXT, `medias_video_duration` INTEGER, `replies_feeds_descendingId` TEXT, `replies_feeds_ascendingId` TEXT, `counters_replyCount` INTEGER NOT NULL, `counters_reactions` TEXT NOT NULL, `user_reaction_unicode` TEXT, `user_reaction_id` TEXT, PRIMARY KEY(`id`))")
        // replies have no child feed columns and no reply count; their only counter is
        // counters_reactions, plus the user's reaction under reaction_.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `replies` (`id` TEXT NOT NULL, `parentId` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `localeLanguage` TEXT NOT NULL, `canAccess` INTEGER NOT NULL, `canCreateChildren` INTEGER NOT NULL, `status_value` TEXT NOT NULL, `status_reasons` TEXT NOT NULL, `author_userId` TEXT, `author_nickname` TEXT, `author_pictureUrl` TEXT, `author_tags` TEXT, `author_gamificationLevelIndex` INTEGER, `author_clientUserId` TEXT, `author_defaultAvatarBackgroundHex` TEXT, `author_defaultAvatarInitialsHex` TEXT, `author_defaultAvatarImageUrl` TEXT, `text_original_text` TEXT NOT NULL, `text_original_language` TEXT NOT NULL, `text_translated_text` TEXT, `text_translated_language` TEXT, `medias_images` TEXT, `medias_video_source` TEXT, `medias_video_width` INTEGER, `medias_video_height` INTEGER, `medias_video_size` INTEGER, `medias_video_id` TEXT, `medias_video_thumbnailUrl` TEXT, `medias_video_duration` INTEGER, `counters_reactions` TEXT NOT NULL, `reaction_unicode` TEXT, `reaction_id` TEXT, PRIMARY KEY(`id`))")
        // notifications keep authors and text as NOT NULL TEXT, isRead as a NOT NULL INTEGER, and
        // an optional target split over action_itemType, action_itemId and action_parentId.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `notifications` (`id` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL, `authors` TEXT NOT NULL, `text` TEXT NOT NULL, `isRead` INTEGER NOT NULL, `action_itemType` TEXT, `action_itemId` TEXT, `action_parentId` TEXT, PRIMARY KEY(`id`))")
        // feed_items has a two-column primary key, so one itemId may sit in many feeds but only
        // once in each. position orders items within a feed, and featuredChildId is optional.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `feed_items` (`feedId` TEXT NOT NULL, `itemId` TEXT NOT NULL, `position` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `featuredChildId` TEXT, PRIMARY KEY(`feedId`, `itemId`))")
        // root_feeds lists top-level feeds, each with a label and a NOT NULL integer position.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `root_feeds` (`id` TEXT NOT NULL, `label` TEXT NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // AUTOINCREMENT keeps tracker_events ids rising and never reuses the id of a deleted
        // event, which is what lets TrackerEventDao read events oldest first with ORDER BY id.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `tracker_events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `payload` BLOB NOT NULL)")
        // Room's bookkeeping table, with an integer key and the stored identity hash.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on the fixed id keeps one row, so re-creating the schema overwrites
        // the stored hash rather than adding a second row.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4856d49eb28dbc8ab2b32a1904b167b3')")
      }

      // Room calls this when it rebuilds the file destructively. It names the same thirteen tables
      // as createAllTables; a table missing here would survive the rebuild, and the next
      // createAllTables would keep its old layout because of IF NOT EXISTS. room_master_table is
      // not dropped, and its row is replaced on re-creation.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `community_configs`")
        connection.execSQL("DROP TABLE IF EXISTS `user_configs`")
        connection.execSQL("DROP TABLE IF EXISTS `current_user_profiles`")
        connection.execSQL("DROP TABLE IF EXISTS `public_profiles`")
        connection.execSQL("DROP TABLE IF EXISTS `topics`")
        connection.execSQL("DROP TABLE IF EXISTS `sections`")
        connection.execSQL("DROP TABLE IF EXISTS `posts`")
        connection.execSQL("DROP TABLE IF EXISTS `comments`")
        connection.execSQL("DROP TABLE IF EXISTS `replies`")
        connection.execSQL("DROP TABLE IF EXISTS `notifications`")
        connection.execSQL("DROP TABLE IF EXISTS `feed_items`")
        connection.execSQL("DROP TABLE IF EXISTS `root_feeds`")
        connection.execSQL("DROP TABLE IF EXISTS `tracker_events`")
      }

      // Nothing extra runs after the tables are created; a fresh database starts with every table
      // empty.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Attaches the invalidation tracker to this connection; the DAOs' Flow queries depend on it
      // to run again after writes.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // No steps run before or after migrations; the Migration objects themselves come from the
      // builder.
      public override fun onPreMigrate(connection: SQLiteConnection) {
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // A mismatch makes Room fail the open; OctopusDatabase.build then deletes the file and
      // starts over, e.g. after MIGRATION_98_102, which recreates topics without canAccess.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        // Each expected column is Column(name, type, notNull, primaryKeyPosition, defaultValue,
        // createdFrom). true means NOT NULL, 1 marks the first key column (here the only one), 0
        // means the column is not part of the key, and null means no default value.
        val _columnsCommunityConfigs: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCommunityConfigs.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCommunityConfigs.put("forceLoginOnStrongActions", TableInfo.Column("forceLoginOnStrongActions", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCommunityConfigs.put("displayAccountAge", TableInfo.Column("displayAccountAge", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCommunityConfigs.put("exposeClientUserId", TableInfo.Column("exposeClientUserId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // termsAcceptanceMode is expected as NOT NULL TEXT; a file where it accepts NULL counts as
        // a mismatch.
        _columnsCommunityConfigs.put("termsAcceptanceMode", TableInfo.Column("termsAcceptanceMode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCommunityConfigs.put("showCommentsOnOtherProfiles", TableInfo.Column("showCommentsOnOtherProfiles", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCommunityConfigs.put("forceNicknameChoice", TableInfo.Column("forceNicknameChoice", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // false means nullable. An existing gamificationpointsName declared NOT NULL would fail
        // the comparison even if every stored value were present.
        _columnsCommunityConfigs.put("gamificationpointsName", TableInfo.Column("gamificationpointsName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCommunityConfigs.put("gamificationshortenPointSingular", TableInfo.Column("gamificationshortenPointSingular", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCommunityConfigs.put("gamificationshortenPointPlural", TableInfo.Column("gamificationshortenPointPlural", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCommunityConfigs.put("gamificationactionsPoints", TableInfo.Column("gamificationactionsPoints", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCommunityConfigs.put("gamificationlevels", TableInfo.Column("gamificationlevels", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCommunityConfigs.put("poweredBytype", TableInfo.Column("poweredBytype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCommunityConfigs.put("poweredBylightLogoUrl", TableInfo.Column("poweredBylightLogoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCommunityConfigs.put("poweredBydarkLogoUrl", TableInfo.Column("poweredBydarkLogoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The three profileLock columns are expected NOT NULL TEXT, matching the CREATE statement
        // above.
        _columnsCommunityConfigs.put("profileLocknickname", TableInfo.Column("profileLocknickname", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCommunityConfigs.put("profileLockavatar", TableInfo.Column("profileLockavatar", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCommunityConfigs.put("profileLockbio", TableInfo.Column("profileLockbio", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The contentOptions flags are NOT NULL INTEGERs, one per option. A Boolean is stored as 0
        // or 1.
        _columnsCommunityConfigs.put("contentOptionspostEnablePictures", TableInfo.Column("contentOptionspostEnablePictures", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCommunityConfigs.put("contentOptionspostEnablePolls", TableInfo.Column("contentOptionspostEnablePolls", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCommunityConfigs.put("contentOptionscommentEnablePictures", TableInfo.Column("contentOptionscommentEnablePictures", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCommunityConfigs.put("contentOptionsreplyEnablePictures", TableInfo.Column("contentOptionsreplyEnablePictures", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCommunityConfigs.put("contentOptionspostTextRequired", TableInfo.Column("contentOptionspostTextRequired", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The consentTexts columns are all nullable, so the whole group may be absent from a row.
        _columnsCommunityConfigs.put("consentTextsmode", TableInfo.Column("consentTextsmode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCommunityConfigs.put("consentTextsnotice", TableInfo.Column("consentTextsnotice", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCommunityConfigs.put("consentTextstermsLabel", TableInfo.Column("consentTextstermsLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCommunityConfigs.put("consentTextsprivacyLabel", TableInfo.Column("consentTextsprivacyLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCommunityConfigs.put("consentTextsrulesLabel", TableInfo.Column("consentTextsrulesLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCommunityConfigs.put("consentTextssingleLabel", TableInfo.Column("consentTextssingleLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCommunityConfigs.put("consentTextsbelowText", TableInfo.Column("consentTextsbelowText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The expected table carries no foreign keys and no indices; both sets are empty.
        val _infoCommunityConfigs: TableInfo = TableInfo("community_configs", _columnsCommunityConfigs, mutableSetOf(), mutableSetOf())
        // Reads the table's actual columns, foreign keys and indices from the open file.
        val _existingCommunityConfigs: TableInfo = read(connection, "community_configs")
        // Column names, NOT NULL flags, key positions, types and default values must all agree. A
        // column that is missing, extra or declared differently fails the comparison, and the
        // first failing table ends validation.
        if (!_infoCommunityConfigs.equals(_existingCommunityConfigs)) {
          // The message names the table and its entity class and prints the expected and found
          // layouts side by side, which shows which column a migration left wrong.
          return RoomOpenDelegate.ValidationResult(false, "community_configs(com.dalnoren.sdk.data.local.entity.CommunityConfigEntity).\n Expected:\n" + _infoCommunityConfigs + "\n Found:\n" + _existingCommunityConfigs)
        }
        val _columnsUserConfigs: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // user_configs is keyed by an INTEGER id at key position 1.
        _columnsUserConfigs.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        // canAccessCommunity must be NOT NULL; accessDeniedMessage may be NULL.
        _columnsUserConfigs.put("canAccessCommunity", TableInfo.Column("canAccessCommunity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserConfigs.put("accessDeniedMessage", TableInfo.Column("accessDeniedMessage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _infoUserConfigs: TableInfo = TableInfo("user_configs", _columnsUserConfigs, mutableSetOf(), mutableSetOf())
        val _existingUserConfigs: TableInfo = read(connection, "user_configs")
        if (!_infoUserConfigs.equals(_existingUserConfigs)) {
          return RoomOpenDelegate.ValidationResult(false, "user_configs(com.dalnoren.sdk.data.local.entity.UserConfigEntity).\n Expected:\n" + _infoUserConfigs + "\n Found:\n" + _existingUserConfigs)
        }
        val _columnsCurrentUserProfiles: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // current_user_profiles is keyed by an INTEGER id, not by userId.
        _columnsCurrentUserProfiles.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        // userId is required on every current-user row even though it is not the key.
        _columnsCurrentUserProfiles.put("userId", TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCurrentUserProfiles.put("nickname", TableInfo.Column("nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCurrentUserProfiles.put("originalNickname", TableInfo.Column("originalNickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCurrentUserProfiles.put("email", TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCurrentUserProfiles.put("picture", TableInfo.Column("picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCurrentUserProfiles.put("bio", TableInfo.Column("bio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The has* flags are expected nullable; a file where any of them is NOT NULL is rejected.
        _columnsCurrentUserProfiles.put("hasSeenOnboarding", TableInfo.Column("hasSeenOnboarding", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCurrentUserProfiles.put("hasAcceptedCgu", TableInfo.Column("hasAcceptedCgu", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCurrentUserProfiles.put("hasConfirmedNickname", TableInfo.Column("hasConfirmedNickname", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCurrentUserProfiles.put("hasConfirmedBio", TableInfo.Column("hasConfirmedBio", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCurrentUserProfiles.put("hasConfirmedPicture", TableInfo.Column("hasConfirmedPicture", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // isGuest and needMigration must be NOT NULL, so every stored current-user row says either
        // yes or no for each.
        _columnsCurrentUserProfiles.put("isGuest", TableInfo.Column("isGuest", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCurrentUserProfiles.put("needMigration", TableInfo.Column("needMigration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCurrentUserProfiles.put("createdAt", TableInfo.Column("createdAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // tags and blockedProfiles are NOT NULL TEXT, so an empty value is stored rather than
        // NULL.
        _columnsCurrentUserProfiles.put("tags", TableInfo.Column("tags", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCurrentUserProfiles.put("blockedProfiles", TableInfo.Column("blockedProfiles", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // notSeenNotificationsCount is NOT NULL, so a partial update can change it but cannot
        // leave it NULL.
        _columnsCurrentUserProfiles.put("notSeenNotificationsCount", TableInfo.Column("notSeenNotificationsCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCurrentUserProfiles.put("messageCount", TableInfo.Column("messageCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCurrentUserProfiles.put("gamificationLevelIndex", TableInfo.Column("gamificationLevelIndex", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCurrentUserProfiles.put("gamificationScore", TableInfo.Column("gamificationScore", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // entitlements is NOT NULL TEXT, like tags.
        _columnsCurrentUserProfiles.put("entitlements", TableInfo.Column("entitlements", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Two optional avatar fallbacks, one plain and one under the IfPictureRemoved prefix, each
        // made of background, initials and image URL.
        _columnsCurrentUserProfiles.put("defaultAvatarBackgroundHex", TableInfo.Column("defaultAvatarBackgroundHex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCurrentUserProfiles.put("defaultAvatarInitialsHex", TableInfo.Column("defaultAvatarInitialsHex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCurrentUserProfiles.put("defaultAvatarImageUrl", TableInfo.Column("defaultAvatarImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCurrentUserProfiles.put("defaultAvatarIfPictureRemovedBackgroundHex", TableInfo.Column("defaultAvatarIfPictureRemovedBackgroundHex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCurrentUserProfiles.put("defaultAvatarIfPictureRemovedInitialsHex", TableInfo.Column("defaultAvatarIfPictureRemovedInitialsHex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCurrentUserProfiles.put("defaultAvatarIfPictureRemovedImageUrl", TableInfo.Column("defaultAvatarIfPictureRemovedImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The four feed columns are optional for the current user, just as they are on
        // public_profiles.
        _columnsCurrentUserProfiles.put("posts_feeds_descendingId", TableInfo.Column("posts_feeds_descendingId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCurrentUserProfiles.put("posts_feeds_ascendingId", TableInfo.Column("posts_feeds_ascendingId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCurrentUserProfiles.put("comments_feeds_descendingId", TableInfo.Column("comments_feeds_descendingId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCurrentUserProfiles.put("comments_feeds_ascendingId", TableInfo.Column("comments_feeds_ascendingId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _infoCurrentUserProfiles: TableInfo = TableInfo("current_user_profiles", _columnsCurrentUserProfiles, mutableSetOf(), mutableSetOf())
        val _existingCurrentUserProfiles: TableInfo = read(connection, "current_user_profiles")
        if (!_infoCurrentUserProfiles.equals(_existingCurrentUserProfiles)) {
          return RoomOpenDelegate.ValidationResult(false, "current_user_profiles(com.dalnoren.sdk.data.local.entity.CurrentUserProfileEntity).\n Expected:\n" + _infoCurrentUserProfiles + "\n Found:\n" + _existingCurrentUserProfiles)
        }
        val _columnsPublicProfiles: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // public_profiles' key is the TEXT userId at key position 1; a table keyed otherwise fails
        // here.
        _columnsPublicProfiles.put("userId", TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        // nickname is NOT NULL for other members, while it is nullable on current_user_profiles.
        _columnsPublicProfiles.put("nickname", TableInfo.Column("nickname", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPublicProfiles.put("pictureUrl", TableInfo.Column("pictureUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPublicProfiles.put("bio", TableInfo.Column("bio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPublicProfiles.put("createdAt", TableInfo.Column("createdAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPublicProfiles.put("tags", TableInfo.Column("tags", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPublicProfiles.put("messageCount", TableInfo.Column("messageCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPublicProfiles.put("gamificationLevelIndex", TableInfo.Column("gamificationLevelIndex", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // clientUserId is optional, as is author_clientUserId on posts, comments and replies.
        _columnsPublicProfiles.put("clientUserId", TableInfo.Column("clientUserId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPublicProfiles.put("defaultAvatarBackgroundHex", TableInfo.Column("defaultAvatarBackgroundHex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPublicProfiles.put("defaultAvatarInitialsHex", TableInfo.Column("defaultAvatarInitialsHex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPublicProfiles.put("defaultAvatarImageUrl", TableInfo.Column("defaultAvatarImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPublicProfiles.put("posts_feeds_descendingId", TableInfo.Column("posts_feeds_descendingId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPublicProfiles.put("posts_feeds_ascendingId", TableInfo.Column("posts_feeds_ascendingId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPublicProfiles.put("comments_feeds_descendingId", TableInfo.Column("comments_feeds_descendingId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPublicProfiles.put("comments_feeds_ascendingId", TableInfo.Column("comments_feeds_ascendingId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _infoPublicProfiles: TableInfo = TableInfo("public_profiles", _columnsPublicProfiles, mutableSetOf(), mutableSetOf())
        val _existingPublicProfiles: TableInfo = read(connection, "public_profiles")
        if (!_infoPublicProfiles.equals(_existingPublicProfiles)) {
          return RoomOpenDelegate.ValidationResult(false, "public_profiles(com.dalnoren.sdk.data.local.entity.PublicProfileEntity).\n Expected:\n" + _infoPublicProfiles + "\n Found:\n" + _existingPublicProfiles)
        }
        val _columnsTopics: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // topics are keyed by a TEXT id, which TopicDao.updateFollowStatus matches on.
        _columnsTopics.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        // parentId is NOT NULL on topics, as it is on posts, comments and replies.
        _columnsTopics.put("parentId", TableInfo.Column("parentId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTopics.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // updatedAt is NOT NULL, so TopicDao.resetUpdatedAt writes 0 into it rather than NULL.
        _columnsTopics.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTopics.put("localeLanguage", TableInfo.Column("localeLanguage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTopics.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTopics.put("description", TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // follow_status must be NOT NULL TEXT; updateFollowStatus can set another value but cannot
        // clear it.
        _columnsTopics.put("follow_status", TableInfo.Column("follow_status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // sectionIds is NOT NULL TEXT holding a topic's whole set of section ids in one column.
        _columnsTopics.put("sectionIds", TableInfo.Column("sectionIds", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTopics.put("canAccess", TableInfo.Column("canAccess", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTopics.put("canCreateChildren", TableInfo.Column("canCreateChildren", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTopics.put("status_value", TableInfo.Column("status_value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTopics.put("status_reasons", TableInfo.Column("status_reasons", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The two topic feed columns use the post_feeds_ prefix, singular, while posts and
        // profiles use posts_feeds_ or comments_feeds_; the expected names must match exactly.
        _columnsTopics.put("post_feeds_descendingId", TableInfo.Column("post_feeds_descendingId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTopics.put("post_feeds_ascendingId", TableInfo.Column("post_feeds_ascendingId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The custom_action group is optional as a whole: a target URL plus a call-to-action text
        // with original and translated parts.
        _columnsTopics.put("custom_action_targetUrl", TableInfo.Column("custom_action_targetUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTopics.put("custom_action_ctaText_original_text", TableInfo.Column("custom_action_ctaText_original_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTopics.put("custom_action_ctaText_original_language", TableInfo.Column("custom_action_ctaText_original_language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTopics.put("custom_action_ctaText_translated_text", TableInfo.Column("custom_action_ctaText_translated_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTopics.put("custom_action_ctaText_translated_language", TableInfo.Column("custom_action_ctaText_translated_language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _infoTopics: TableInfo = TableInfo("topics", _columnsTopics, mutableSetOf(), mutableSetOf())
        val _existingTopics: TableInfo = read(connection, "topics")
        if (!_infoTopics.equals(_existingTopics)) {
          return RoomOpenDelegate.ValidationResult(false, "topics(com.dalnoren.sdk.data.local.entity.TopicEntity).\n Expected:\n" + _infoTopics + "\n Found:\n" + _existingTopics)
        }
        val _columnsSections: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSections.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSections.put("label", TableInfo.Column("label", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _infoSections: TableInfo = TableInfo("sections", _columnsSections, mutableSetOf(), mutableSetOf())
        val _existingSections: TableInfo = read(connection, "sections")
        if (!_infoSections.equals(_existingSections)) {
          return RoomOpenDelegate.ValidationResult(false, "sections(com.dalnoren.sdk.data.local.entity.SectionEntity).\n Expected:\n" + _infoSections + "\n Found:\n" + _existingSections)
        }
        val _columnsPosts: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // posts are keyed by a TEXT id, which every PostDao lookup, counter update and delete by
        // id uses.
        _columnsPosts.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        // parentId is NOT NULL, and getPostsByTopic matches it against a topic id, so every cached
        // post carries a parent.
        _columnsPosts.put("parentId", TableInfo.Column("parentId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // createdAt is NOT NULL and is the sort key of getAllPosts and getPostsByTopic, newest
        // first.
        _columnsPosts.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // updatedAt is NOT NULL; PostDao.resetUpdatedAt writes 0 into it for every row.
        _columnsPosts.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("localeLanguage", TableInfo.Column("localeLanguage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // userVoteId is optional; it is empty whenever the post has no vote from the user.
        _columnsPosts.put("userVoteId", TableInfo.Column("userVoteId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("canAccess", TableInfo.Column("canAccess", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("canCreateChildren", TableInfo.Column("canCreateChildren", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("status_value", TableInfo.Column("status_value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("status_reasons", TableInfo.Column("status_reasons", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Every author_* column is nullable, so a post can be stored with no author.
        _columnsPosts.put("author_userId", TableInfo.Column("author_userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("author_nickname", TableInfo.Column("author_nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("author_pictureUrl", TableInfo.Column("author_pictureUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("author_tags", TableInfo.Column("author_tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("author_gamificationLevelIndex", TableInfo.Column("author_gamificationLevelIndex", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("author_clientUserId", TableInfo.Column("author_clientUserId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("author_defaultAvatarBackgroundHex", TableInfo.Column("author_defaultAvatarBackgroundHex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("author_defaultAvatarInitialsHex", TableInfo.Column("author_defaultAvatarInitialsHex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("author_defaultAvatarImageUrl", TableInfo.Column("author_defaultAvatarImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Only the original text and its language are required; the translated pair may be NULL.
        _columnsPosts.put("text_original_text", TableInfo.Column("text_original_text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("text_original_language", TableInfo.Column("text_original_language", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("text_translated_text", TableInfo.Column("text_translated_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("text_translated_language", TableInfo.Column("text_translated_language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Images and the video group are all nullable, so a post may carry no media.
        _columnsPosts.put("medias_images", TableInfo.Column("medias_images", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("medias_video_source", TableInfo.Column("medias_video_source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("medias_video_width", TableInfo.Column("medias_video_width", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("medias_video_height", TableInfo.Column("medias_video_height", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("medias_video_size", TableInfo.Column("medias_video_size", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("medias_video_id", TableInfo.Column("medias_video_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("medias_video_thumbnailUrl", TableInfo.Column("medias_video_thumbnailUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("medias_video_duration", TableInfo.Column("medias_video_duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // poll_answers and counters_pollResults are both nullable, so posts without a poll store
        // NULL in both.
        _columnsPosts.put("poll_answers", TableInfo.Column("poll_answers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("comments_feeds_descendingId", TableInfo.Column("comments_feeds_descendingId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("comments_feeds_ascendingId", TableInfo.Column("comments_feeds_ascendingId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The counters group: view count, comment count and reactions are NOT NULL, and poll
        // results are optional. Partial counter updates write these columns on the row with the
        // matching id.
        _columnsPosts.put("counters_viewCount", TableInfo.Column("counters_viewCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("counters_commentCount", TableInfo.Column("counters_commentCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("counters_reactions", TableInfo.Column("counters_reactions", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("counters_pollResults", TableInfo.Column("counters_pollResults", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The user's reaction on a post, with an optional unicode and id.
        _columnsPosts.put("reaction_unicode", TableInfo.Column("reaction_unicode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("reaction_id", TableInfo.Column("reaction_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // A NULL client_object_id marks a non-bridge post: getNonBridgePostIds lists it, and
        // deletePostsNotIn may remove it.
        _columnsPosts.put("client_object_id", TableInfo.Column("client_object_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The catch phrase and call-to-action texts of the client object are each split into
        // original and translated text and language, all nullable.
        _columnsPosts.put("client_object_catchPhrase_original_text", TableInfo.Column("client_object_catchPhrase_original_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("client_object_catchPhrase_original_language", TableInfo.Column("client_object_catchPhrase_original_language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("client_object_catchPhrase_translated_text", TableInfo.Column("client_object_catchPhrase_translated_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("client_object_catchPhrase_translated_language", TableInfo.Column("client_object_catchPhrase_translated_language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("client_object_ctaText_original_text", TableInfo.Column("client_object_ctaText_original_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("client_object_ctaText_original_language", TableInfo.Column("client_object_ctaText_original_language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("client_object_ctaText_translated_text", TableInfo.Column("client_object_ctaText_translated_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("client_object_ctaText_translated_language", TableInfo.Column("client_object_ctaText_translated_language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // custom_action on posts mirrors the five custom_action columns on topics.
        _columnsPosts.put("custom_action_targetUrl", TableInfo.Column("custom_action_targetUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("custom_action_ctaText_original_text", TableInfo.Column("custom_action_ctaText_original_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("custom_action_ctaText_original_language", TableInfo.Column("custom_action_ctaText_original_language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("custom_action_ctaText_translated_text", TableInfo.Column("custom_action_ctaText_translated_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("custom_action_ctaText_translated_language", TableInfo.Column("custom_action_ctaText_translated_language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _infoPosts: TableInfo = TableInfo("posts", _columnsPosts, mutableSetOf(), mutableSetOf())
        val _existingPosts: TableInfo = read(connection, "posts")
        if (!_infoPosts.equals(_existingPosts)) {
          return RoomOpenDelegate.ValidationResult(false, "posts(com.dalnoren.sdk.data.local.entity.PostEntity).\n Expected:\n" + _infoPosts + "\n Found:\n" + _existingPosts)
        }
        val _columnsComments: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // comments are keyed by a TEXT id, which ReplyDao's relation and PostDao's batch writes
        // rely on.
        _columnsComments.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComments.put("parentId", TableInfo.Column("parentId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComments.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComments.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComments.put("localeLanguage", TableInfo.Column("localeLanguage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComments.put("canAccess", TableInfo.Column("canAccess", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComments.put("canCreateChildren", TableInfo.Column("canCreateChildren", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComments.put("status_value", TableInfo.Column("status_value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComments.put("status_reasons", TableInfo.Column("status_reasons", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComments.put("author_userId", TableInfo.Column("author_userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComments.put("author_nickname", TableInfo.Column("author_nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComments.put("author_pictureUrl", TableInfo.Column("author_pictureUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComments.put("author_tags", TableInfo.Column("author_tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComments.put("author_gamificationLevelIndex", TableInfo.Column("author_gamificationLevelIndex", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComments.put("author_clientUserId", TableInfo.Column("author_clientUserId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComments.put("author_defaultAvatarBackgroundHex", TableInfo.Column("author_defaultAvatarBackgroundHex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComments.put("author_defaultAvatarInitialsHex", TableInfo.Column("author_defaultAvatarInitialsHex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComments.put("author_defaultAvatarImageUrl", TableInfo.Column("author_defaultAvatarImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComments.put("text_original_text", TableInfo.Column("text_original_text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComments.put("text_original_language", TableInfo.Column("text_original_language", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComments.put("text_translated_text", TableInfo.Column("text_translated_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComments.put("text_translated_language", TableInfo.Column("text_translated_language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComments.put("medias_images", TableInfo.Column("medias_images", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComments.put("medias_video_source", TableInfo.Column("medias_video_source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComments.put("medias_video_width", TableInfo.Column("medias_video_width", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComments.put("medias_video_height", TableInfo.Column("medias_video_height", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComments.put("medias_video_size", TableInfo.Column("medias_video_size", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComments.put("medias_video_id", TableInfo.Column("medias_video_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComments.put("medias_video_thumbnailUrl", TableInfo.Column("medias_video_thumbnailUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComments.put("medias_video_duration", TableInfo.Column("medias_video_duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // replies_feeds_* take the place of comments_feeds_* on posts and are optional.
        _columnsComments.put("replies_feeds_descendingId", TableInfo.Column("replies_feeds_descendingId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComments.put("replies_feeds_ascendingId", TableInfo.Column("replies_feeds_ascendingId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // counters_replyCount is NOT NULL. Comments have no view count column, unlike posts.
        _columnsComments.put("counters_replyCount", TableInfo.Column("counters_replyCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComments.put("counters_reactions", TableInfo.Column("counters_reactions", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The user's reaction on a comment sits under user_reaction_, while posts and replies use
        // reaction_.
        _columnsComments.put("user_reaction_unicode", TableInfo.Column("user_reaction_unicode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComments.put("user_reaction_id", TableInfo.Column("user_reaction_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _infoComments: TableInfo = TableInfo("comments", _columnsComments, mutableSetOf(), mutableSetOf())
        val _existingComments: TableInfo = read(connection, "comments")
        if (!_infoComments.equals(_existingComments)) {
          return RoomOpenDelegate.ValidationResult(false, "comments(com.dalnoren.sdk.data.local.entity.CommentEntity).\n Expected:\n" + _infoComments + "\n Found:\n" + _existingComments)
        }
        val _columnsReplies: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // replies are keyed by a TEXT id, which ReplyDao's lookups and deletes match on.
        _columnsReplies.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReplies.put("parentId", TableInfo.Column("parentId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReplies.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReplies.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReplies.put("localeLanguage", TableInfo.Column("localeLanguage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReplies.put("canAccess", TableInfo.Column("canAccess", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReplies.put("canCreateChildren", TableInfo.Column("canCreateChildren", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReplies.put("status_value", TableInfo.Column("status_value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReplies.put("status_reasons", TableInfo.Column("status_reasons", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReplies.put("author_userId", TableInfo.Column("author_userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReplies.put("author_nickname", TableInfo.Column("author_nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReplies.put("author_pictureUrl", TableInfo.Column("author_pictureUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReplies.put("author_tags", TableInfo.Column("author_tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReplies.put("author_gamificationLevelIndex", TableInfo.Column("author_gamificationLevelIndex", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReplies.put("author_clientUserId", TableInfo.Column("author_clientUserId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReplies.put("author_defaultAvatarBackgroundHex", TableInfo.Column("author_defaultAvatarBackgroundHex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReplies.put("author_defaultAvatarInitialsHex", TableInfo.Column("author_defaultAvatarInitialsHex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReplies.put("author_defaultAvatarImageUrl", TableInfo.Column("author_defaultAvatarImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReplies.put("text_original_text", TableInfo.Column("text_original_text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReplies.put("text_original_language", TableInfo.Column("text_original_language", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReplies.put("text_translated_text", TableInfo.Column("text_translated_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReplies.put("text_translated_language", TableInfo.Column("text_translated_language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReplies.put("medias_images", TableInfo.Column("medias_images", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReplies.put("medias_video_source", TableInfo.Column("medias_video_source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReplies.put("medias_video_width", TableInfo.Column("medias_video_width", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReplies.put("medias_video_height", TableInfo.Column("medias_video_height", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReplies.put("medias_video_size", TableInfo.Column("medias_video_size", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReplies.put("medias_video_id", TableInfo.Column("medias_video_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReplies.put("medias_video_thumbnailUrl", TableInfo.Column("medias_video_thumbnailUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReplies.put("medias_video_duration", TableInfo.Column("medias_video_duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // counters_reactions is the only counter on replies and is NOT NULL.
        _columnsReplies.put("counters_reactions", TableInfo.Column("counters_reactions", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReplies.put("reaction_unicode", TableInfo.Column("reaction_unicode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReplies.put("reaction_id", TableInfo.Column("reaction_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _infoReplies: TableInfo = TableInfo("replies", _columnsReplies, mutableSetOf(), mutableSetOf())
        val _existingReplies: TableInfo = read(connection, "replies")
        if (!_infoReplies.equals(_existingReplies)) {
          return RoomOpenDelegate.ValidationResult(false, "replies(com.dalnoren.sdk.data.local.entity.ReplyEntity).\n Expected:\n" + _infoReplies + "\n Found:\n" + _existingReplies)
        }
        val _columnsNotifications: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // notifications are keyed by a TEXT id.
        _columnsNotifications.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotifications.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotifications.put("authors", TableInfo.Column("authors", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotifications.put("text", TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // isRead is a NOT NULL INTEGER holding 0 or 1.
        _columnsNotifications.put("isRead", TableInfo.Column("isRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The action target is optional as a whole: a notification may point nowhere.
        _columnsNotifications.put("action_itemType", TableInfo.Column("action_itemType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotifications.put("action_itemId", TableInfo.Column("action_itemId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotifications.put("action_parentId", TableInfo.Column("action_parentId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _infoNotifications: TableInfo = TableInfo("notifications", _columnsNotifications, mutableSetOf(), mutableSetOf())
        val _existingNotifications: TableInfo = read(connection, "notifications")
        if (!_infoNotifications.equals(_existingNotifications)) {
          return RoomOpenDelegate.ValidationResult(false, "notifications(com.dalnoren.sdk.data.local.entity.NotificationEntity).\n Expected:\n" + _infoNotifications + "\n Found:\n" + _existingNotifications)
        }
        val _columnsFeedItems: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The composite key has feedId as its first key column.
        _columnsFeedItems.put("feedId", TableInfo.Column("feedId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        // itemId is the second key column, so duplicates are detected per feedId and itemId pair.
        _columnsFeedItems.put("itemId", TableInfo.Column("itemId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFeedItems.put("position", TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFeedItems.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // featuredChildId is the one optional column of feed_items.
        _columnsFeedItems.put("featuredChildId", TableInfo.Column("featuredChildId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _infoFeedItems: TableInfo = TableInfo("feed_items", _columnsFeedItems, mutableSetOf(), mutableSetOf())
        val _existingFeedItems: TableInfo = read(connection, "feed_items")
        if (!_infoFeedItems.equals(_existingFeedItems)) {
          return RoomOpenDelegate.ValidationResult(false, "feed_items(com.dalnoren.sdk.data.local.entity.FeedItemEntity).\n Expected:\n" + _infoFeedItems + "\n Found:\n" + _existingFeedItems)
        }
        val _columnsRootFeeds: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // root_feeds are keyed by a TEXT id.
        _columnsRootFeeds.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRootFeeds.put("label", TableInfo.Column("label", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // position is NOT NULL, so every root feed has a place in the order.
        _columnsRootFeeds.put("position", TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _infoRootFeeds: TableInfo = TableInfo("root_feeds", _columnsRootFeeds, mutableSetOf(), mutableSetOf())
        val _existingRootFeeds: TableInfo = read(connection, "root_feeds")
        if (!_infoRootFeeds.equals(_existingRootFeeds)) {
          return RoomOpenDelegate.ValidationResult(false, "root_feeds(com.dalnoren.sdk.data.local.entity.RootFeedEntity).\n Expected:\n" + _infoRootFeeds + "\n Found:\n" + _existingRootFeeds)
        }
        val _columnsTrackerEvents: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // tracker_events' key is the INTEGER id.
        _columnsTrackerEvents.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        // payload is NOT NULL BLOB, matching the getBlob read in TrackerEventDao_Impl.
        _columnsTrackerEvents.put("payload", TableInfo.Column("payload", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _infoTrackerEvents: TableInfo = TableInfo("tracker_events", _columnsTrackerEvents, mutableSetOf(), mutableSetOf())
        val _existingTrackerEvents: TableInfo = read(connection, "tracker_events")
        if (!_infoTrackerEvents.equals(_existingTrackerEvents)) {
          return RoomOpenDelegate.ValidationResult(false, "tracker_events(com.dalnoren.sdk.data.local.entity.TrackerEventEntity).\n Expected:\n" + _infoTrackerEvents + "\n Found:\n" + _existingTrackerEvents)
        }
        // Every table matched, so Room finishes opening and the DAOs can run.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Builds the tracker the DAOs' Flows observe. There are no shadow tables and no views to map,
   * and the table list is the same thirteen names that clearAllTables empties.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "community_configs", "user_configs", "current_user_profiles", "public_profiles", "topics", "sections", "posts", "comments", "replies", "notifications", "feed_items", "root_feeds", "tracker_events")
  }

  /**
   * Deletes every row of the thirteen tables but keeps the tables. false says no foreign keys need
   * handling, which fits the empty foreign-key sets in validation.
   */
  public override fun clearAllTables() {
    super.performClear(false, "community_configs", "user_configs", "current_user_profiles", "public_profiles", "topics", "sections", "posts", "comments", "replies", "notifications", "feed_items", "root_feeds", "tracker_events")
  }

  /**
   * Maps each DAO interface to the converter classes it needs. Room checks them against the
   * converters given to the builder while it sets the database up. SectionDao and TrackerEventDao
   * contribute empty lists.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(CommunityConfigDao::class, CommunityConfigDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ProfileDao::class, ProfileDao_Impl.requiredConverters)
    _typeConvertersMap.put(SectionDao::class, SectionDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(TopicDao::class, TopicDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PostDao::class, PostDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CommentDao::class, CommentDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ReplyDao::class, ReplyDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(FeedDao::class, FeedDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(NotificationDao::class, NotificationDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(TrackerEventDao::class, TrackerEventDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(UserConfigDao::class, UserConfigDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are needed.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = mutableSetOf()

  /**
   * No auto-migrations exist, so schema changes between versions come only from Migration objects
   * given to the builder, such as MIGRATION_98_102.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> = mutableListOf()

  /**
   * Each getter returns the lazily created instance, so repeated calls give the same DAO.
   */
  public override fun communityConfigDao(): CommunityConfigDao = _communityConfigDao.value

  public override fun profileDao(): ProfileDao = _profileDao.value

  public override fun sectionDao(): SectionDao = _sectionDao.value

  public override fun topicDao(): TopicDao = _topicDao.value

  public override fun postDao(): PostDao = _postDao.value

  public override fun commentDao(): CommentDao = _commentDao.value

  public override fun replyDao(): ReplyDao = _replyDao.value

  public override fun feedDao(): FeedDao = _feedDao.value

  public override fun notificationDao(): NotificationDao = _notificationDao.value

  public override fun trackerEventDao(): TrackerEventDao = _trackerEventDao.value

  public override fun userConfigDao(): UserConfigDao = _userConfigDao.value
}
