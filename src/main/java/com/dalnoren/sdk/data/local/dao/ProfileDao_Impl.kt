/*
 * Reads and writes rows of two SQLite tables, current_user_profiles and public_profiles, by
 * binding entity fields to prepared statements one placeholder at a time and rebuilding entities
 * from result columns looked up by name. The constructor builds three reusable adapters: one that
 * rewrites only the unseen-notifications count on the row whose id is 0, and two upsert pairs that
 * try a plain INSERT and fall back to an UPDATE keyed by id or userId. Suspend methods run each
 * write or one-shot read inside a transaction through performSuspending, while the Flow methods
 * hand their SELECT to createFlow, which runs it again whenever the named table changes. One
 * shared Converters instance turns the picture and the list fields into text on every write path
 * and back on every read path, so a field written through one converter method must be read
 * through its matching counterpart.
 */
package com.dalnoren.sdk.data.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.dalnoren.sdk.data.local.database.OctopusDatabase
import com.dalnoren.sdk.data.local.entity.CurrentUserProfileEntity
import com.dalnoren.sdk.data.local.entity.FeedsEntity
import com.dalnoren.sdk.data.local.entity.MediaEntity
import com.dalnoren.sdk.data.local.entity.ProfileTagEntity
import com.dalnoren.sdk.data.local.entity.PublicProfileEntity

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Implements ProfileDao over a RoomDatabase. Its state is the database handle, one Converters
 * instance and three adapters, all built once in init and reused by every write call. No method
 * keeps per-call data in a field. Each read or delete prepares its own statement inside its block
 * and closes it in a finally clause, so nothing is left open between calls.
 */
@Suppress("ktlint:standard:max-line-length")
public class ProfileDao_Impl(
    __db: RoomDatabase,
) : ProfileDao {
    /**
     * Database handle passed to every performSuspending and createFlow call. Those wrappers supply
     * the connection that each block receives, and every statement in this class is prepared on
     * that connection.
     */
    private val __db: RoomDatabase

    /**
     * Single converter instance shared by the four entity adapters' bind methods and by every read
     * path. Property initializers and init blocks run in source order, so it exists before init
     * builds the adapters that use it. It maps the picture, tags, blocked profiles and
     * entitlements to and from the text stored in their columns.
     */
    private val __converters: OctopusDatabase.Converters =
        com.dalnoren.sdk.data.local.database.OctopusDatabase
            .Converters()

    /**
     * Adapter for the partial write that changes only notSeenNotificationsCount. Its type
     * parameter is nullable, so updateCurrentUserProfileNotifications can pass its nullable
     * argument straight to handle without unwrapping it first.
     */
    private val __updateAdapterOfNotSeenNotificationsCountUpdateAsCurrentUserProfileEntity:
        EntityDeleteOrUpdateAdapter<
            CurrentUserProfileEntity.NotSeenNotificationsCountUpdate?
        >

    /**
     * Insert/update pair for the full current_user_profiles row. Both halves bind the same 32
     * columns at the same positions, and the update also binds the key as a 33rd parameter for its
     * WHERE clause.
     */
    private val __upsertAdapterOfCurrentUserProfileEntity:
        EntityUpsertAdapter<CurrentUserProfileEntity>

    /**
     * Insert/update pair for public_profiles. Both halves bind 16 columns at the same positions,
     * and the update binds userId again as the 17th parameter for its WHERE clause.
     */
    private val __upsertAdapterOfPublicProfileEntity:
        EntityUpsertAdapter<PublicProfileEntity>
    /**
     * Builds every adapter once. Each anonymous object overrides createQuery, which returns its
     * SQL text, and bind, which fills that SQL's ? placeholders. Placeholders are numbered from 1
     * in the order they appear in the SQL, so bind indexes must follow the column lists exactly.
     */
    init {
        // The constructor parameter has the same name as the field and shadows it inside init, so
        // the explicit this. is what stores the handle in the field.
        this.__db = __db
        // Partial-update adapter. Its query carries one placeholder for the new count, and its row
        // key is written into the SQL text rather than bound from the argument.
        this.__updateAdapterOfNotSeenNotificationsCountUpdateAsCurrentUserProfileEntity =
            object :
                EntityDeleteOrUpdateAdapter<CurrentUserProfileEntity.NotSeenNotificationsCountUpdate?>(
                ) {
                // The WHERE clause is fixed to id = 0, so only the row whose id is 0 can change,
                // whatever id the caller's profile entity holds. When no such row exists, the
                // statement changes zero rows and inserts nothing. OR ABORT makes a constraint
                // failure abort this one statement and undo its own changes.
                protected override fun createQuery(): String =
                    "UPDATE OR ABORT `current_user_profiles` SET `notSeenNotificationsCount` = ? WHERE `id` = 0"

                // Fills placeholder 1, the only one in the query, with the new count taken from
                // the update object.
                protected override fun bind(
                    statement: SQLiteStatement,
                    entity: CurrentUserProfileEntity.NotSeenNotificationsCountUpdate?,
                ) {
                    // For a null update object, placeholder 1 is set to SQL NULL, so the count
                    // column would hold NULL rather than keep its old value.
                    if (entity == null) {
                        statement.bindNull(1)
                    } else {
                        // The Int count is widened to Long because bindLong is the integer binder.
                        // For example, a count of 7 binds as 7L at position 1.
                        statement.bindLong(1, entity.notSeenNotificationsCount.toLong())
                    }
                }
            }
        // Current-user upsert. The upsert adapter tries the INSERT first and switches to the
        // UPDATE when the insert hits a uniqueness or primary-key conflict, so a profile with an
        // existing id is rewritten rather than duplicated.
        this.__upsertAdapterOfCurrentUserProfileEntity =
            EntityUpsertAdapter<CurrentUserProfileEntity>(
                object :
                    EntityInsertAdapter<CurrentUserProfileEntity>() {
                    // Plain INSERT with no OR clause, so inserting an id that already exists fails
                    // on a constraint; that failure is what sends the upsert to the UPDATE. The 32
                    // placeholders follow the column list in order. The last four columns carry
                    // posts_feeds_ and comments_feeds_ prefixes and hold the flattened fields of
                    // the two embedded FeedsEntity values.
                    protected override fun createQuery(): String = "INSERT INTO `current_user_profiles` (`id`,`userId`,`nickname`,`originalNickname`,`email`,`picture`,`bio`,`hasSeenOnboarding`,`hasAcceptedCgu`,`hasConfirmedNickname`,`hasConfirmedBio`,`hasConfirmedPicture`,`isGuest`,`needMigration`,`createdAt`,`tags`,`blockedProfiles`,`notSeenNotificationsCount`,`messageCount`,`gamificationLevelIndex`,`gamificationScore`,`entitlements`,`defaultAvatarBackgroundHex`,`defaultAvatarInitialsHex`,`defaultAvatarImageUrl`,`defaultAvatarIfPictureRemovedBackgroundHex`,`defaultAvatarIfPictureRemovedInitialsHex`,`defaultAvatarIfPictureRemovedImageUrl`,`posts_feeds_descendingId`,`posts_feeds_ascendingId`,`comments_feeds_descendingId`,`comments_feeds_ascendingId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

                    // Binds positions 1 through 32 in the column-list order of the INSERT. Adding
                    // a column means adding it to the SQL, inserting its bind here and shifting
                    // every later index by one; a missed shift would store values in the wrong
                    // columns without any error.
                    protected override fun bind(
                        statement: SQLiteStatement,
                        entity: CurrentUserProfileEntity,
                    ) {
                        // id goes first. The notifications update only ever targets id 0, so it
                        // only reaches a profile that was written here with id 0.
                        statement.bindLong(1, entity.id.toLong())
                        // userId is non-nullable in the entity, so it is bound as text with no
                        // NULL branch.
                        statement.bindText(2, entity.userId)
                        // Each nullable text field follows one pattern: SQL NULL when the value is
                        // null, text otherwise. The read paths turn a value back into null only
                        // when the column holds SQL NULL.
                        val _tmpNickname: String? = entity.nickname
                        if (_tmpNickname == null) {
                            statement.bindNull(3)
                        } else {
                            statement.bindText(3, _tmpNickname)
                        }
                        val _tmpOriginalNickname: String? =
                            entity.originalNickname
                        if (_tmpOriginalNickname == null) {
                            statement.bindNull(4)
                        } else {
                            statement.bindText(4, _tmpOriginalNickname)
                        }
                        val _tmpEmail: String? = entity.email
                        if (_tmpEmail == null) {
                            statement.bindNull(5)
                        } else {
                            statement.bindText(5, _tmpEmail)
                        }
                        // The picture passes through fromMediaSource first, and the converter's
                        // result decides between NULL and text. A picture the converter maps to
                        // null is therefore stored as NULL, and the read path hands that NULL back
                        // to toMediaSource.
                        val _tmpPicture: String? =
                            __converters.fromMediaSource(entity.picture)
                        if (_tmpPicture == null) {
                            statement.bindNull(6)
                        } else {
                            statement.bindText(6, _tmpPicture)
                        }
                        val _tmpBio: String? = entity.bio
                        if (_tmpBio == null) {
                            statement.bindNull(7)
                        } else {
                            statement.bindText(7, _tmpBio)
                        }
                        // Nullable Booleans are stored in three states: null becomes NULL, true
                        // becomes 1 and false becomes 0. The temporary Int carries that choice to
                        // the binder. For example, hasSeenOnboarding = false binds 0L at position
                        // 8, and null binds NULL, which the read path turns back into null rather
                        // than false.
                        val _tmp: Int?
                        val _tmpHasSeenOnboarding: Boolean? =
                            entity.hasSeenOnboarding
                        if (_tmpHasSeenOnboarding == null) {
                            _tmp = null
                        } else {
                            _tmp = if (_tmpHasSeenOnboarding) 1 else 0
                        }
                        if (_tmp == null) {
                            statement.bindNull(8)
                        } else {
                            statement.bindLong(8, _tmp.toLong())
                        }
                        // hasAcceptedCgu uses the same three-state encoding at position 9.
                        val _tmp_1: Int?
                        val _tmpHasAcceptedCgu: Boolean? = entity.hasAcceptedCgu
                        if (_tmpHasAcceptedCgu == null) {
                            _tmp_1 = null
                        } else {
                            _tmp_1 = if (_tmpHasAcceptedCgu) 1 else 0
                        }
                        if (_tmp_1 == null) {
                            statement.bindNull(9)
                        } else {
                            statement.bindLong(9, _tmp_1.toLong())
                        }
                        // hasConfirmedNickname uses the same encoding at position 10.
                        val _tmp_2: Int?
                        val _tmpHasConfirmedNickname: Boolean? =
                            entity.hasConfirmedNickname
                        if (_tmpHasConfirmedNickname == null) {
                            _tmp_2 = null
                        } else {
                            _tmp_2 = if (_tmpHasConfirmedNickname) 1 else 0
                        }
                        if (_tmp_2 == null) {
                            statement.bindNull(10)
                        } else {
                            statement.bindLong(10, _tmp_2.toLong())
                        }
                        // hasConfirmedBio uses the same encoding at position 11.
                        val _tmp_3: Int?
                        val _tmpHasConfirmedBio: Boolean? = entity.hasConfirmedBio
                        if (_tmpHasConfirmedBio == null) {
                            _tmp_3 = null
                        } else {
                            _tmp_3 = if (_tmpHasConfirmedBio) 1 else 0
                        }
                        if (_tmp_3 == null) {
                            statement.bindNull(11)
                        } else {
                            statement.bindLong(11, _tmp_3.toLong())
                        }
                        // hasConfirmedPicture is the last of the five nullable flags, at position
                        // 12. Positions 8 to 12 hold those flags in column-list order.
                        val _tmp_4: Int?
                        val _tmpHasConfirmedPicture: Boolean? =
                            entity.hasConfirmedPicture
                        if (_tmpHasConfirmedPicture == null) {
                            _tmp_4 = null
                        } else {
                            _tmp_4 = if (_tmpHasConfirmedPicture) 1 else 0
                        }
                        if (_tmp_4 == null) {
                            statement.bindNull(12)
                        } else {
                            statement.bindLong(12, _tmp_4.toLong())
                        }
                        // isGuest and needMigration are non-nullable, so they always bind 1 or 0
                        // at positions 13 and 14 and never NULL. Reading them back treats any
                        // non-zero value as true.
                        val _tmp_5: Int = (if (entity.isGuest) 1 else 0)
                        statement.bindLong(13, _tmp_5.toLong())
                        val _tmp_6: Int = (if (entity.needMigration) 1 else 0)
                        statement.bindLong(14, _tmp_6.toLong())
                        // createdAt is already a Long?, so it binds at position 15 without
                        // widening, or as NULL when it is absent.
                        val _tmpCreatedAt: Long? = entity.createdAt
                        if (_tmpCreatedAt == null) {
                            statement.bindNull(15)
                        } else {
                            statement.bindLong(15, _tmpCreatedAt)
                        }
                        // The tag list is turned into one non-null String and always bound as text
                        // at position 16. An empty list is stored as whatever text the converter
                        // gives for it, not as NULL, so the read path can call getText on this
                        // column without a null check.
                        val _tmpValue: String =
                            __converters.fromProfileTagEntityList(
                                entity.tags,
                            )
                        statement.bindText(16, _tmpValue)
                        // Blocked profiles are serialized the same way at position 17, by their
                        // own converter method, which the read path pairs with
                        // toBlockedProfileEntityList.
                        val _tmpValue_1: String =
                            __converters.fromBlockedProfileEntityList(
                                entity.blockedProfiles,
                            )
                        statement.bindText(17, _tmpValue_1)
                        // The count is non-nullable and is written by every full upsert. An upsert
                        // of an entity carrying an older count therefore overwrites a value that
                        // updateCurrentUserProfileNotifications set in the meantime.
                        statement.bindLong(18, entity.notSeenNotificationsCount.toLong())
                        // The three optional integers at positions 19 to 21 are widened to Long,
                        // or bound as NULL when absent. The read path narrows them back with
                        // toInt().
                        val _tmpMessageCount: Int? = entity.messageCount
                        if (_tmpMessageCount == null) {
                            statement.bindNull(19)
                        } else {
                            statement.bindLong(19, _tmpMessageCount.toLong())
                        }
                        val _tmpGamificationLevelIndex: Int? =
                            entity.gamificationLevelIndex
                        if (_tmpGamificationLevelIndex == null) {
                            statement.bindNull(20)
                        } else {
                            statement.bindLong(20, _tmpGamificationLevelIndex.toLong())
                        }
                        val _tmpGamificationScore: Int? = entity.gamificationScore
                        if (_tmpGamificationScore == null) {
                            statement.bindNull(21)
                        } else {
                            statement.bindLong(21, _tmpGamificationScore.toLong())
                        }
                        // Entitlements are stored as converter-produced text at position 22 and
                        // are read back with toStringList.
                        val _tmpValue_2: String =
                            __converters.fromStringList(
                                entity.entitlements,
                            )
                        statement.bindText(22, _tmpValue_2)
                        // The three default-avatar strings at positions 23 to 25 are stored as
                        // given, with NULL for absent values.
                        val _tmpDefaultAvatarBackgroundHex: String? =
                            entity.defaultAvatarBackgroundHex
                        if (_tmpDefaultAvatarBackgroundHex == null) {
                            statement.bindNull(23)
                        } else {
                            statement.bindText(23, _tmpDefaultAvatarBackgroundHex)
                        }
                        val _tmpDefaultAvatarInitialsHex: String? =
                            entity.defaultAvatarInitialsHex
                        if (_tmpDefaultAvatarInitialsHex == null) {
                            statement.bindNull(24)
                        } else {
                            statement.bindText(24, _tmpDefaultAvatarInitialsHex)
                        }
                        val _tmpDefaultAvatarImageUrl: String? =
                            entity.defaultAvatarImageUrl
                        if (_tmpDefaultAvatarImageUrl == null) {
                            statement.bindNull(25)
                        } else {
                            statement.bindText(25, _tmpDefaultAvatarImageUrl)
                        }
                        // The "if picture removed" avatar strings take positions 26 to 28 and
                        // follow the same NULL-or-text rule as the other avatar strings.
                        val _tmpDefaultAvatarIfPictureRemovedBackgroundHex: String? =
                            entity.defaultAvatarIfPictureRemovedBackgroundHex
                        if (_tmpDefaultAvatarIfPictureRemovedBackgroundHex == null) {
                            statement.bindNull(26)
                        } else {
                            statement.bindText(26, _tmpDefaultAvatarIfPictureRemovedBackgroundHex)
                        }
                        val _tmpDefaultAvatarIfPictureRemovedInitialsHex: String? =
                            entity.defaultAvatarIfPictureRemovedInitialsHex
                        if (_tmpDefaultAvatarIfPictureRemovedInitialsHex == null) {
                            statement.bindNull(27)
                        } else {
                            statement.bindText(27, _tmpDefaultAvatarIfPictureRemovedInitialsHex)
                        }
                        val _tmpDefaultAvatarIfPictureRemovedImageUrl: String? =
                            entity.defaultAvatarIfPictureRemovedImageUrl
                        if (_tmpDefaultAvatarIfPictureRemovedImageUrl == null) {
                            statement.bindNull(28)
                        } else {
                            statement.bindText(28, _tmpDefaultAvatarIfPictureRemovedImageUrl)
                        }
                        // The embedded FeedsEntity is non-nullable and is flattened into two
                        // columns; only its two ids can be NULL. A feed with both ids null stores
                        // two NULLs, and it reads back as a FeedsEntity holding two nulls rather
                        // than as a null feed.
                        val _tmpPostsFeeds: FeedsEntity = entity.postsFeeds
                        val _tmpDescendingId: String? = _tmpPostsFeeds.descendingId
                        if (_tmpDescendingId == null) {
                            statement.bindNull(29)
                        } else {
                            statement.bindText(29, _tmpDescendingId)
                        }
                        val _tmpAscendingId: String? = _tmpPostsFeeds.ascendingId
                        if (_tmpAscendingId == null) {
                            statement.bindNull(30)
                        } else {
                            statement.bindText(30, _tmpAscendingId)
                        }
                        // The comments feed fills positions 31 and 32, the comments_feeds_
                        // columns, mirroring the posts feed at positions 29 and 30.
                        val _tmpCommentsFeeds: FeedsEntity = entity.commentsFeeds
                        val _tmpDescendingId_1: String? = _tmpCommentsFeeds.descendingId
                        if (_tmpDescendingId_1 == null) {
                            statement.bindNull(31)
                        } else {
                            statement.bindText(31, _tmpDescendingId_1)
                        }
                        val _tmpAscendingId_1: String? = _tmpCommentsFeeds.ascendingId
                        if (_tmpAscendingId_1 == null) {
                            statement.bindNull(32)
                        } else {
                            statement.bindText(32, _tmpAscendingId_1)
                        }
                    }
                },
                object :
                    EntityDeleteOrUpdateAdapter<CurrentUserProfileEntity>() {
                    // Sets every column, including id itself, and matches the row with WHERE id =
                    // ?. Both id placeholders receive the same entity.id, so the key is rewritten
                    // with its own value and never changes. With no OR clause, a constraint
                    // failure here raises an error instead of being ignored.
                    protected override fun createQuery(): String = "UPDATE `current_user_profiles` SET `id` = ?,`userId` = ?,`nickname` = ?,`originalNickname` = ?,`email` = ?,`picture` = ?,`bio` = ?,`hasSeenOnboarding` = ?,`hasAcceptedCgu` = ?,`hasConfirmedNickname` = ?,`hasConfirmedBio` = ?,`hasConfirmedPicture` = ?,`isGuest` = ?,`needMigration` = ?,`createdAt` = ?,`tags` = ?,`blockedProfiles` = ?,`notSeenNotificationsCount` = ?,`messageCount` = ?,`gamificationLevelIndex` = ?,`gamificationScore` = ?,`entitlements` = ?,`defaultAvatarBackgroundHex` = ?,`defaultAvatarInitialsHex` = ?,`defaultAvatarImageUrl` = ?,`defaultAvatarIfPictureRemovedBackgroundHex` = ?,`defaultAvatarIfPictureRemovedInitialsHex` = ?,`defaultAvatarIfPictureRemovedImageUrl` = ?,`posts_feeds_descendingId` = ?,`posts_feeds_ascendingId` = ?,`comments_feeds_descendingId` = ?,`comments_feeds_ascendingId` = ? WHERE `id` = ?"

                    // Binds positions 1 to 32 exactly as the insert's bind does, then the key at
                    // 33. The two bind bodies must change together whenever a column is added,
                    // removed or reordered.
                    protected override fun bind(
                        statement: SQLiteStatement,
                        entity: CurrentUserProfileEntity,
                    ) {
                        // For an entity with id 0, both position 1 and position 33 receive 0L, so
                        // the row that is matched is also the row whose values are rewritten.
                        statement.bindLong(1, entity.id.toLong())
                        statement.bindText(2, entity.userId)
                        val _tmpNickname: String? = entity.nickname
                        if (_tmpNickname == null) {
                            statement.bindNull(3)
                        } else {
                            statement.bindText(3, _tmpNickname)
                        }
                        val _tmpOriginalNickname: String? =
                            entity.originalNickname
                        if (_tmpOriginalNickname == null) {
                            statement.bindNull(4)
                        } else {
                            statement.bindText(4, _tmpOriginalNickname)
                        }
                        val _tmpEmail: String? = entity.email
                        if (_tmpEmail == null) {
                            statement.bindNull(5)
                        } else {
                            statement.bindText(5, _tmpEmail)
                        }
                        // Uses the same picture converter as the insert path, so a row written by
                        // either branch of the upsert reads back the same way.
                        val _tmpPicture: String? =
                            __converters.fromMediaSource(entity.picture)
                        if (_tmpPicture == null) {
                            statement.bindNull(6)
                        } else {
                            statement.bindText(6, _tmpPicture)
                        }
                        val _tmpBio: String? = entity.bio
                        if (_tmpBio == null) {
                            statement.bindNull(7)
                        } else {
                            statement.bindText(7, _tmpBio)
                        }
                        val _tmp: Int?
                        val _tmpHasSeenOnboarding: Boolean? =
                            entity.hasSeenOnboarding
                        if (_tmpHasSeenOnboarding == null) {
                            _tmp = null
                        } else {
                            _tmp = if (_tmpHasSeenOnboarding) 1 else 0
                        }
                        if (_tmp == null) {
                            statement.bindNull(8)
                        } else {
                            statement.bindLong(8, _tmp.toLong())
                        }
                        val _tmp_1: Int?
                        val _tmpHasAcceptedCgu: Boolean? = entity.hasAcceptedCgu
                        if (_tmpHasAcceptedCgu == null) {
                            _tmp_1 = null
                        } else {
                            _tmp_1 = if (_tmpHasAcceptedCgu) 1 else 0
                        }
                        if (_tmp_1 == null) {
                            statement.bindNull(9)
                        } else {
                            statement.bindLong(9, _tmp_1.toLong())
                        }
                        val _tmp_2: Int?
                        val _tmpHasConfirmedNickname: Boolean? =
                            entity.hasConfirmedNickname
                        if (_tmpHasConfirmedNickname == null) {
                            _tmp_2 = null
                        } else {
                            _tmp_2 = if (_tmpHasConfirmedNickname) 1 else 0
                        }
                        if (_tmp_2 == null) {
                            statement.bindNull(10)
                        } else {
                            statement.bindLong(10, _tmp_2.toLong())
                        }
                        val _tmp_3: Int?
                        val _tmpHasConfirmedBio: Boolean? = entity.hasConfirmedBio
                        if (_tmpHasConfirmedBio == null) {
                            _tmp_3 = null
                        } else {
                            _tmp_3 = if (_tmpHasConfirmedBio) 1 else 0
                        }
                        if (_tmp_3 == null) {
                            statement.bindNull(11)
                        } else {
                            statement.bindLong(11, _tmp_3.toLong())
                        }
                        val _tmp_4: Int?
                        val _tmpHasConfirmedPicture: Boolean? =
                            entity.hasConfirmedPicture
                        if (_tmpHasConfirmedPicture == null) {
                            _tmp_4 = null
                        } else {
                            _tmp_4 = if (_tmpHasConfirmedPicture) 1 else 0
                        }
                        if (_tmp_4 == null) {
                            statement.bindNull(12)
                        } else {
                            statement.bindLong(12, _tmp_4.toLong())
                        }
                        // Same fixed 1/0 encoding for the two non-nullable flags as on the insert
                        // side, so the branch the upsert takes does not change how these flags are
                        // stored.
                        val _tmp_5: Int = (if (entity.isGuest) 1 else 0)
                        statement.bindLong(13, _tmp_5.toLong())
                        val _tmp_6: Int = (if (entity.needMigration) 1 else 0)
                        statement.bindLong(14, _tmp_6.toLong())
                        val _tmpCreatedAt: Long? = entity.createdAt
                        if (_tmpCreatedAt == null) {
                            statement.bindNull(15)
                        } else {
                            statement.bindLong(15, _tmpCreatedAt)
                        }
                        val _tmpValue: String =
                            __converters.fromProfileTagEntityList(
                                entity.tags,
                            )
                        statement.bindText(16, _tmpValue)
                        val _tmpValue_1: String =
                            __converters.fromBlockedProfileEntityList(
                                entity.blockedProfiles,
                            )
                        statement.bindText(17, _tmpValue_1)
                        // Like the insert, the full update always writes the entity's count into
                        // notSeenNotificationsCount, replacing whatever the partial notifications
                        // update stored there before.
                        statement.bindLong(18, entity.notSeenNotificationsCount.toLong())
                        val _tmpMessageCount: Int? = entity.messageCount
                        if (_tmpMessageCount == null) {
                            statement.bindNull(19)
                        } else {
                            statement.bindLong(19, _tmpMessageCount.toLong())
                        }
                        val _tmpGamificationLevelIndex: Int? =
                            entity.gamificationLevelIndex
                        if (_tmpGamificationLevelIndex == null) {
                            statement.bindNull(20)
                        } else {
                            statement.bindLong(20, _tmpGamificationLevelIndex.toLong())
                        }
                        val _tmpGamificationScore: Int? = entity.gamificationScore
                        if (_tmpGamificationScore == null) {
                            statement.bindNull(21)
                        } else {
                            statement.bindLong(21, _tmpGamificationScore.toLong())
                        }
                        val _tmpValue_2: String =
                            __converters.fromStringList(
                                entity.entitlements,
                            )
                        statement.bindText(22, _tmpValue_2)
                        val _tmpDefaultAvatarBackgroundHex: String? =
                            entity.defaultAvatarBackgroundHex
                        if (_tmpDefaultAvatarBackgroundHex == null) {
                            statement.bindNull(23)
                        } else {
                            statement.bindText(23, _tmpDefaultAvatarBackgroundHex)
                        }
                        val _tmpDefaultAvatarInitialsHex: String? =
                            entity.defaultAvatarInitialsHex
                        if (_tmpDefaultAvatarInitialsHex == null) {
                            statement.bindNull(24)
                        } else {
                            statement.bindText(24, _tmpDefaultAvatarInitialsHex)
                        }
                        val _tmpDefaultAvatarImageUrl: String? =
                            entity.defaultAvatarImageUrl
                        if (_tmpDefaultAvatarImageUrl == null) {
                            statement.bindNull(25)
                        } else {
                            statement.bindText(25, _tmpDefaultAvatarImageUrl)
                        }
                        val _tmpDefaultAvatarIfPictureRemovedBackgroundHex: String? =
                            entity.defaultAvatarIfPictureRemovedBackgroundHex
                        if (_tmpDefaultAvatarIfPictureRemovedBackgroundHex == null) {
                            statement.bindNull(26)
                        } else {
                            statement.bindText(26, _tmpDefaultAvatarIfPictureRemovedBackgroundHex)
                        }
                        val _tmpDefaultAvatarIfPictureRemovedInitialsHex: String? =
                            entity.defaultAvatarIfPictureRemovedInitialsHex
                        if (_tmpDefaultAvatarIfPictureRemovedInitialsHex == null) {
                            statement.bindNull(27)
                        } else {
                            statement.bindText(27, _tmpDefaultAvatarIfPictureRemovedInitialsHex)
                        }
                        val _tmpDefaultAvatarIfPictureRemovedImageUrl: String? =
                            entity.defaultAvatarIfPictureRemovedImageUrl
                        if (_tmpDefaultAvatarIfPictureRemovedImageUrl == null) {
                            statement.bindNull(28)
                        } else {
                            statement.bindText(28, _tmpDefaultAvatarIfPictureRemovedImageUrl)
                        }
                        // Feed columns 29 to 32 are bound in the same order as in the SET list,
                        // posts before comments and descending before ascending.
                        val _tmpPostsFeeds: FeedsEntity = entity.postsFeeds
                        val _tmpDescendingId: String? = _tmpPostsFeeds.descendingId
                        if (_tmpDescendingId == null) {
                            statement.bindNull(29)
                        } else {
                            statement.bindText(29, _tmpDescendingId)
                        }
                        val _tmpAscendingId: String? = _tmpPostsFeeds.ascendingId
                        if (_tmpAscendingId == null) {
                            statement.bindNull(30)
                        } else {
                            statement.bindText(30, _tmpAscendingId)
                        }
                        val _tmpCommentsFeeds: FeedsEntity = entity.commentsFeeds
                        val _tmpDescendingId_1: String? = _tmpCommentsFeeds.descendingId
                        if (_tmpDescendingId_1 == null) {
                            statement.bindNull(31)
                        } else {
                            statement.bindText(31, _tmpDescendingId_1)
                        }
                        val _tmpAscendingId_1: String? = _tmpCommentsFeeds.ascendingId
                        if (_tmpAscendingId_1 == null) {
                            statement.bindNull(32)
                        } else {
                            statement.bindText(32, _tmpAscendingId_1)
                        }
                        // The 33rd placeholder fills WHERE id = ?. SQLite treats an unbound
                        // parameter as NULL, and id = NULL never matches, so leaving this out
                        // would make every update silently change no rows.
                        statement.bindLong(33, entity.id.toLong())
                    }
                },
            )
        // Public-profile upsert. It has the same insert-then-update behavior as the current-user
        // pair, with userId as the row key.
        this.__upsertAdapterOfPublicProfileEntity =
            EntityUpsertAdapter<PublicProfileEntity>(
                object :
                    EntityInsertAdapter<PublicProfileEntity>() {
                    // Sixteen columns and no id column. The update half matches rows by userId, so
                    // an insert that conflicts with an existing row is turned into a rewrite of
                    // the row with that userId. pictureUrl is a plain text column here rather than
                    // converter output.
                    protected override fun createQuery(): String = "INSERT INTO `public_profiles` (`userId`,`nickname`,`pictureUrl`,`bio`,`createdAt`,`tags`,`messageCount`,`gamificationLevelIndex`,`clientUserId`,`defaultAvatarBackgroundHex`,`defaultAvatarInitialsHex`,`defaultAvatarImageUrl`,`posts_feeds_descendingId`,`posts_feeds_ascendingId`,`comments_feeds_descendingId`,`comments_feeds_ascendingId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

                    // Binds positions 1 to 16 in column-list order. The update half below repeats
                    // these positions and adds the key at 17.
                    protected override fun bind(
                        statement: SQLiteStatement,
                        entity: PublicProfileEntity,
                    ) {
                        // userId and nickname are both non-nullable here and bind as text with no
                        // NULL branch. In the current-user table, nickname is nullable.
                        statement.bindText(1, entity.userId)
                        statement.bindText(2, entity.nickname)
                        // pictureUrl is stored as given. Unlike the current-user picture, it does
                        // not pass through a converter.
                        val _tmpPictureUrl: String? = entity.pictureUrl
                        if (_tmpPictureUrl == null) {
                            statement.bindNull(3)
                        } else {
                            statement.bindText(3, _tmpPictureUrl)
                        }
                        val _tmpBio: String? = entity.bio
                        if (_tmpBio == null) {
                            statement.bindNull(4)
                        } else {
                            statement.bindText(4, _tmpBio)
                        }
                        // createdAt binds as a Long at position 5, or as NULL when absent.
                        val _tmpCreatedAt: Long? = entity.createdAt
                        if (_tmpCreatedAt == null) {
                            statement.bindNull(5)
                        } else {
                            statement.bindLong(5, _tmpCreatedAt)
                        }
                        // Tags use the same converter as the current-user table, so both tables
                        // store tags in one text format and read them with toProfileTagEntityList.
                        val _tmpValue: String =
                            __converters.fromProfileTagEntityList(
                                entity.tags,
                            )
                        statement.bindText(6, _tmpValue)
                        // messageCount and gamificationLevelIndex are widened to Long at positions
                        // 7 and 8. Public profiles have no gamificationScore column.
                        val _tmpMessageCount: Int? = entity.messageCount
                        if (_tmpMessageCount == null) {
                            statement.bindNull(7)
                        } else {
                            statement.bindLong(7, _tmpMessageCount.toLong())
                        }
                        val _tmpGamificationLevelIndex: Int? =
                            entity.gamificationLevelIndex
                        if (_tmpGamificationLevelIndex == null) {
                            statement.bindNull(8)
                        } else {
                            statement.bindLong(8, _tmpGamificationLevelIndex.toLong())
                        }
                        // clientUserId exists only in public_profiles and binds at position 9 as
                        // text or NULL.
                        val _tmpClientUserId: String? = entity.clientUserId
                        if (_tmpClientUserId == null) {
                            statement.bindNull(9)
                        } else {
                            statement.bindText(9, _tmpClientUserId)
                        }
                        // The avatar strings take positions 10 to 12. There is no "if picture
                        // removed" set in this table.
                        val _tmpDefaultAvatarBackgroundHex: String? =
                            entity.defaultAvatarBackgroundHex
                        if (_tmpDefaultAvatarBackgroundHex == null) {
                            statement.bindNull(10)
                        } else {
                            statement.bindText(10, _tmpDefaultAvatarBackgroundHex)
                        }
                        val _tmpDefaultAvatarInitialsHex: String? =
                            entity.defaultAvatarInitialsHex
                        if (_tmpDefaultAvatarInitialsHex == null) {
                            statement.bindNull(11)
                        } else {
                            statement.bindText(11, _tmpDefaultAvatarInitialsHex)
                        }
                        val _tmpDefaultAvatarImageUrl: String? =
                            entity.defaultAvatarImageUrl
                        if (_tmpDefaultAvatarImageUrl == null) {
                            statement.bindNull(12)
                        } else {
                            statement.bindText(12, _tmpDefaultAvatarImageUrl)
                        }
                        // The two embedded feeds fill positions 13 to 16, posts before comments,
                        // matching the column list of the INSERT.
                        val _tmpPostsFeeds: FeedsEntity = entity.postsFeeds
                        val _tmpDescendingId: String? = _tmpPostsFeeds.descendingId
                        if (_tmpDescendingId == null) {
                            statement.bindNull(13)
                        } else {
                            statement.bindText(13, _tmpDescendingId)
                        }
                        val _tmpAscendingId: String? = _tmpPostsFeeds.ascendingId
                        if (_tmpAscendingId == null) {
                            statement.bindNull(14)
                        } else {
                            statement.bindText(14, _tmpAscendingId)
                        }
                        val _tmpCommentsFeeds: FeedsEntity = entity.commentsFeeds
                        val _tmpDescendingId_1: String? = _tmpCommentsFeeds.descendingId
                        if (_tmpDescendingId_1 == null) {
                            statement.bindNull(15)
                        } else {
                            statement.bindText(15, _tmpDescendingId_1)
                        }
                        val _tmpAscendingId_1: String? = _tmpCommentsFeeds.ascendingId
                        if (_tmpAscendingId_1 == null) {
                            statement.bindNull(16)
                        } else {
                            statement.bindText(16, _tmpAscendingId_1)
                        }
                    }
                },
                object :
                    EntityDeleteOrUpdateAdapter<PublicProfileEntity>() {
                    // Sets every column, including userId itself, and matches the row with WHERE
                    // userId = ?. Both placeholders receive entity.userId, so the key is rewritten
                    // with its own value.
                    protected override fun createQuery(): String = "UPDATE `public_profiles` SET `userId` = ?,`nickname` = ?,`pictureUrl` = ?,`bio` = ?,`createdAt` = ?,`tags` = ?,`messageCount` = ?,`gamificationLevelIndex` = ?,`clientUserId` = ?,`defaultAvatarBackgroundHex` = ?,`defaultAvatarInitialsHex` = ?,`defaultAvatarImageUrl` = ?,`posts_feeds_descendingId` = ?,`posts_feeds_ascendingId` = ?,`comments_feeds_descendingId` = ?,`comments_feeds_ascendingId` = ? WHERE `userId` = ?"

                    // Positions 1 to 16 repeat the insert's order, and position 17 is the key for
                    // the WHERE clause.
                    protected override fun bind(
                        statement: SQLiteStatement,
                        entity: PublicProfileEntity,
                    ) {
                        // userId at position 1 is the SET value for the key column. Its partner
                        // for the WHERE clause is bound last.
                        statement.bindText(1, entity.userId)
                        statement.bindText(2, entity.nickname)
                        val _tmpPictureUrl: String? = entity.pictureUrl
                        if (_tmpPictureUrl == null) {
                            statement.bindNull(3)
                        } else {
                            statement.bindText(3, _tmpPictureUrl)
                        }
                        val _tmpBio: String? = entity.bio
                        if (_tmpBio == null) {
                            statement.bindNull(4)
                        } else {
                            statement.bindText(4, _tmpBio)
                        }
                        val _tmpCreatedAt: Long? = entity.createdAt
                        if (_tmpCreatedAt == null) {
                            statement.bindNull(5)
                        } else {
                            statement.bindLong(5, _tmpCreatedAt)
                        }
                        val _tmpValue: String =
                            __converters.fromProfileTagEntityList(
                                entity.tags,
                            )
                        statement.bindText(6, _tmpValue)
                        // The optional counters follow the same NULL-or-Long rule as on the insert
                        // side, so both branches of the upsert store them identically.
                        val _tmpMessageCount: Int? = entity.messageCount
                        if (_tmpMessageCount == null) {
                            statement.bindNull(7)
                        } else {
                            statement.bindLong(7, _tmpMessageCount.toLong())
                        }
                        val _tmpGamificationLevelIndex: Int? =
                            entity.gamificationLevelIndex
                        if (_tmpGamificationLevelIndex == null) {
                            statement.bindNull(8)
                        } else {
                            statement.bindLong(8, _tmpGamificationLevelIndex.toLong())
                        }
                        val _tmpClientUserId: String? = entity.clientUserId
                        if (_tmpClientUserId == null) {
                            statement.bindNull(9)
                        } else {
                            statement.bindText(9, _tmpClientUserId)
                        }
                        val _tmpDefaultAvatarBackgroundHex: String? =
                            entity.defaultAvatarBackgroundHex
                        if (_tmpDefaultAvatarBackgroundHex == null) {
                            statement.bindNull(10)
                        } else {
                            statement.bindText(10, _tmpDefaultAvatarBackgroundHex)
                        }
                        val _tmpDefaultAvatarInitialsHex: String? =
                            entity.defaultAvatarInitialsHex
                        if (_tmpDefaultAvatarInitialsHex == null) {
                            statement.bindNull(11)
                        } else {
                            statement.bindText(11, _tmpDefaultAvatarInitialsHex)
                        }
                        val _tmpDefaultAvatarImageUrl: String? =
                            entity.defaultAvatarImageUrl
                        if (_tmpDefaultAvatarImageUrl == null) {
                            statement.bindNull(12)
                        } else {
                            statement.bindText(12, _tmpDefaultAvatarImageUrl)
                        }
                        // The feed pair again fills 13 to 16. A mismatch with the insert order
                        // would make a row's stored feeds depend on which branch of the upsert
                        // wrote it.
                        val _tmpPostsFeeds: FeedsEntity = entity.postsFeeds
                        val _tmpDescendingId: String? = _tmpPostsFeeds.descendingId
                        if (_tmpDescendingId == null) {
                            statement.bindNull(13)
                        } else {
                            statement.bindText(13, _tmpDescendingId)
                        }
                        val _tmpAscendingId: String? = _tmpPostsFeeds.ascendingId
                        if (_tmpAscendingId == null) {
                            statement.bindNull(14)
                        } else {
                            statement.bindText(14, _tmpAscendingId)
                        }
                        val _tmpCommentsFeeds: FeedsEntity = entity.commentsFeeds
                        val _tmpDescendingId_1: String? = _tmpCommentsFeeds.descendingId
                        if (_tmpDescendingId_1 == null) {
                            statement.bindNull(15)
                        } else {
                            statement.bindText(15, _tmpDescendingId_1)
                        }
                        val _tmpAscendingId_1: String? = _tmpCommentsFeeds.ascendingId
                        if (_tmpAscendingId_1 == null) {
                            statement.bindNull(16)
                        } else {
                            statement.bindText(16, _tmpAscendingId_1)
                        }
                        // The 17th parameter fills the WHERE placeholder, which comes after all
                        // sixteen SET placeholders in the SQL. Left unbound, it would be NULL and
                        // match no row.
                        statement.bindText(17, entity.userId)
                    }
                },
            )
    }

    /**
     * Changes only the unseen-notifications count, and only on the row whose id is 0; every other
     * column of that row stays as it was.
     */
    public override suspend fun updateCurrentUserProfileNotifications(
        notifications: CurrentUserProfileEntity.NotSeenNotificationsCountUpdate?,
    ) {
        // The false argument marks the block as a write and true runs it in a transaction. handle
        // prepares the UPDATE, binds the count and executes it on the connection that is supplied.
        return performSuspending(__db, false, true) { _connection ->
            __updateAdapterOfNotSeenNotificationsCountUpdateAsCurrentUserProfileEntity.handle(
                _connection,
                notifications,
            )
            // handle's changed-row count is dropped and Unit is returned, so a caller can't tell
            // whether a row with id 0 existed and was updated.
            Unit
        }
    }

    /**
     * Writes the whole current-user row: an insert for a new id, or a full rewrite through the
     * update half when that id is already stored.
     */
    public override suspend fun upsertCurrentUserProfile(profile: CurrentUserProfileEntity) {
        // The write runs in a transaction. When the insert hits a conflict and the upsert adapter
        // falls back to the update, both statements run inside this one block.
        return performSuspending(__db, false, true) { _connection ->
            __upsertAdapterOfCurrentUserProfileEntity.upsert(_connection, profile)
            Unit
        }
    }

    /**
     * Writes a whole public profile: an insert for a new userId, or a rewrite of the row with that
     * userId.
     */
    public override suspend fun upsertPublicProfile(profile: PublicProfileEntity) {
        return performSuspending(__db, false, true) { _connection ->
            __upsertAdapterOfPublicProfileEntity.upsert(_connection, profile)
            Unit
        }
    }

    /**
     * One-shot read in a read-only transaction. It returns the first row of current_user_profiles
     * as an entity, or null when the table is empty. The query has no WHERE or ORDER BY, so with
     * several rows SQLite decides which comes first, and the row with id 0 that the notifications
     * update targets is not specifically chosen.
     */
    public override suspend fun getCurrentUserProfile(): CurrentUserProfileEntity? =
        performSuspending(__db, true, true) { _connection ->
            val _sql: String = "SELECT * FROM current_user_profiles"
            // The statement is prepared per call on the supplied connection and closed in the
            // finally clause below.
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            // The finally clause closes the statement even when a column lookup, a converter or a
            // toInt conversion throws partway through mapping.
            try {
                // Column positions are looked up by name rather than assumed from the order of
                // SELECT *, so the mapping follows the table's real layout. A missing column
                // throws here, before any row is read.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
                val _columnIndexOfNickname: Int = getColumnIndexOrThrow(_stmt, "nickname")
                val _columnIndexOfOriginalNickname: Int =
                    getColumnIndexOrThrow(_stmt, "originalNickname")
                val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
                val _columnIndexOfPicture: Int = getColumnIndexOrThrow(_stmt, "picture")
                val _columnIndexOfBio: Int = getColumnIndexOrThrow(_stmt, "bio")
                val _columnIndexOfHasSeenOnboarding: Int =
                    getColumnIndexOrThrow(_stmt, "hasSeenOnboarding")
                val _columnIndexOfHasAcceptedCgu: Int =
                    getColumnIndexOrThrow(_stmt, "hasAcceptedCgu")
                val _columnIndexOfHasConfirmedNickname: Int =
                    getColumnIndexOrThrow(_stmt, "hasConfirmedNickname")
                val _columnIndexOfHasConfirmedBio: Int =
                    getColumnIndexOrThrow(_stmt, "hasConfirmedBio")
                val _columnIndexOfHasConfirmedPicture: Int =
                    getColumnIndexOrThrow(_stmt, "hasConfirmedPicture")
                val _columnIndexOfIsGuest: Int = getColumnIndexOrThrow(_stmt, "isGuest")
                val _columnIndexOfNeedMigration: Int = getColumnIndexOrThrow(_stmt, "needMigration")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
                val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
                val _columnIndexOfBlockedProfiles: Int =
                    getColumnIndexOrThrow(_stmt, "blockedProfiles")
                val _columnIndexOfNotSeenNotificationsCount: Int =
                    getColumnIndexOrThrow(_stmt, "notSeenNotificationsCount")
                val _columnIndexOfMessageCount: Int = getColumnIndexOrThrow(_stmt, "messageCount")
                val _columnIndexOfGamificationLevelIndex: Int =
                    getColumnIndexOrThrow(_stmt, "gamificationLevelIndex")
                val _columnIndexOfGamificationScore: Int =
                    getColumnIndexOrThrow(_stmt, "gamificationScore")
                val _columnIndexOfEntitlements: Int = getColumnIndexOrThrow(_stmt, "entitlements")
                val _columnIndexOfDefaultAvatarBackgroundHex: Int =
                    getColumnIndexOrThrow(_stmt, "defaultAvatarBackgroundHex")
                val _columnIndexOfDefaultAvatarInitialsHex: Int =
                    getColumnIndexOrThrow(_stmt, "defaultAvatarInitialsHex")
                val _columnIndexOfDefaultAvatarImageUrl: Int =
                    getColumnIndexOrThrow(_stmt, "defaultAvatarImageUrl")
                val _columnIndexOfDefaultAvatarIfPictureRemovedBackgroundHex: Int =
                    getColumnIndexOrThrow(_stmt, "defaultAvatarIfPictureRemovedBackgroundHex")
                val _columnIndexOfDefaultAvatarIfPictureRemovedInitialsHex: Int =
                    getColumnIndexOrThrow(_stmt, "defaultAvatarIfPictureRemovedInitialsHex")
                val _columnIndexOfDefaultAvatarIfPictureRemovedImageUrl: Int =
                    getColumnIndexOrThrow(_stmt, "defaultAvatarIfPictureRemovedImageUrl")
                val _columnIndexOfDescendingId: Int =
                    getColumnIndexOrThrow(_stmt, "posts_feeds_descendingId")
                val _columnIndexOfAscendingId: Int =
                    getColumnIndexOrThrow(_stmt, "posts_feeds_ascendingId")
                val _columnIndexOfDescendingId_1: Int =
                    getColumnIndexOrThrow(_stmt, "comments_feeds_descendingId")
                val _columnIndexOfAscendingId_1: Int =
                    getColumnIndexOrThrow(_stmt, "comments_feeds_ascendingId")
                val _result: CurrentUserProfileEntity?
                if (_stmt.step()) {
                    val _tmpId: Int
                    // INTEGER columns are read as Long and narrowed with toInt(), which keeps only
                    // the low 32 bits. For example, 4294967297 would read as 1.
                    _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                    val _tmpUserId: String
                    // userId is read with no isNull check, which matches the insert, where userId
                    // is always bound as text.
                    _tmpUserId = _stmt.getText(_columnIndexOfUserId)
                    // Nullable text columns are checked with isNull first, so only SQL NULL
                    // becomes null.
                    val _tmpNickname: String?
                    if (_stmt.isNull(_columnIndexOfNickname)) {
                        _tmpNickname = null
                    } else {
                        _tmpNickname = _stmt.getText(_columnIndexOfNickname)
                    }
                    val _tmpOriginalNickname: String?
                    if (_stmt.isNull(_columnIndexOfOriginalNickname)) {
                        _tmpOriginalNickname = null
                    } else {
                        _tmpOriginalNickname = _stmt.getText(_columnIndexOfOriginalNickname)
                    }
                    val _tmpEmail: String?
                    if (_stmt.isNull(_columnIndexOfEmail)) {
                        _tmpEmail = null
                    } else {
                        _tmpEmail = _stmt.getText(_columnIndexOfEmail)
                    }
                    // A NULL picture column becomes a null string, and both cases are passed to
                    // toMediaSource, so that converter alone decides what a missing picture maps
                    // to.
                    val _tmpPicture: MediaEntity.ResourceEntity?
                    val _tmp: String?
                    if (_stmt.isNull(_columnIndexOfPicture)) {
                        _tmp = null
                    } else {
                        _tmp = _stmt.getText(_columnIndexOfPicture)
                    }
                    _tmpPicture = __converters.toMediaSource(_tmp)
                    val _tmpBio: String?
                    if (_stmt.isNull(_columnIndexOfBio)) {
                        _tmpBio = null
                    } else {
                        _tmpBio = _stmt.getText(_columnIndexOfBio)
                    }
                    // Flags are read as integers and any non-zero value becomes true, so 1 gives
                    // true, 0 gives false and 2 also gives true. NULL stays null, which keeps the
                    // third state that the writers store.
                    val _tmpHasSeenOnboarding: Boolean?
                    val _tmp_1: Int?
                    if (_stmt.isNull(_columnIndexOfHasSeenOnboarding)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = _stmt.getLong(_columnIndexOfHasSeenOnboarding).toInt()
                    }
                    _tmpHasSeenOnboarding = _tmp_1?.let { it != 0 }
                    val _tmpHasAcceptedCgu: Boolean?
                    val _tmp_2: Int?
                    if (_stmt.isNull(_columnIndexOfHasAcceptedCgu)) {
                        _tmp_2 = null
                    } else {
                        _tmp_2 = _stmt.getLong(_columnIndexOfHasAcceptedCgu).toInt()
                    }
                    _tmpHasAcceptedCgu = _tmp_2?.let { it != 0 }
                    val _tmpHasConfirmedNickname: Boolean?
                    val _tmp_3: Int?
                    if (_stmt.isNull(_columnIndexOfHasConfirmedNickname)) {
                        _tmp_3 = null
                    } else {
                        _tmp_3 = _stmt.getLong(_columnIndexOfHasConfirmedNickname).toInt()
                    }
                    _tmpHasConfirmedNickname = _tmp_3?.let { it != 0 }
                    val _tmpHasConfirmedBio: Boolean?
                    val _tmp_4: Int?
                    if (_stmt.isNull(_columnIndexOfHasConfirmedBio)) {
                        _tmp_4 = null
                    } else {
                        _tmp_4 = _stmt.getLong(_columnIndexOfHasConfirmedBio).toInt()
                    }
                    _tmpHasConfirmedBio = _tmp_4?.let { it != 0 }
                    val _tmpHasConfirmedPicture: Boolean?
                    val _tmp_5: Int?
                    if (_stmt.isNull(_columnIndexOfHasConfirmedPicture)) {
                        _tmp_5 = null
                    } else {
                        _tmp_5 = _stmt.getLong(_columnIndexOfHasConfirmedPicture).toInt()
                    }
                    _tmpHasConfirmedPicture = _tmp_5?.let { it != 0 }
                    // isGuest is non-nullable and read with no isNull check, so a stored 0 gives
                    // false and any other integer gives true.
                    val _tmpIsGuest: Boolean
                    val _tmp_6: Int
                    _tmp_6 = _stmt.getLong(_columnIndexOfIsGuest).toInt()
                    _tmpIsGuest = _tmp_6 != 0
                    // needMigration is decoded the same way as isGuest, from the column the
                    // writers fill with 1 or 0.
                    val _tmpNeedMigration: Boolean
                    val _tmp_7: Int
                    _tmp_7 = _stmt.getLong(_columnIndexOfNeedMigration).toInt()
                    _tmpNeedMigration = _tmp_7 != 0
                    val _tmpCreatedAt: Long?
                    if (_stmt.isNull(_columnIndexOfCreatedAt)) {
                        _tmpCreatedAt = null
                    } else {
                        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
                    }
                    // The tags text is read without a null check and rebuilt into a list by the
                    // converter that pairs with fromProfileTagEntityList.
                    val _tmpTags: List<ProfileTagEntity>
                    val _tmp_8: String
                    _tmp_8 = _stmt.getText(_columnIndexOfTags)
                    _tmpTags = __converters.toProfileTagEntityList(_tmp_8)
                    // Blocked profiles are rebuilt with toBlockedProfileEntityList, the
                    // counterpart of the converter used on write.
                    val _tmpBlockedProfiles: List<CurrentUserProfileEntity.BlockedProfileEntity>
                    val _tmp_9: String
                    _tmp_9 = _stmt.getText(_columnIndexOfBlockedProfiles)
                    _tmpBlockedProfiles = __converters.toBlockedProfileEntityList(_tmp_9)
                    // The count is non-nullable in the entity and read with no isNull check, then
                    // narrowed with toInt() like the other integer columns.
                    val _tmpNotSeenNotificationsCount: Int
                    _tmpNotSeenNotificationsCount =
                        _stmt.getLong(_columnIndexOfNotSeenNotificationsCount).toInt()
                    val _tmpMessageCount: Int?
                    if (_stmt.isNull(_columnIndexOfMessageCount)) {
                        _tmpMessageCount = null
                    } else {
                        _tmpMessageCount = _stmt.getLong(_columnIndexOfMessageCount).toInt()
                    }
                    val _tmpGamificationLevelIndex: Int?
                    if (_stmt.isNull(_columnIndexOfGamificationLevelIndex)) {
                        _tmpGamificationLevelIndex = null
                    } else {
                        _tmpGamificationLevelIndex =
                            _stmt.getLong(_columnIndexOfGamificationLevelIndex).toInt()
                    }
                    val _tmpGamificationScore: Int?
                    if (_stmt.isNull(_columnIndexOfGamificationScore)) {
                        _tmpGamificationScore = null
                    } else {
                        _tmpGamificationScore = _stmt.getLong(_columnIndexOfGamificationScore).toInt()
                    }
                    // Entitlements are rebuilt from their text with toStringList.
                    val _tmpEntitlements: List<String>
                    val _tmp_10: String
                    _tmp_10 = _stmt.getText(_columnIndexOfEntitlements)
                    _tmpEntitlements = __converters.toStringList(_tmp_10)
                    val _tmpDefaultAvatarBackgroundHex: String?
                    if (_stmt.isNull(_columnIndexOfDefaultAvatarBackgroundHex)) {
                        _tmpDefaultAvatarBackgroundHex = null
                    } else {
                        _tmpDefaultAvatarBackgroundHex = _stmt.getText(_columnIndexOfDefaultAvatarBackgroundHex)
                    }
                    val _tmpDefaultAvatarInitialsHex: String?
                    if (_stmt.isNull(_columnIndexOfDefaultAvatarInitialsHex)) {
                        _tmpDefaultAvatarInitialsHex = null
                    } else {
                        _tmpDefaultAvatarInitialsHex = _stmt.getText(_columnIndexOfDefaultAvatarInitialsHex)
                    }
                    val _tmpDefaultAvatarImageUrl: String?
                    if (_stmt.isNull(_columnIndexOfDefaultAvatarImageUrl)) {
                        _tmpDefaultAvatarImageUrl = null
                    } else {
                        _tmpDefaultAvatarImageUrl = _stmt.getText(_columnIndexOfDefaultAvatarImageUrl)
                    }
                    val _tmpDefaultAvatarIfPictureRemovedBackgroundHex: String?
                    if (_stmt.isNull(_columnIndexOfDefaultAvatarIfPictureRemovedBackgroundHex)) {
                        _tmpDefaultAvatarIfPictureRemovedBackgroundHex = null
                    } else {
                        _tmpDefaultAvatarIfPictureRemovedBackgroundHex =
                            _stmt.getText(_columnIndexOfDefaultAvatarIfPictureRemovedBackgroundHex)
                    }
                    val _tmpDefaultAvatarIfPictureRemovedInitialsHex: String?
                    if (_stmt.isNull(_columnIndexOfDefaultAvatarIfPictureRemovedInitialsHex)) {
                        _tmpDefaultAvatarIfPictureRemovedInitialsHex = null
                    } else {
                        _tmpDefaultAvatarIfPictureRemovedInitialsHex =
                            _stmt.getText(_columnIndexOfDefaultAvatarIfPictureRemovedInitialsHex)
                    }
                    val _tmpDefaultAvatarIfPictureRemovedImageUrl: String?
                    if (_stmt.isNull(_columnIndexOfDefaultAvatarIfPictureRemovedImageUrl)) {
                        _tmpDefaultAvatarIfPictureRemovedImageUrl = null
                    } else {
                        _tmpDefaultAvatarIfPictureRemovedImageUrl =
                            _stmt.getText(_columnIndexOfDefaultAvatarIfPictureRemovedImageUrl)
                    }
                    // Both feed columns are read, possibly as nulls, and wrapped in a new
                    // FeedsEntity, so postsFeeds is never null even when both ids are.
                    val _tmpPostsFeeds: FeedsEntity
                    val _tmpDescendingId: String?
                    if (_stmt.isNull(_columnIndexOfDescendingId)) {
                        _tmpDescendingId = null
                    } else {
                        _tmpDescendingId = _stmt.getText(_columnIndexOfDescendingId)
                    }
                    val _tmpAscendingId: String?
                    if (_stmt.isNull(_columnIndexOfAscendingId)) {
                        _tmpAscendingId = null
                    } else {
                        _tmpAscendingId = _stmt.getText(_columnIndexOfAscendingId)
                    }
                    _tmpPostsFeeds =
                        FeedsEntity(
                            descendingId = _tmpDescendingId,
                            ascendingId = _tmpAscendingId,
                        )
                    val _tmpCommentsFeeds: FeedsEntity
                    val _tmpDescendingId_1: String?
                    if (_stmt.isNull(_columnIndexOfDescendingId_1)) {
                        _tmpDescendingId_1 = null
                    } else {
                        _tmpDescendingId_1 = _stmt.getText(_columnIndexOfDescendingId_1)
                    }
                    val _tmpAscendingId_1: String?
                    if (_stmt.isNull(_columnIndexOfAscendingId_1)) {
                        _tmpAscendingId_1 = null
                    } else {
                        _tmpAscendingId_1 = _stmt.getText(_columnIndexOfAscendingId_1)
                    }
                    _tmpCommentsFeeds =
                        FeedsEntity(
                            descendingId = _tmpDescendingId_1,
                            ascendingId = _tmpAscendingId_1,
                        )
                    // Every argument is passed by name, so the order of the constructor parameters
                    // does not matter. A new entity field needs its own column lookup, read and
                    // argument here and in the Flow version below.
                    _result =
                        CurrentUserProfileEntity(
                            id = _tmpId,
                            userId = _tmpUserId,
                            nickname = _tmpNickname,
                            originalNickname = _tmpOriginalNickname,
                            email = _tmpEmail,
                            picture = _tmpPicture,
                            bio = _tmpBio,
                            hasSeenOnboarding = _tmpHasSeenOnboarding,
                            hasAcceptedCgu = _tmpHasAcceptedCgu,
                            hasConfirmedNickname = _tmpHasConfirmedNickname,
                            hasConfirmedBio = _tmpHasConfirmedBio,
                            hasConfirmedPicture = _tmpHasConfirmedPicture,
                            isGuest = _tmpIsGuest,
                            needMigration = _tmpNeedMigration,
                            createdAt = _tmpCreatedAt,
                            tags = _tmpTags,
                            blockedProfiles = _tmpBlockedProfiles,
                            notSeenNotificationsCount = _tmpNotSeenNotificationsCount,
                            messageCount = _tmpMessageCount,
                            gamificationLevelIndex = _tmpGamificationLevelIndex,
                            gamificationScore = _tmpGamificationScore,
                            entitlements = _tmpEntitlements,
                            defaultAvatarBackgroundHex = _tmpDefaultAvatarBackgroundHex,
                            defaultAvatarInitialsHex = _tmpDefaultAvatarInitialsHex,
                            defaultAvatarImageUrl = _tmpDefaultAvatarImageUrl,
                            defaultAvatarIfPictureRemovedBackgroundHex = _tmpDefaultAvatarIfPictureRemovedBackgroundHex,
                            defaultAvatarIfPictureRemovedInitialsHex = _tmpDefaultAvatarIfPictureRemovedInitialsHex,
                            defaultAvatarIfPictureRemovedImageUrl = _tmpDefaultAvatarIfPictureRemovedImageUrl,
                            postsFeeds = _tmpPostsFeeds,
                            commentsFeeds = _tmpCommentsFeeds,
                        )
                } else {
                    // An empty table gives null, the same result callers get after
                    // deleteCurrentUserProfile.
                    _result = null
                }
                // The last expression of the block is its value, which performSuspending returns
                // to the caller.
                _result
            } finally {
                _stmt.close()
            }
        }

    /**
     * Observable form of getCurrentUserProfile. createFlow runs the SELECT, emits the mapped
     * result, and runs it again whenever current_user_profiles is reported changed, so writes that
     * change rows of that table lead to a fresh emission. Each run builds a new entity, and an
     * emitted value is never updated in place.
     */
    public override fun getCurrentUserProfileFlow(): Flow<CurrentUserProfileEntity?> {
        // The SQL string is built once, outside the block, and reused on every run of the query.
        val _sql: String = "SELECT * FROM current_user_profiles"
        // true runs each query inside a transaction. The array names the only table whose changes
        // trigger another run, so changes to public_profiles never cause this flow to emit.
        return createFlow(__db, true, arrayOf("current_user_profiles")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            // Each run prepares its own statement and closes it in the finally clause, so no
            // statement stays open between emissions.
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
                val _columnIndexOfNickname: Int = getColumnIndexOrThrow(_stmt, "nickname")
                val _columnIndexOfOriginalNickname: Int =
                    getColumnIndexOrThrow(_stmt, "originalNickname")
                val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
                val _columnIndexOfPicture: Int = getColumnIndexOrThrow(_stmt, "picture")
                val _columnIndexOfBio: Int = getColumnIndexOrThrow(_stmt, "bio")
                val _columnIndexOfHasSeenOnboarding: Int =
                    getColumnIndexOrThrow(_stmt, "hasSeenOnboarding")
                val _columnIndexOfHasAcceptedCgu: Int =
                    getColumnIndexOrThrow(_stmt, "hasAcceptedCgu")
                val _columnIndexOfHasConfirmedNickname: Int =
                    getColumnIndexOrThrow(_stmt, "hasConfirmedNickname")
                val _columnIndexOfHasConfirmedBio: Int =
                    getColumnIndexOrThrow(_stmt, "hasConfirmedBio")
                val _columnIndexOfHasConfirmedPicture: Int =
                    getColumnIndexOrThrow(_stmt, "hasConfirmedPicture")
                val _columnIndexOfIsGuest: Int = getColumnIndexOrThrow(_stmt, "isGuest")
                val _columnIndexOfNeedMigration: Int = getColumnIndexOrThrow(_stmt, "needMigration")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
                val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
                val _columnIndexOfBlockedProfiles: Int =
                    getColumnIndexOrThrow(_stmt, "blockedProfiles")
                val _columnIndexOfNotSeenNotificationsCount: Int =
                    getColumnIndexOrThrow(_stmt, "notSeenNotificationsCount")
                val _columnIndexOfMessageCount: Int = getColumnIndexOrThrow(_stmt, "messageCount")
                val _columnIndexOfGamificationLevelIndex: Int =
                    getColumnIndexOrThrow(_stmt, "gamificationLevelIndex")
                val _columnIndexOfGamificationScore: Int =
                    getColumnIndexOrThrow(_stmt, "gamificationScore")
                val _columnIndexOfEntitlements: Int = getColumnIndexOrThrow(_stmt, "entitlements")
                val _columnIndexOfDefaultAvatarBackgroundHex: Int =
                    getColumnIndexOrThrow(_stmt, "defaultAvatarBackgroundHex")
                val _columnIndexOfDefaultAvatarInitialsHex: Int =
                    getColumnIndexOrThrow(_stmt, "defaultAvatarInitialsHex")
                val _columnIndexOfDefaultAvatarImageUrl: Int =
                    getColumnIndexOrThrow(_stmt, "defaultAvatarImageUrl")
                val _columnIndexOfDefaultAvatarIfPictureRemovedBackgroundHex: Int =
                    getColumnIndexOrThrow(_stmt, "defaultAvatarIfPictureRemovedBackgroundHex")
                val _columnIndexOfDefaultAvatarIfPictureRemovedInitialsHex: Int =
                    getColumnIndexOrThrow(_stmt, "defaultAvatarIfPictureRemovedInitialsHex")
                val _columnIndexOfDefaultAvatarIfPictureRemovedImageUrl: Int =
                    getColumnIndexOrThrow(_stmt, "defaultAvatarIfPictureRemovedImageUrl")
                val _columnIndexOfDescendingId: Int =
                    getColumnIndexOrThrow(_stmt, "posts_feeds_descendingId")
                val _columnIndexOfAscendingId: Int =
                    getColumnIndexOrThrow(_stmt, "posts_feeds_ascendingId")
                val _columnIndexOfDescendingId_1: Int =
                    getColumnIndexOrThrow(_stmt, "comments_feeds_descendingId")
                val _columnIndexOfAscendingId_1: Int =
                    getColumnIndexOrThrow(_stmt, "comments_feeds_ascendingId")
                val _result: CurrentUserProfileEntity?
                if (_stmt.step()) {
                    val _tmpId: Int
                    _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                    val _tmpUserId: String
                    _tmpUserId = _stmt.getText(_columnIndexOfUserId)
                    val _tmpNickname: String?
                    if (_stmt.isNull(_columnIndexOfNickname)) {
                        _tmpNickname = null
                    } else {
                        _tmpNickname = _stmt.getText(_columnIndexOfNickname)
                    }
                    val _tmpOriginalNickname: String?
                    if (_stmt.isNull(_columnIndexOfOriginalNickname)) {
                        _tmpOriginalNickname = null
                    } else {
                        _tmpOriginalNickname = _stmt.getText(_columnIndexOfOriginalNickname)
                    }
                    val _tmpEmail: String?
                    if (_stmt.isNull(_columnIndexOfEmail)) {
                        _tmpEmail = null
                    } else {
                        _tmpEmail = _stmt.getText(_columnIndexOfEmail)
                    }
                    val _tmpPicture: MediaEntity.ResourceEntity?
                    val _tmp: String?
                    if (_stmt.isNull(_columnIndexOfPicture)) {
                        _tmp = null
                    } else {
                        _tmp = _stmt.getText(_columnIndexOfPicture)
                    }
                    // The picture is decoded with the same toMediaSource call as in the one-shot
                    // read, so both read paths give the same picture for the same row.
                    _tmpPicture = __converters.toMediaSource(_tmp)
                    val _tmpBio: String?
                    if (_stmt.isNull(_columnIndexOfBio)) {
                        _tmpBio = null
                    } else {
                        _tmpBio = _stmt.getText(_columnIndexOfBio)
                    }
                    val _tmpHasSeenOnboarding: Boolean?
                    val _tmp_1: Int?
                    if (_stmt.isNull(_columnIndexOfHasSeenOnboarding)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = _stmt.getLong(_columnIndexOfHasSeenOnboarding).toInt()
                    }
                    _tmpHasSeenOnboarding = _tmp_1?.let { it != 0 }
                    val _tmpHasAcceptedCgu: Boolean?
                    val _tmp_2: Int?
                    if (_stmt.isNull(_columnIndexOfHasAcceptedCgu)) {
                        _tmp_2 = null
                    } else {
                        _tmp_2 = _stmt.getLong(_columnIndexOfHasAcceptedCgu).toInt()
                    }
                    _tmpHasAcceptedCgu = _tmp_2?.let { it != 0 }
                    val _tmpHasConfirmedNickname: Boolean?
                    val _tmp_3: Int?
                    if (_stmt.isNull(_columnIndexOfHasConfirmedNickname)) {
                        _tmp_3 = null
                    } else {
                        _tmp_3 = _stmt.getLong(_columnIndexOfHasConfirmedNickname).toInt()
                    }
                    _tmpHasConfirmedNickname = _tmp_3?.let { it != 0 }
                    val _tmpHasConfirmedBio: Boolean?
                    val _tmp_4: Int?
                    if (_stmt.isNull(_columnIndexOfHasConfirmedBio)) {
                        _tmp_4 = null
                    } else {
                        _tmp_4 = _stmt.getLong(_columnIndexOfHasConfirmedBio).toInt()
                    }
                    _tmpHasConfirmedBio = _tmp_4?.let { it != 0 }
                    val _tmpHasConfirmedPicture: Boolean?
                    val _tmp_5: Int?
                    if (_stmt.isNull(_columnIndexOfHasConfirmedPicture)) {
                        _tmp_5 = null
                    } else {
                        _tmp_5 = _stmt.getLong(_columnIndexOfHasConfirmedPicture).toInt()
                    }
                    _tmpHasConfirmedPicture = _tmp_5?.let { it != 0 }
                    val _tmpIsGuest: Boolean
                    val _tmp_6: Int
                    _tmp_6 = _stmt.getLong(_columnIndexOfIsGuest).toInt()
                    _tmpIsGuest = _tmp_6 != 0
                    val _tmpNeedMigration: Boolean
                    val _tmp_7: Int
                    _tmp_7 = _stmt.getLong(_columnIndexOfNeedMigration).toInt()
                    _tmpNeedMigration = _tmp_7 != 0
                    val _tmpCreatedAt: Long?
                    if (_stmt.isNull(_columnIndexOfCreatedAt)) {
                        _tmpCreatedAt = null
                    } else {
                        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
                    }
                    val _tmpTags: List<ProfileTagEntity>
                    val _tmp_8: String
                    _tmp_8 = _stmt.getText(_columnIndexOfTags)
                    _tmpTags = __converters.toProfileTagEntityList(_tmp_8)
                    val _tmpBlockedProfiles: List<CurrentUserProfileEntity.BlockedProfileEntity>
                    val _tmp_9: String
                    _tmp_9 = _stmt.getText(_columnIndexOfBlockedProfiles)
                    // Same decoding of blocked profiles as in the one-shot read. The two mappers
                    // have to be changed together, or the flow and the suspend read would return
                    // different entities for one row.
                    _tmpBlockedProfiles = __converters.toBlockedProfileEntityList(_tmp_9)
                    val _tmpNotSeenNotificationsCount: Int
                    _tmpNotSeenNotificationsCount =
                        _stmt.getLong(_columnIndexOfNotSeenNotificationsCount).toInt()
                    val _tmpMessageCount: Int?
                    if (_stmt.isNull(_columnIndexOfMessageCount)) {
                        _tmpMessageCount = null
                    } else {
                        _tmpMessageCount = _stmt.getLong(_columnIndexOfMessageCount).toInt()
                    }
                    val _tmpGamificationLevelIndex: Int?
                    if (_stmt.isNull(_columnIndexOfGamificationLevelIndex)) {
                        _tmpGamificationLevelIndex = null
                    } else {
                        _tmpGamificationLevelIndex =
                            _stmt.getLong(_columnIndexOfGamificationLevelIndex).toInt()
                    }
                    val _tmpGamificationScore: Int?
                    if (_stmt.isNull(_columnIndexOfGamificationScore)) {
                        _tmpGamificationScore = null
                    } else {
                        _tmpGamificationScore = _stmt.getLong(_columnIndexOfGamificationScore).toInt()
                    }
                    val _tmpEntitlements: List<String>
                    val _tmp_10: String
                    _tmp_10 = _stmt.getText(_columnIndexOfEntitlements)
                    _tmpEntitlements = __converters.toStringList(_tmp_10)
                    val _tmpDefaultAvatarBackgroundHex: String?
                    if (_stmt.isNull(_columnIndexOfDefaultAvatarBackgroundHex)) {
                        _tmpDefaultAvatarBackgroundHex = null
                    } else {
                        _tmpDefaultAvatarBackgroundHex = _stmt.getText(_columnIndexOfDefaultAvatarBackgroundHex)
                    }
                    val _tmpDefaultAvatarInitialsHex: String?
                    if (_stmt.isNull(_columnIndexOfDefaultAvatarInitialsHex)) {
                        _tmpDefaultAvatarInitialsHex = null
                    } else {
                        _tmpDefaultAvatarInitialsHex = _stmt.getText(_columnIndexOfDefaultAvatarInitialsHex)
                    }
                    val _tmpDefaultAvatarImageUrl: String?
                    if (_stmt.isNull(_columnIndexOfDefaultAvatarImageUrl)) {
                        _tmpDefaultAvatarImageUrl = null
                    } else {
                        _tmpDefaultAvatarImageUrl = _stmt.getText(_columnIndexOfDefaultAvatarImageUrl)
                    }
                    val _tmpDefaultAvatarIfPictureRemovedBackgroundHex: String?
                    if (_stmt.isNull(_columnIndexOfDefaultAvatarIfPictureRemovedBackgroundHex)) {
                        _tmpDefaultAvatarIfPictureRemovedBackgroundHex = null
                    } else {
                        _tmpDefaultAvatarIfPictureRemovedBackgroundHex =
                            _stmt.getText(_columnIndexOfDefaultAvatarIfPictureRemovedBackgroundHex)
                    }
                    val _tmpDefaultAvatarIfPictureRemovedInitialsHex: String?
                    if (_stmt.isNull(_columnIndexOfDefaultAvatarIfPictureRemovedInitialsHex)) {
                        _tmpDefaultAvatarIfPictureRemovedInitialsHex = null
                    } else {
                        _tmpDefaultAvatarIfPictureRemovedInitialsHex =
                            _stmt.getText(_columnIndexOfDefaultAvatarIfPictureRemovedInitialsHex)
                    }
                    val _tmpDefaultAvatarIfPictureRemovedImageUrl: String?
                    if (_stmt.isNull(_columnIndexOfDefaultAvatarIfPictureRemovedImageUrl)) {
                        _tmpDefaultAvatarIfPictureRemovedImageUrl = null
                    } else {
                        _tmpDefaultAvatarIfPictureRemovedImageUrl =
                            _stmt.getText(_columnIndexOfDefaultAvatarIfPictureRemovedImageUrl)
                    }
                    val _tmpPostsFeeds: FeedsEntity
                    val _tmpDescendingId: String?
                    if (_stmt.isNull(_columnIndexOfDescendingId)) {
                        _tmpDescendingId = null
                    } else {
                        _tmpDescendingId = _stmt.getText(_columnIndexOfDescendingId)
                    }
                    val _tmpAscendingId: String?
                    if (_stmt.isNull(_columnIndexOfAscendingId)) {
                        _tmpAscendingId = null
                    } else {
                        _tmpAscendingId = _stmt.getText(_columnIndexOfAscendingId)
                    }
                    // The posts_feeds_ column indexes build postsFeeds. Swapping them with the _1
                    // pair would silently exchange the posts and comments feeds.
                    _tmpPostsFeeds =
                        FeedsEntity(
                            descendingId = _tmpDescendingId,
                            ascendingId = _tmpAscendingId,
                        )
                    val _tmpCommentsFeeds: FeedsEntity
                    val _tmpDescendingId_1: String?
                    if (_stmt.isNull(_columnIndexOfDescendingId_1)) {
                        _tmpDescendingId_1 = null
                    } else {
                        _tmpDescendingId_1 = _stmt.getText(_columnIndexOfDescendingId_1)
                    }
                    val _tmpAscendingId_1: String?
                    if (_stmt.isNull(_columnIndexOfAscendingId_1)) {
                        _tmpAscendingId_1 = null
                    } else {
                        _tmpAscendingId_1 = _stmt.getText(_columnIndexOfAscendingId_1)
                    }
                    _tmpCommentsFeeds =
                        FeedsEntity(
                            descendingId = _tmpDescendingId_1,
                            ascendingId = _tmpAscendingId_1,
                        )
                    // The fields are assembled exactly as in getCurrentUserProfile, so a collector
                    // and a one-shot reader see equal entities for the same stored row.
                    _result =
                        CurrentUserProfileEntity(
                            id = _tmpId,
                            userId = _tmpUserId,
                            nickname = _tmpNickname,
                            originalNickname = _tmpOriginalNickname,
                            email = _tmpEmail,
                            picture = _tmpPicture,
                            bio = _tmpBio,
                            hasSeenOnboarding = _tmpHasSeenOnboarding,
                            hasAcceptedCgu = _tmpHasAcceptedCgu,
                            hasConfirmedNickname = _tmpHasConfirmedNickname,
                            hasConfirmedBio = _tmpHasConfirmedBio,
                            hasConfirmedPicture = _tmpHasConfirmedPicture,
                            isGuest = _tmpIsGuest,
                            needMigration = _tmpNeedMigration,
                            createdAt = _tmpCreatedAt,
                            tags = _tmpTags,
                            blockedProfiles = _tmpBlockedProfiles,
                            notSeenNotificationsCount = _tmpNotSeenNotificationsCount,
                            messageCount = _tmpMessageCount,
                            gamificationLevelIndex = _tmpGamificationLevelIndex,
                            gamificationScore = _tmpGamificationScore,
                            entitlements = _tmpEntitlements,
                            defaultAvatarBackgroundHex = _tmpDefaultAvatarBackgroundHex,
                            defaultAvatarInitialsHex = _tmpDefaultAvatarInitialsHex,
                            defaultAvatarImageUrl = _tmpDefaultAvatarImageUrl,
                            defaultAvatarIfPictureRemovedBackgroundHex = _tmpDefaultAvatarIfPictureRemovedBackgroundHex,
                            defaultAvatarIfPictureRemovedInitialsHex = _tmpDefaultAvatarIfPictureRemovedInitialsHex,
                            defaultAvatarIfPictureRemovedImageUrl = _tmpDefaultAvatarIfPictureRemovedImageUrl,
                            postsFeeds = _tmpPostsFeeds,
                            commentsFeeds = _tmpCommentsFeeds,
                        )
                } else {
                    // Emitting null here is how observers learn that the row is gone.
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Emits the first row of public_profiles, whatever its userId, or null when the table is
     * empty. With several stored profiles and no ORDER BY, SQLite decides which row is emitted. It
     * runs again after any change to public_profiles.
     */
    public override fun getPublicProfile(): Flow<PublicProfileEntity?> {
        // Unfiltered SELECT, built once and reused on every run of the query.
        val _sql: String = "SELECT * FROM public_profiles"
        // Re-runs are triggered only by public_profiles; changes to current_user_profiles do not
        // cause this flow to emit.
        return createFlow(__db, true, arrayOf("public_profiles")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // The sixteen columns of public_profiles are looked up by name. There are no
                // current-user-only columns such as id or email in this table.
                val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
                val _columnIndexOfNickname: Int = getColumnIndexOrThrow(_stmt, "nickname")
                val _columnIndexOfPictureUrl: Int = getColumnIndexOrThrow(_stmt, "pictureUrl")
                val _columnIndexOfBio: Int = getColumnIndexOrThrow(_stmt, "bio")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
                val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
                val _columnIndexOfMessageCount: Int = getColumnIndexOrThrow(_stmt, "messageCount")
                val _columnIndexOfGamificationLevelIndex: Int =
                    getColumnIndexOrThrow(_stmt, "gamificationLevelIndex")
                val _columnIndexOfClientUserId: Int = getColumnIndexOrThrow(_stmt, "clientUserId")
                val _columnIndexOfDefaultAvatarBackgroundHex: Int =
                    getColumnIndexOrThrow(_stmt, "defaultAvatarBackgroundHex")
                val _columnIndexOfDefaultAvatarInitialsHex: Int =
                    getColumnIndexOrThrow(_stmt, "defaultAvatarInitialsHex")
                val _columnIndexOfDefaultAvatarImageUrl: Int =
                    getColumnIndexOrThrow(_stmt, "defaultAvatarImageUrl")
                val _columnIndexOfDescendingId: Int =
                    getColumnIndexOrThrow(_stmt, "posts_feeds_descendingId")
                val _columnIndexOfAscendingId: Int =
                    getColumnIndexOrThrow(_stmt, "posts_feeds_ascendingId")
                val _columnIndexOfDescendingId_1: Int =
                    getColumnIndexOrThrow(_stmt, "comments_feeds_descendingId")
                val _columnIndexOfAscendingId_1: Int =
                    getColumnIndexOrThrow(_stmt, "comments_feeds_ascendingId")
                val _result: PublicProfileEntity?
                if (_stmt.step()) {
                    val _tmpUserId: String
                    _tmpUserId = _stmt.getText(_columnIndexOfUserId)
                    // nickname is read with no isNull check, matching the insert, where it is
                    // always bound as text.
                    val _tmpNickname: String
                    _tmpNickname = _stmt.getText(_columnIndexOfNickname)
                    // pictureUrl comes back as plain text or null, with no converter, mirroring
                    // how it was written.
                    val _tmpPictureUrl: String?
                    if (_stmt.isNull(_columnIndexOfPictureUrl)) {
                        _tmpPictureUrl = null
                    } else {
                        _tmpPictureUrl = _stmt.getText(_columnIndexOfPictureUrl)
                    }
                    val _tmpBio: String?
                    if (_stmt.isNull(_columnIndexOfBio)) {
                        _tmpBio = null
                    } else {
                        _tmpBio = _stmt.getText(_columnIndexOfBio)
                    }
                    val _tmpCreatedAt: Long?
                    if (_stmt.isNull(_columnIndexOfCreatedAt)) {
                        _tmpCreatedAt = null
                    } else {
                        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
                    }
                    // Tags are decoded with the same converter as in the current-user reads.
                    val _tmpTags: List<ProfileTagEntity>
                    val _tmp: String
                    _tmp = _stmt.getText(_columnIndexOfTags)
                    _tmpTags = __converters.toProfileTagEntityList(_tmp)
                    val _tmpMessageCount: Int?
                    if (_stmt.isNull(_columnIndexOfMessageCount)) {
                        _tmpMessageCount = null
                    } else {
                        _tmpMessageCount = _stmt.getLong(_columnIndexOfMessageCount).toInt()
                    }
                    val _tmpGamificationLevelIndex: Int?
                    if (_stmt.isNull(_columnIndexOfGamificationLevelIndex)) {
                        _tmpGamificationLevelIndex = null
                    } else {
                        _tmpGamificationLevelIndex =
                            _stmt.getLong(_columnIndexOfGamificationLevelIndex).toInt()
                    }
                    // clientUserId is null only when the column holds SQL NULL.
                    val _tmpClientUserId: String?
                    if (_stmt.isNull(_columnIndexOfClientUserId)) {
                        _tmpClientUserId = null
                    } else {
                        _tmpClientUserId = _stmt.getText(_columnIndexOfClientUserId)
                    }
                    val _tmpDefaultAvatarBackgroundHex: String?
                    if (_stmt.isNull(_columnIndexOfDefaultAvatarBackgroundHex)) {
                        _tmpDefaultAvatarBackgroundHex = null
                    } else {
                        _tmpDefaultAvatarBackgroundHex = _stmt.getText(_columnIndexOfDefaultAvatarBackgroundHex)
                    }
                    val _tmpDefaultAvatarInitialsHex: String?
                    if (_stmt.isNull(_columnIndexOfDefaultAvatarInitialsHex)) {
                        _tmpDefaultAvatarInitialsHex = null
                    } else {
                        _tmpDefaultAvatarInitialsHex = _stmt.getText(_columnIndexOfDefaultAvatarInitialsHex)
                    }
                    val _tmpDefaultAvatarImageUrl: String?
                    if (_stmt.isNull(_columnIndexOfDefaultAvatarImageUrl)) {
                        _tmpDefaultAvatarImageUrl = null
                    } else {
                        _tmpDefaultAvatarImageUrl = _stmt.getText(_columnIndexOfDefaultAvatarImageUrl)
                    }
                    val _tmpPostsFeeds: FeedsEntity
                    val _tmpDescendingId: String?
                    if (_stmt.isNull(_columnIndexOfDescendingId)) {
                        _tmpDescendingId = null
                    } else {
                        _tmpDescendingId = _stmt.getText(_columnIndexOfDescendingId)
                    }
                    val _tmpAscendingId: String?
                    if (_stmt.isNull(_columnIndexOfAscendingId)) {
                        _tmpAscendingId = null
                    } else {
                        _tmpAscendingId = _stmt.getText(_columnIndexOfAscendingId)
                    }
                    // Each feed is wrapped in a FeedsEntity even when both of its ids are null.
                    _tmpPostsFeeds =
                        FeedsEntity(
                            descendingId = _tmpDescendingId,
                            ascendingId = _tmpAscendingId,
                        )
                    val _tmpCommentsFeeds: FeedsEntity
                    val _tmpDescendingId_1: String?
                    if (_stmt.isNull(_columnIndexOfDescendingId_1)) {
                        _tmpDescendingId_1 = null
                    } else {
                        _tmpDescendingId_1 = _stmt.getText(_columnIndexOfDescendingId_1)
                    }
                    val _tmpAscendingId_1: String?
                    if (_stmt.isNull(_columnIndexOfAscendingId_1)) {
                        _tmpAscendingId_1 = null
                    } else {
                        _tmpAscendingId_1 = _stmt.getText(_columnIndexOfAscendingId_1)
                    }
                    _tmpCommentsFeeds =
                        FeedsEntity(
                            descendingId = _tmpDescendingId_1,
                            ascendingId = _tmpAscendingId_1,
                        )
                    // Arguments are passed by name in an order that differs from the column list;
                    // naming them keeps that mismatch harmless.
                    _result =
                        PublicProfileEntity(
                            userId = _tmpUserId,
                            nickname = _tmpNickname,
                            pictureUrl = _tmpPictureUrl,
                            bio = _tmpBio,
                            postsFeeds = _tmpPostsFeeds,
                            commentsFeeds = _tmpCommentsFeeds,
                            createdAt = _tmpCreatedAt,
                            tags = _tmpTags,
                            messageCount = _tmpMessageCount,
                            gamificationLevelIndex = _tmpGamificationLevelIndex,
                            clientUserId = _tmpClientUserId,
                            defaultAvatarBackgroundHex = _tmpDefaultAvatarBackgroundHex,
                            defaultAvatarInitialsHex = _tmpDefaultAvatarInitialsHex,
                            defaultAvatarImageUrl = _tmpDefaultAvatarImageUrl,
                        )
                } else {
                    // An empty table produces a null emission.
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Emits the profile whose userId equals the argument, or null when none is stored. Any change
     * to public_profiles re-runs the query, including changes to other users' rows, so the same
     * value can be emitted again.
     */
    public override fun getPublicProfile(userId: String): Flow<PublicProfileEntity?> {
        // Filters by userId, the same column that the update half of the public upsert uses as its
        // key.
        val _sql: String = "SELECT * FROM public_profiles WHERE userId = ?"
        return createFlow(__db, true, arrayOf("public_profiles")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // The argument is bound before any step, at placeholder 1, the only one in this
                // query. It is bound again on every run, because each run prepares a fresh
                // statement.
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, userId)
                val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
                val _columnIndexOfNickname: Int = getColumnIndexOrThrow(_stmt, "nickname")
                val _columnIndexOfPictureUrl: Int = getColumnIndexOrThrow(_stmt, "pictureUrl")
                val _columnIndexOfBio: Int = getColumnIndexOrThrow(_stmt, "bio")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
                val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
                val _columnIndexOfMessageCount: Int = getColumnIndexOrThrow(_stmt, "messageCount")
                val _columnIndexOfGamificationLevelIndex: Int =
                    getColumnIndexOrThrow(_stmt, "gamificationLevelIndex")
                val _columnIndexOfClientUserId: Int = getColumnIndexOrThrow(_stmt, "clientUserId")
                val _columnIndexOfDefaultAvatarBackgroundHex: Int =
                    getColumnIndexOrThrow(_stmt, "defaultAvatarBackgroundHex")
                val _columnIndexOfDefaultAvatarInitialsHex: Int =
                    getColumnIndexOrThrow(_stmt, "defaultAvatarInitialsHex")
                val _columnIndexOfDefaultAvatarImageUrl: Int =
                    getColumnIndexOrThrow(_stmt, "defaultAvatarImageUrl")
                val _columnIndexOfDescendingId: Int =
                    getColumnIndexOrThrow(_stmt, "posts_feeds_descendingId")
                val _columnIndexOfAscendingId: Int =
                    getColumnIndexOrThrow(_stmt, "posts_feeds_ascendingId")
                val _columnIndexOfDescendingId_1: Int =
                    getColumnIndexOrThrow(_stmt, "comments_feeds_descendingId")
                val _columnIndexOfAscendingId_1: Int =
                    getColumnIndexOrThrow(_stmt, "comments_feeds_ascendingId")
                // At most one row is read. If several rows shared a userId, only the first
                // returned would be mapped.
                val _result: PublicProfileEntity?
                if (_stmt.step()) {
                    val _tmpUserId: String
                    _tmpUserId = _stmt.getText(_columnIndexOfUserId)
                    val _tmpNickname: String
                    _tmpNickname = _stmt.getText(_columnIndexOfNickname)
                    val _tmpPictureUrl: String?
                    if (_stmt.isNull(_columnIndexOfPictureUrl)) {
                        _tmpPictureUrl = null
                    } else {
                        _tmpPictureUrl = _stmt.getText(_columnIndexOfPictureUrl)
                    }
                    val _tmpBio: String?
                    if (_stmt.isNull(_columnIndexOfBio)) {
                        _tmpBio = null
                    } else {
                        _tmpBio = _stmt.getText(_columnIndexOfBio)
                    }
                    val _tmpCreatedAt: Long?
                    if (_stmt.isNull(_columnIndexOfCreatedAt)) {
                        _tmpCreatedAt = null
                    } else {
                        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
                    }
                    val _tmpTags: List<ProfileTagEntity>
                    val _tmp: String
                    _tmp = _stmt.getText(_columnIndexOfTags)
                    _tmpTags = __converters.toProfileTagEntityList(_tmp)
                    val _tmpMessageCount: Int?
                    if (_stmt.isNull(_columnIndexOfMessageCount)) {
                        _tmpMessageCount = null
                    } else {
                        _tmpMessageCount = _stmt.getLong(_columnIndexOfMessageCount).toInt()
                    }
                    val _tmpGamificationLevelIndex: Int?
                    if (_stmt.isNull(_columnIndexOfGamificationLevelIndex)) {
                        _tmpGamificationLevelIndex = null
                    } else {
                        _tmpGamificationLevelIndex =
                            _stmt.getLong(_columnIndexOfGamificationLevelIndex).toInt()
                    }
                    val _tmpClientUserId: String?
                    if (_stmt.isNull(_columnIndexOfClientUserId)) {
                        _tmpClientUserId = null
                    } else {
                        _tmpClientUserId = _stmt.getText(_columnIndexOfClientUserId)
                    }
                    val _tmpDefaultAvatarBackgroundHex: String?
                    if (_stmt.isNull(_columnIndexOfDefaultAvatarBackgroundHex)) {
                        _tmpDefaultAvatarBackgroundHex = null
                    } else {
                        _tmpDefaultAvatarBackgroundHex = _stmt.getText(_columnIndexOfDefaultAvatarBackgroundHex)
                    }
                    val _tmpDefaultAvatarInitialsHex: String?
                    if (_stmt.isNull(_columnIndexOfDefaultAvatarInitialsHex)) {
                        _tmpDefaultAvatarInitialsHex = null
                    } else {
                        _tmpDefaultAvatarInitialsHex = _stmt.getText(_columnIndexOfDefaultAvatarInitialsHex)
                    }
                    val _tmpDefaultAvatarImageUrl: String?
                    if (_stmt.isNull(_columnIndexOfDefaultAvatarImageUrl)) {
                        _tmpDefaultAvatarImageUrl = null
                    } else {
                        _tmpDefaultAvatarImageUrl = _stmt.getText(_columnIndexOfDefaultAvatarImageUrl)
                    }
                    val _tmpPostsFeeds: FeedsEntity
                    val _tmpDescendingId: String?
                    if (_stmt.isNull(_columnIndexOfDescendingId)) {
                        _tmpDescendingId = null
                    } else {
                        _tmpDescendingId = _stmt.getText(_columnIndexOfDescendingId)
                    }
                    val _tmpAscendingId: String?
                    if (_stmt.isNull(_columnIndexOfAscendingId)) {
                        _tmpAscendingId = null
                    } else {
                        _tmpAscendingId = _stmt.getText(_columnIndexOfAscendingId)
                    }
                    _tmpPostsFeeds =
                        FeedsEntity(
                            descendingId = _tmpDescendingId,
                            ascendingId = _tmpAscendingId,
                        )
                    val _tmpCommentsFeeds: FeedsEntity
                    val _tmpDescendingId_1: String?
                    if (_stmt.isNull(_columnIndexOfDescendingId_1)) {
                        _tmpDescendingId_1 = null
                    } else {
                        _tmpDescendingId_1 = _stmt.getText(_columnIndexOfDescendingId_1)
                    }
                    val _tmpAscendingId_1: String?
                    if (_stmt.isNull(_columnIndexOfAscendingId_1)) {
                        _tmpAscendingId_1 = null
                    } else {
                        _tmpAscendingId_1 = _stmt.getText(_columnIndexOfAscendingId_1)
                    }
                    _tmpCommentsFeeds =
                        FeedsEntity(
                            descendingId = _tmpDescendingId_1,
                            ascendingId = _tmpAscendingId_1,
                        )
                    // Built the same way as in the unfiltered getPublicProfile, so both flows map
                    // a given row to equal entities.
                    _result =
                        PublicProfileEntity(
                            userId = _tmpUserId,
                            nickname = _tmpNickname,
                            pictureUrl = _tmpPictureUrl,
                            bio = _tmpBio,
                            postsFeeds = _tmpPostsFeeds,
                            commentsFeeds = _tmpCommentsFeeds,
                            createdAt = _tmpCreatedAt,
                            tags = _tmpTags,
                            messageCount = _tmpMessageCount,
                            gamificationLevelIndex = _tmpGamificationLevelIndex,
                            clientUserId = _tmpClientUserId,
                            defaultAvatarBackgroundHex = _tmpDefaultAvatarBackgroundHex,
                            defaultAvatarInitialsHex = _tmpDefaultAvatarInitialsHex,
                            defaultAvatarImageUrl = _tmpDefaultAvatarImageUrl,
                        )
                } else {
                    // null when no row has this userId, including after deletePublicProfile
                    // removes it.
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Deletes every row of current_user_profiles, not only the row with id 0, inside a write
     * transaction. On an empty table it changes nothing and raises no error. Observers of
     * getCurrentUserProfileFlow then receive null.
     */
    public override suspend fun deleteCurrentUserProfile(): Unit = performSuspending(__db, false, true) { _connection ->
        val _sql: String = "DELETE FROM current_user_profiles"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            // A single step executes the DELETE. A DELETE returns no rows, so the result of step()
            // is ignored.
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    /**
     * Deletes only the row whose userId matches. When none matches, nothing changes. Flows
     * watching public_profiles may run their query again afterward.
     */
    public override suspend fun deletePublicProfile(userId: String): Unit =
        performSuspending(
            __db,
            false,
            true,
        ) { _connection ->
        val _sql: String = "DELETE FROM public_profiles WHERE userId = ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            // userId fills placeholder 1 of the WHERE clause before the statement is executed.
            _stmt.bindText(_argIndex, userId)
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    /**
     * Holds the class-level list of converter classes that this DAO needs from outside.
     */
    public companion object {
        /**
         * Empty because this class creates its own Converters instance in a field initializer, so
         * no converter instance has to be supplied from outside.
         */
        public val requiredConverters: List<KClass<*>>
            get() =
                emptyList()
    }
}
