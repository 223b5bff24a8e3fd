/*
 * Defines the Room database for the SDK's local cache: thirteen entity tables, their DAO accessors
 * and a nested converter class that stores lists, maps and nested objects as JSON text columns.
 * Callers obtain an instance through build(). It calls buildInstance(), which registers the
 * hand-written migration steps up to version 115 plus a destructive fallback. It then opens the
 * file immediately, so a failing upgrade or schema check is caught and answered by deleting the
 * file and building again. Most migrations only add columns with defaults, so existing rows
 * survive an upgrade.
 */
package com.dalnoren.sdk.data.local.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverter
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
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
import com.dalnoren.sdk.data.local.entity.CommentEntity
import com.dalnoren.sdk.data.local.entity.CommunityConfigEntity
import com.dalnoren.sdk.data.local.entity.CurrentUserProfileEntity
import com.dalnoren.sdk.data.local.entity.FeedItemEntity
import com.dalnoren.sdk.data.local.entity.MediaEntity
import com.dalnoren.sdk.data.local.entity.MinimalProfileEntity
import com.dalnoren.sdk.data.local.entity.ModerationEntity
import com.dalnoren.sdk.data.local.entity.NotificationEntity
import com.dalnoren.sdk.data.local.entity.PostEntity
import com.dalnoren.sdk.data.local.entity.ProfileTagEntity
import com.dalnoren.sdk.data.local.entity.PublicProfileEntity
import com.dalnoren.sdk.data.local.entity.ReactionCountEntity
import com.dalnoren.sdk.data.local.entity.ReplyEntity
import com.dalnoren.sdk.data.local.entity.RootFeedEntity
import com.dalnoren.sdk.data.local.entity.SectionEntity
import com.dalnoren.sdk.data.local.entity.TopicEntity
import com.dalnoren.sdk.data.local.entity.TrackerEventEntity
import com.dalnoren.sdk.data.local.entity.UserConfigEntity
import com.dalnoren.sdk.domain.model.Gamification
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Only the classes listed here get tables of their own; types such as MediaEntity or
 * ModerationEntity appear only as values the converters turn into text. Any schema change to these
 * classes needs version raised past 115 and a matching Migration added in buildInstance; otherwise
 * the destructive fallback recreates the tables. With exportSchema false, Room writes no schema
 * JSON file at build time.
 */
@Database(
    entities = [
        CommunityConfigEntity::class,
        UserConfigEntity::class,
        CurrentUserProfileEntity::class,
        PublicProfileEntity::class,
        TopicEntity::class,
        SectionEntity::class,
        PostEntity::class,
        CommentEntity::class,
        ReplyEntity::class,
        NotificationEntity::class,
        FeedItemEntity::class,
        RootFeedEntity::class,
        TrackerEventEntity::class,
    ],
    version = 115,
    exportSchema = false,
)
/**
 * Registering the converters at database level makes every pair available to all entities and
 * DAOs, so any field of one of these types is persisted as a single TEXT column.
 */
@TypeConverters(OctopusDatabase.Converters::class)
abstract class OctopusDatabase : RoomDatabase() {

    /**
     * Room generates the implementations of these accessors; each returns a DAO bound to this
     * database instance.
     */
    abstract fun communityConfigDao(): CommunityConfigDao
    abstract fun profileDao(): ProfileDao
    abstract fun sectionDao(): SectionDao
    abstract fun topicDao(): TopicDao
    abstract fun postDao(): PostDao
    abstract fun commentDao(): CommentDao
    abstract fun replyDao(): ReplyDao
    abstract fun feedDao(): FeedDao
    abstract fun notificationDao(): NotificationDao
    abstract fun trackerEventDao(): TrackerEventDao
    abstract fun userConfigDao(): UserConfigDao

    /**
     * Each from/to pair is an inverse: the from function encodes to a JSON string for storage and
     * the to function decodes the same shape back. Room creates this class itself, so it needs its
     * public no-argument constructor.
     */
    class Converters {

        /**
         * With ignoreUnknownKeys, JSON written by a class that has since lost a property still
         * decodes. A property added without a default value still fails on older rows, because
         * kotlinx.serialization throws when a required field is missing.
         */
        private val json = Json { ignoreUnknownKeys = true }

        @TypeConverter
        fun fromStringList(value: List<String>): String {
            // For example, listOf("a", "b") is stored as ["a","b"] and an empty list as [], never
            // as NULL, which suits non-null columns such as sectionIds in the topics table.
            return json.encodeToString(value)
        }

        @TypeConverter
        fun toStringList(value: String): List<String> {
            // Text that is not a JSON array of strings makes decodeFromString throw a
            // SerializationException, which surfaces in the DAO call that read the row.
            return json.decodeFromString(value)
        }

        @TypeConverter
        fun fromProfileTagEntityList(value: List<ProfileTagEntity>): String {
            return json.encodeToString(value)
        }

        @TypeConverter
        fun toProfileTagEntityList(value: String): List<ProfileTagEntity> {
            return json.decodeFromString(value)
        }

        @TypeConverter
        fun fromActionsPointsEntityMap(value: Map<Gamification.Action, Int>): String {
            return json.encodeToString(value)
        }

        @TypeConverter
        fun toActionsPointsEntityMap(value: String): Map<Gamification.Action, Int> {
            // Decoding needs every key to match an existing Gamification.Action constant; an
            // unknown name throws instead of being skipped.
            return json.decodeFromString(value)
        }

        @TypeConverter
        fun fromLevelEntityList(value: List<CommunityConfigEntity.GamificationEntity.LevelEntity>): String {
            return json.encodeToString(value)
        }

        @TypeConverter
        fun toLevelEntityList(value: String): List<CommunityConfigEntity.GamificationEntity.LevelEntity> {
            return json.decodeFromString(value)
        }

        @TypeConverter
        fun fromBlockedProfileEntityList(value: List<CurrentUserProfileEntity.BlockedProfileEntity>): String {
            return json.encodeToString(value)
        }

        @TypeConverter
        fun toBlockedProfileEntityList(value: String): List<CurrentUserProfileEntity.BlockedProfileEntity> {
            return json.decodeFromString(value)
        }

        @TypeConverter
        fun fromReasonEntityList(value: List<ModerationEntity.ReasonEntity>): String {
            return json.encodeToString(value)
        }

        @TypeConverter
        fun toReasonEntityList(value: String): List<ModerationEntity.ReasonEntity> {
            return json.decodeFromString(value)
        }

        @TypeConverter
        fun fromReactionsEntityList(value: List<ReactionCountEntity>): String {
            return json.encodeToString(value)
        }

        @TypeConverter
        fun toReactionsEntityList(value: String): List<ReactionCountEntity> {
            return json.decodeFromString(value)
        }

        @TypeConverter
        fun fromPollAnswerEntityList(value: List<PostEntity.PollEntity.AnswerEntity>): String {
            return json.encodeToString(value)
        }

        @TypeConverter
        fun toPollAnswerEntityList(value: String): List<PostEntity.PollEntity.AnswerEntity> {
            return json.decodeFromString(value)
        }

        @TypeConverter
        fun fromPollResultEntityList(value: List<PostEntity.PollEntity.ResultEntity>): String {
            return json.encodeToString(value)
        }

        @TypeConverter
        fun toPollAResultEntityList(value: String): List<PostEntity.PollEntity.ResultEntity> {
            return json.decodeFromString(value)
        }

        @TypeConverter
        fun fromMediaImageEntityList(value: List<MediaEntity.ImageEntity>): String {
            return json.encodeToString(value)
        }

        @TypeConverter
        fun toMediaImageEntityList(value: String): List<MediaEntity.ImageEntity> {
            return json.decodeFromString(value)
        }

        @TypeConverter
        fun fromMediaSource(value: MediaEntity.ResourceEntity?): String? {
            return value?.let { json.encodeToString(it) }
        }

        @TypeConverter
        fun toMediaSource(value: String?): MediaEntity.ResourceEntity? {
            // A non-null column that holds malformed JSON still throws; only a NULL column
            // short-circuits.
            return value?.let { json.decodeFromString(it) }
        }

        @TypeConverter
        fun fromMinimalProfileEntityList(value: List<MinimalProfileEntity>): String {
            return json.encodeToString(value)
        }

        @TypeConverter
        fun toMinimalProfileEntityList(value: String): List<MinimalProfileEntity> {
            return json.decodeFromString(value)
        }
    }

    companion object {

        /**
         * This single step jumps from 98 straight to 102, so Room applies it only to a database
         * stored at version 98. It drops the three tables and recreates them empty, which discards
         * their cached rows rather than converting them.
         */
        private val MIGRATION_98_102 = object : Migration(98, 102) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `community_configs`")
                // Column names join an embedded prefix to a field name with no separator, as in
                // gamificationpointsName. After migrating, Room compares each table with the
                // entity it expects, and any mismatch in name, type or nullability throws while
                // the database opens. build() then catches that error.
                db.execSQL("""
                    CREATE TABLE IF NOT EXISTS `community_configs` (
                        `id` INTEGER NOT NULL, 
                        `forceLoginOnStrongActions` INTEGER NOT NULL, 
                        `displayAccountAge` INTEGER NOT NULL, 
                        `gamificationpointsName` TEXT, 
                        `gamificationshortenPointSingular` TEXT, 
                        `gamificationshortenPointPlural` TEXT, 
                        `gamificationactionsPoints` TEXT, 
                        `gamificationlevels` TEXT, 
                        `poweredBytype` TEXT, 
                        `poweredBylightLogoUrl` TEXT, 
                        `poweredBydarkLogoUrl` TEXT, 
                        PRIMARY KEY(`id`)
                    )
                """.trimIndent())

                db.execSQL("DROP TABLE IF EXISTS `topics`")
                // The CREATE uses IF NOT EXISTS only as a guard; the DROP just before it
                // guarantees the table is always created fresh with exactly these columns.
                db.execSQL("""
                    CREATE TABLE IF NOT EXISTS `topics` (
                        `id` TEXT NOT NULL, 
                        `parentId` TEXT NOT NULL, 
                        `createdAt` INTEGER NOT NULL, 
                        `updatedAt` INTEGER NOT NULL, 
                        `localeLanguage` TEXT NOT NULL, 
                        `name` TEXT NOT NULL, 
                        `description` TEXT, 
                        `follow_status` TEXT NOT NULL, 
                        `sectionIds` TEXT NOT NULL, 
                        `status_value` TEXT NOT NULL, 
                        `status_reasons` TEXT NOT NULL, 
                        `post_feeds_descendingId` TEXT, 
                        `post_feeds_ascendingId` TEXT, 
                        PRIMARY KEY(`id`)
                    )
                """.trimIndent())

                db.execSQL("DROP TABLE IF EXISTS `sections`")
                db.execSQL("""
                    CREATE TABLE IF NOT EXISTS `sections` (
                        `id` TEXT NOT NULL, 
                        `label` TEXT NOT NULL, 
                        PRIMARY KEY(`id`)
                    )
                """.trimIndent())
            }
        }

        private val MIGRATION_103_104 = object : Migration(103, 104) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // SQLite accepts ADD COLUMN ... NOT NULL only with a non-null default, so every
                // existing topic row gets 1 here.
                db.execSQL("ALTER TABLE `topics` ADD COLUMN `canCreateChildren` INTEGER NOT NULL DEFAULT 1")
            }
        }

        private val MIGRATION_104_105 = object : Migration(104, 105) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // These five columns are nullable with a NULL default, so existing topics end up
                // with no custom action until new data is written.
                db.execSQL("ALTER TABLE `topics` ADD COLUMN `custom_action_targetUrl` TEXT DEFAULT NULL")
                db.execSQL("ALTER TABLE `topics` ADD COLUMN `custom_action_ctaText_original_text` TEXT DEFAULT NULL")
                db.execSQL("ALTER TABLE `topics` ADD COLUMN `custom_action_ctaText_original_language` TEXT DEFAULT NULL")
                db.execSQL("ALTER TABLE `topics` ADD COLUMN `custom_action_ctaText_translated_text` TEXT DEFAULT NULL")
                db.execSQL("ALTER TABLE `topics` ADD COLUMN `custom_action_ctaText_translated_language` TEXT DEFAULT NULL")
            }
        }

        private val MIGRATION_105_106 = object : Migration(105, 106) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Existing configuration rows receive the literal text 'EDITABLE' in each of the
                // three lock columns.
                db.execSQL("ALTER TABLE `community_configs` ADD COLUMN `profileLocknickname` TEXT NOT NULL DEFAULT 'EDITABLE'")
                db.execSQL("ALTER TABLE `community_configs` ADD COLUMN `profileLockavatar` TEXT NOT NULL DEFAULT 'EDITABLE'")
                db.execSQL("ALTER TABLE `community_configs` ADD COLUMN `profileLockbio` TEXT NOT NULL DEFAULT 'EDITABLE'")
            }
        }

        private val MIGRATION_106_107 = object : Migration(106, 107) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Existing rows get 1 in all four options, so pictures and polls read as enabled
                // until the configuration is stored again.
                db.execSQL("ALTER TABLE `community_configs` ADD COLUMN `contentOptionspostEnablePictures` INTEGER NOT NULL DEFAULT 1")
                db.execSQL("ALTER TABLE `community_configs` ADD COLUMN `contentOptionspostEnablePolls` INTEGER NOT NULL DEFAULT 1")
                db.execSQL("ALTER TABLE `community_configs` ADD COLUMN `contentOptionscommentEnablePictures` INTEGER NOT NULL DEFAULT 1")
                db.execSQL("ALTER TABLE `community_configs` ADD COLUMN `contentOptionsreplyEnablePictures` INTEGER NOT NULL DEFAULT 1")
            }
        }

        private val MIGRATION_107_108 = object : Migration(107, 108) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // No default is given, so existing posts, comments, replies and public profiles
                // get NULL for the client user id.
                db.execSQL("ALTER TABLE `posts` ADD COLUMN `author_clientUserId` TEXT")
                db.execSQL("ALTER TABLE `comments` ADD COLUMN `author_clientUserId` TEXT")
                db.execSQL("ALTER TABLE `replies` ADD COLUMN `author_clientUserId` TEXT")
                db.execSQL("ALTER TABLE `public_profiles` ADD COLUMN `clientUserId` TEXT")
                // Existing rows get 0 here, so the id reads as not exposed until the configuration
                // is refreshed.
                db.execSQL("ALTER TABLE `community_configs` ADD COLUMN `exposeClientUserId` INTEGER NOT NULL DEFAULT 0")
            }
        }

        private val MIGRATION_108_109 = object : Migration(108, 109) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Existing rows receive the text 'IMPLICIT' for the acceptance mode.
                db.execSQL("ALTER TABLE `community_configs` ADD COLUMN `termsAcceptanceMode` TEXT NOT NULL DEFAULT 'IMPLICIT'")
            }
        }

        private val MIGRATION_109_110 = object : Migration(109, 110) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Both the current user's table and the public profiles table gain the same pair
                // of nullable comment-feed id columns, starting as NULL.
                db.execSQL("ALTER TABLE `current_user_profiles` ADD COLUMN `comments_feeds_descendingId` TEXT DEFAULT NULL")
                db.execSQL("ALTER TABLE `current_user_profiles` ADD COLUMN `comments_feeds_ascendingId` TEXT DEFAULT NULL")
                db.execSQL("ALTER TABLE `public_profiles` ADD COLUMN `comments_feeds_descendingId` TEXT DEFAULT NULL")
                db.execSQL("ALTER TABLE `public_profiles` ADD COLUMN `comments_feeds_ascendingId` TEXT DEFAULT NULL")
            }
        }

        private val MIGRATION_110_111 = object : Migration(110, 111) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Existing rows get 0, so comments on other profiles read as hidden until new
                // configuration is written.
                db.execSQL("ALTER TABLE `community_configs` ADD COLUMN `showCommentsOnOtherProfiles` INTEGER NOT NULL DEFAULT 0")
            }
        }

        private val MIGRATION_111_112 = object : Migration(111, 112) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Existing rows get 1, so text reads as required for posts by default.
                db.execSQL("ALTER TABLE `community_configs` ADD COLUMN `contentOptionspostTextRequired` INTEGER NOT NULL DEFAULT 1")
            }
        }

        private val MIGRATION_112_113 = object : Migration(112, 113) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Existing rows get 0, so a nickname choice is not forced until the configuration
                // is refreshed.
                db.execSQL("ALTER TABLE `community_configs` ADD COLUMN `forceNicknameChoice` INTEGER NOT NULL DEFAULT 0")
            }
        }

        private val MIGRATION_113_114 = object : Migration(113, 114) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // All seven consent-text columns are nullable without a default, so every existing
                // row starts with NULL in each.
                db.execSQL("ALTER TABLE `community_configs` ADD COLUMN `consentTextsmode` TEXT")
                db.execSQL("ALTER TABLE `community_configs` ADD COLUMN `consentTextsnotice` TEXT")
                db.execSQL("ALTER TABLE `community_configs` ADD COLUMN `consentTextstermsLabel` TEXT")
                db.execSQL("ALTER TABLE `community_configs` ADD COLUMN `consentTextsprivacyLabel` TEXT")
                db.execSQL("ALTER TABLE `community_configs` ADD COLUMN `consentTextsrulesLabel` TEXT")
                db.execSQL("ALTER TABLE `community_configs` ADD COLUMN `consentTextssingleLabel` TEXT")
                db.execSQL("ALTER TABLE `community_configs` ADD COLUMN `consentTextsbelowText` TEXT")
            }
        }

        // Column names added by MIGRATION_114_115.
        private val DEFAULT_AVATAR_COLUMNS = listOf(
            "defaultAvatarBackgroundHex",
            "defaultAvatarInitialsHex",
            "defaultAvatarImageUrl"
        )
        /**
         * These names carry no prefix and are added only to current_user_profiles.
         */
        private val DEFAULT_AVATAR_IF_PICTURE_REMOVED_COLUMNS = listOf(
            "defaultAvatarIfPictureRemovedBackgroundHex",
            "defaultAvatarIfPictureRemovedInitialsHex",
            "defaultAvatarIfPictureRemovedImageUrl"
        )

        // Adds the 3 nullable default-avatar columns to each of the 5 tables
        // that store author data (posts / comments / replies / public_profiles /
        // current_user_profiles) and the 3 picture-removed default-avatar
        // columns to current_user_profiles.
        //
        // Also resets `updatedAt` to 0 on every existing post / comment / reply
        // row.
        internal val MIGRATION_114_115: Migration = object : Migration(114, 115) {
            // Each table is paired with the prefix its author columns use. For posts this issues
            // ADD COLUMN author_defaultAvatarBackgroundHex, author_defaultAvatarInitialsHex and
            // author_defaultAvatarImageUrl, while public_profiles gets the bare names. That makes
            // 5 × 3 = 15 ALTER statements in this loop.
            override fun migrate(db: SupportSQLiteDatabase) {
                listOf(
                    "posts" to "author_",
                    "comments" to "author_",
                    "replies" to "author_",
                    "public_profiles" to "",
                    "current_user_profiles" to ""
                ).forEach { (table, prefix) ->
                    DEFAULT_AVATAR_COLUMNS.forEach { field ->
                        db.execSQL("ALTER TABLE `$table` ADD COLUMN `$prefix$field` TEXT")
                    }
                }
                // Three more ALTER statements follow, bringing the new columns in
                // current_user_profiles to six.
                DEFAULT_AVATAR_IF_PICTURE_REMOVED_COLUMNS.forEach { field ->
                    db.execSQL("ALTER TABLE `current_user_profiles` ADD COLUMN `$field` TEXT")
                }
                // The UPDATE has no WHERE clause, so every row in the three tables is affected.
                // Only updatedAt changes; all other values, including the new NULL avatar columns,
                // are left as they are.
                listOf("posts", "comments", "replies").forEach { table ->
                    db.execSQL("UPDATE `$table` SET `updatedAt` = 0")
                }
            }
        }

        /**
         * The name held here must equal the literal used in buildInstance; otherwise
         * deleteDatabase would remove a different file, and the rebuilt instance would reopen the
         * same broken one.
         */
        fun build(context: Context): OctopusDatabase {
            val databaseName = "octopus_database"
            return try {
                val db = buildInstance(context)
                // Room opens its file lazily. Requesting the writable database here runs creation,
                // migrations and schema validation inside this try block rather than at the first
                // DAO query.
                db.openHelper.writableDatabase // force immediate open
                db
            } catch (e: Throwable) {
                context.deleteDatabase(databaseName)
                // This second instance is not opened here, so a further failure is not caught by
                // this method and appears at the first query.
                buildInstance(context)
            }
        }

        /**
         * Room chains the registered steps from the stored version up to 115, such as
         * 104→105→…→115 for a database at 104. When no chain exists, or the stored version is
         * higher than 115, fallbackToDestructiveMigration drops the tables and recreates them
         * empty. In the Room API its boolean argument asks that all tables in the file be dropped,
         * not only the entity tables.
         */
        private fun buildInstance(context: Context): OctopusDatabase {
            return Room.databaseBuilder(
                context,
                OctopusDatabase::class.java,
                "octopus_database"
            ).addMigrations(
                MIGRATION_98_102,
                MIGRATION_103_104,
                MIGRATION_104_105,
                MIGRATION_105_106,
                MIGRATION_106_107,
                MIGRATION_107_108,
                MIGRATION_108_109,
                MIGRATION_109_110,
                MIGRATION_110_111,
                MIGRATION_111_112,
                MIGRATION_112_113,
                MIGRATION_113_114,
                MIGRATION_114_115,
            ).fallbackToDestructiveMigration(true)
                .build()
        }
    }
}
