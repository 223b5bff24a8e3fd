/*
 * Stores and loads the community configuration record in the `community_configs` table through
 * Room. Writes go through one upsert adapter, which flattens the entity and its nested objects
 * into 30 columns. Reads come in two forms, a one-shot suspend call and an observing Flow. Both
 * run `SELECT *`, take only the first row, and rebuild the entity field by field. Enums are stored
 * as their constant names through private to-string and from-string helpers, which reject unknown
 * text. The gamification map and list go through the shared `converters` instance. A nullable
 * nested object is written as an all-null column group and read back as null only when its whole
 * group is null.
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
import com.dalnoren.sdk.data.local.entity.CommunityConfigEntity
import com.dalnoren.sdk.domain.model.CommunityConfig
import com.dalnoren.sdk.domain.model.Gamification
import com.dalnoren.sdk.domain.model.ProfileFieldLockState

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Implements `CommunityConfigDao` on top of a `RoomDatabase`, with every query running inside
 * Room's suspending or Flow helpers. The suppression silences warnings about unchecked casts and
 * about the underscore-prefixed local variable names used throughout the class.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class CommunityConfigDao_Impl(
  __db: RoomDatabase,
) : CommunityConfigDao {
  /**
   * Database handle passed to `performSuspending` and `createFlow`. Each DAO call opens its
   * connection through it, so this class holds no connection or statement between calls.
   */
  private val __db: RoomDatabase

  /**
   * One converter instance owned by this DAO. It turns the gamification `actionsPoints` map and
   * `levels` list into text for binding, and parses them back on read. Because it is created here,
   * `getRequiredConverters` has nothing to report.
   */
  private val converters: OctopusDatabase.Converters = OctopusDatabase.Converters()

  /**
   * The only write path in this class. `upsertCommunityConfig` hands every entity to this adapter,
   * so the insert and update statements below decide how each field lands in the table.
   */
  private val __upsertAdapterOfCommunityConfigEntity: EntityUpsertAdapter<CommunityConfigEntity>

  /**
   * Assigns the database first and then builds the adapter. Both fields are `val`s without
   * initializers, so Kotlin requires this block to set each one exactly once.
   */
  init {
    this.__db = __db
    // `EntityUpsertAdapter` pairs an insert adapter with an update adapter. It tries the insert
    // first, and if SQLite reports a primary-key or unique conflict it runs the update for the
    // same entity instead. A second upsert with the same `id` therefore replaces that row rather
    // than failing.
    this.__upsertAdapterOfCommunityConfigEntity = EntityUpsertAdapter<CommunityConfigEntity>(object : EntityInsertAdapter<CommunityConfigEntity>() {
      // Lists 30 columns and 30 placeholders in one fixed order. Nested objects are flattened with
      // their prefix glued to the field name, as in `gamificationpointsName` or
      // `consentTextsbelowText`. The bind indices below must follow this order exactly; adding or
      // moving a column means changing the SQL, both bind methods and both read paths together.
      protected override fun createQuery(): String = "INSERT INTO `community_configs` (`id`,`forceLoginOnStrongActions`,`displayAccountAge`,`exposeClientUserId`,`termsAcceptanceMode`,`showCommentsOnOtherProfiles`,`forceNicknameChoice`,`gamificationpointsName`,`gamificationshortenPointSingular`,`gamificationshortenPointPlural`,`gamificationactionsPoints`,`gamificationlevels`,`poweredBytype`,`poweredBylightLogoUrl`,`poweredBydarkLogoUrl`,`profileLocknickname`,`profileLockavatar`,`profileLockbio`,`contentOptionspostEnablePictures`,`contentOptionspostEnablePolls`,`contentOptionscommentEnablePictures`,`contentOptionsreplyEnablePictures`,`contentOptionspostTextRequired`,`consentTextsmode`,`consentTextsnotice`,`consentTextstermsLabel`,`consentTextsprivacyLabel`,`consentTextsrulesLabel`,`consentTextssingleLabel`,`consentTextsbelowText`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Binds the entity into placeholders 1 to 30 in column order. Nested nullable objects are
      // bound as whole groups, either all their columns or all nulls, which is the shape the read
      // code expects.
      protected override fun bind(statement: SQLiteStatement, entity: CommunityConfigEntity) {
        // SQLite integers are 64-bit, so the `Int` id is widened. For example, an id of 1 binds as
        // 1L and reads back exactly, because the value never leaves the `Int` range.
        statement.bindLong(1, entity.id.toLong())
        // Booleans are stored as the integers 1 and 0, since SQLite has no boolean type. The read
        // side treats any nonzero value as true.
        val _tmp: Int = if (entity.forceLoginOnStrongActions) 1 else 0
        statement.bindLong(2, _tmp.toLong())
        val _tmp_1: Int = if (entity.displayAccountAge) 1 else 0
        statement.bindLong(3, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.exposeClientUserId) 1 else 0
        statement.bindLong(4, _tmp_2.toLong())
        // The enum is stored as the text of its constant name, for example
        // `EXPLICIT_SINGLE_CHECKBOX`. Renaming a constant changes what is written and makes rows
        // written earlier unreadable by the from-string helper.
        statement.bindText(5, __converttermsAcceptanceModeToString(entity.termsAcceptanceMode))
        val _tmp_3: Int = if (entity.showCommentsOnOtherProfiles) 1 else 0
        statement.bindLong(6, _tmp_3.toLong())
        val _tmp_4: Int = if (entity.forceNicknameChoice) 1 else 0
        statement.bindLong(7, _tmp_4.toLong())
        // Gamification is optional as a whole. When present, all five of its columns get non-null
        // text; when absent, all five are bound to null. The read side treats only the all-null
        // case as a missing object.
        val _tmpGamification: CommunityConfigEntity.GamificationEntity? = entity.gamification
        if (_tmpGamification != null) {
          statement.bindText(8, _tmpGamification.pointsName)
          statement.bindText(9, _tmpGamification.shortenPointSingular)
          statement.bindText(10, _tmpGamification.shortenPointPlural)
          // The map and list are stored as single text columns. Their format is whatever the
          // `converters` methods produce, and reading them back relies on the matching `to...`
          // methods accepting that same text.
          statement.bindText(11, converters.fromActionsPointsEntityMap(_tmpGamification.actionsPoints))
          statement.bindText(12, converters.fromLevelEntityList(_tmpGamification.levels))
        } else {
          statement.bindNull(8)
          statement.bindNull(9)
          statement.bindNull(10)
          statement.bindNull(11)
          statement.bindNull(12)
        }
        // The poweredBy group writes its `type` as text whenever the object exists, while each
        // logo URL may still be null on its own. So an existing object always leaves at least
        // column 13 non-null, which lets the reader tell it apart from an absent one.
        val _tmpPoweredByOctopus: CommunityConfigEntity.PoweredByOctopusEntity? = entity.poweredByOctopus
        if (_tmpPoweredByOctopus != null) {
          statement.bindText(13, __converttypeToString(_tmpPoweredByOctopus.type))
          val _tmpLightLogoUrl: String? = _tmpPoweredByOctopus.lightLogoUrl
          // Logo URLs are nullable within the object, so each one is null-checked separately
          // instead of being bound as text unconditionally.
          if (_tmpLightLogoUrl == null) {
            statement.bindNull(14)
          } else {
            statement.bindText(14, _tmpLightLogoUrl)
          }
          val _tmpDarkLogoUrl: String? = _tmpPoweredByOctopus.darkLogoUrl
          if (_tmpDarkLogoUrl == null) {
            statement.bindNull(15)
          } else {
            statement.bindText(15, _tmpDarkLogoUrl)
          }
        } else {
          // With no poweredBy object, all three columns become null. This is the exact pattern the
          // read side maps back to a null `poweredByOctopus`.
          statement.bindNull(13)
          statement.bindNull(14)
          statement.bindNull(15)
        }
        // The profile lock object is not nullable, so its three enum fields are always bound as
        // text. Nickname, avatar and bio each use their own converter, though all three convert
        // the same way.
        val _tmpProfileFieldsLock: CommunityConfigEntity.ProfileFieldsLockEntity = entity.profileFieldsLock
        statement.bindText(16, __converterNicknameToString(_tmpProfileFieldsLock.nickname))
        statement.bindText(17, __converterAvatarToString(_tmpProfileFieldsLock.avatar))
        statement.bindText(18, __converterBioToString(_tmpProfileFieldsLock.bio))
        // Content options are also non-nullable. Their five flags are always bound as 1 or 0 in
        // columns 19 to 23.
        val _tmpContentOptions: CommunityConfigEntity.ContentOptionsEntity = entity.contentOptions
        val _tmp_5: Int = if (_tmpContentOptions.postEnablePictures) 1 else 0
        statement.bindLong(19, _tmp_5.toLong())
        val _tmp_6: Int = if (_tmpContentOptions.postEnablePolls) 1 else 0
        statement.bindLong(20, _tmp_6.toLong())
        val _tmp_7: Int = if (_tmpContentOptions.commentEnablePictures) 1 else 0
        statement.bindLong(21, _tmp_7.toLong())
        val _tmp_8: Int = if (_tmpContentOptions.replyEnablePictures) 1 else 0
        statement.bindLong(22, _tmp_8.toLong())
        val _tmp_9: Int = if (_tmpContentOptions.postTextRequired) 1 else 0
        statement.bindLong(23, _tmp_9.toLong())
        // Consent texts are optional as a whole. When present, the mode is always bound as text
        // and the six strings that follow may each be null, so a present object with only a mode
        // still has one non-null column.
        val _tmpConsentTexts: CommunityConfigEntity.ConsentTextsEntity? = entity.consentTexts
        if (_tmpConsentTexts != null) {
          statement.bindText(24, __convertmodeToString(_tmpConsentTexts.mode))
          val _tmpNotice: String? = _tmpConsentTexts.notice
          if (_tmpNotice == null) {
            statement.bindNull(25)
          } else {
            statement.bindText(25, _tmpNotice)
          }
          val _tmpTermsLabel: String? = _tmpConsentTexts.termsLabel
          if (_tmpTermsLabel == null) {
            statement.bindNull(26)
          } else {
            statement.bindText(26, _tmpTermsLabel)
          }
          val _tmpPrivacyLabel: String? = _tmpConsentTexts.privacyLabel
          if (_tmpPrivacyLabel == null) {
            statement.bindNull(27)
          } else {
            statement.bindText(27, _tmpPrivacyLabel)
          }
          val _tmpRulesLabel: String? = _tmpConsentTexts.rulesLabel
          if (_tmpRulesLabel == null) {
            statement.bindNull(28)
          } else {
            statement.bindText(28, _tmpRulesLabel)
          }
          val _tmpSingleLabel: String? = _tmpConsentTexts.singleLabel
          if (_tmpSingleLabel == null) {
            statement.bindNull(29)
          } else {
            statement.bindText(29, _tmpSingleLabel)
          }
          val _tmpBelowText: String? = _tmpConsentTexts.belowText
          if (_tmpBelowText == null) {
            statement.bindNull(30)
          } else {
            statement.bindText(30, _tmpBelowText)
          }
        } else {
          // With no consent texts, all seven columns from 24 to 30 become null. That matches the
          // all-null test the readers use to return null for `consentTexts`.
          statement.bindNull(24)
          statement.bindNull(25)
          statement.bindNull(26)
          statement.bindNull(27)
          statement.bindNull(28)
          statement.bindNull(29)
          statement.bindNull(30)
        }
      }
    }
    , object : EntityDeleteOrUpdateAdapter<CommunityConfigEntity>() {
      // Sets all 30 columns, including `id`, and selects the row with a 31st placeholder in the
      // WHERE clause. The upsert adapter uses this statement only after the insert has hit a
      // conflict.
      protected override fun createQuery(): String = "UPDATE `community_configs` SET `id` = ?,`forceLoginOnStrongActions` = ?,`displayAccountAge` = ?,`exposeClientUserId` = ?,`termsAcceptanceMode` = ?,`showCommentsOnOtherProfiles` = ?,`forceNicknameChoice` = ?,`gamificationpointsName` = ?,`gamificationshortenPointSingular` = ?,`gamificationshortenPointPlural` = ?,`gamificationactionsPoints` = ?,`gamificationlevels` = ?,`poweredBytype` = ?,`poweredBylightLogoUrl` = ?,`poweredBydarkLogoUrl` = ?,`profileLocknickname` = ?,`profileLockavatar` = ?,`profileLockbio` = ?,`contentOptionspostEnablePictures` = ?,`contentOptionspostEnablePolls` = ?,`contentOptionscommentEnablePictures` = ?,`contentOptionsreplyEnablePictures` = ?,`contentOptionspostTextRequired` = ?,`consentTextsmode` = ?,`consentTextsnotice` = ?,`consentTextstermsLabel` = ?,`consentTextsprivacyLabel` = ?,`consentTextsrulesLabel` = ?,`consentTextssingleLabel` = ?,`consentTextsbelowText` = ? WHERE `id` = ?"

      // Placeholders 1 to 30 are bound exactly as in the insert adapter above. Any change to one
      // bind method has to be mirrored in the other, or the update would write values into the
      // wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: CommunityConfigEntity) {
        statement.bindLong(1, entity.id.toLong())
        val _tmp: Int = if (entity.forceLoginOnStrongActions) 1 else 0
        statement.bindLong(2, _tmp.toLong())
        val _tmp_1: Int = if (entity.displayAccountAge) 1 else 0
        statement.bindLong(3, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.exposeClientUserId) 1 else 0
        statement.bindLong(4, _tmp_2.toLong())
        statement.bindText(5, __converttermsAcceptanceModeToString(entity.termsAcceptanceMode))
        val _tmp_3: Int = if (entity.showCommentsOnOtherProfiles) 1 else 0
        statement.bindLong(6, _tmp_3.toLong())
        val _tmp_4: Int = if (entity.forceNicknameChoice) 1 else 0
        statement.bindLong(7, _tmp_4.toLong())
        val _tmpGamification: CommunityConfigEntity.GamificationEntity? = entity.gamification
        if (_tmpGamification != null) {
          statement.bindText(8, _tmpGamification.pointsName)
          statement.bindText(9, _tmpGamification.shortenPointSingular)
          statement.bindText(10, _tmpGamification.shortenPointPlural)
          statement.bindText(11, converters.fromActionsPointsEntityMap(_tmpGamification.actionsPoints))
          statement.bindText(12, converters.fromLevelEntityList(_tmpGamification.levels))
        } else {
          statement.bindNull(8)
          statement.bindNull(9)
          statement.bindNull(10)
          statement.bindNull(11)
          statement.bindNull(12)
        }
        val _tmpPoweredByOctopus: CommunityConfigEntity.PoweredByOctopusEntity? = entity.poweredByOctopus
        if (_tmpPoweredByOctopus != null) {
          statement.bindText(13, __converttypeToString(_tmpPoweredByOctopus.type))
          val _tmpLightLogoUrl: String? = _tmpPoweredByOctopus.lightLogoUrl
          if (_tmpLightLogoUrl == null) {
            statement.bindNull(14)
          } else {
            statement.bindText(14, _tmpLightLogoUrl)
          }
          val _tmpDarkLogoUrl: String? = _tmpPoweredByOctopus.darkLogoUrl
          if (_tmpDarkLogoUrl == null) {
            statement.bindNull(15)
          } else {
            statement.bindText(15, _tmpDarkLogoUrl)
          }
        } else {
          statement.bindNull(13)
          statement.bindNull(14)
          statement.bindNull(15)
        }
        val _tmpProfileFieldsLock: CommunityConfigEntity.ProfileFieldsLockEntity = entity.profileFieldsLock
        statement.bindText(16, __converterNicknameToString(_tmpProfileFieldsLock.nickname))
        statement.bindText(17, __converterAvatarToString(_tmpProfileFieldsLock.avatar))
        statement.bindText(18, __converterBioToString(_tmpProfileFieldsLock.bio))
        val _tmpContentOptions: CommunityConfigEntity.ContentOptionsEntity = entity.contentOptions
        val _tmp_5: Int = if (_tmpContentOptions.postEnablePictures) 1 else 0
        statement.bindLong(19, _tmp_5.toLong())
        val _tmp_6: Int = if (_tmpContentOptions.postEnablePolls) 1 else 0
        statement.bindLong(20, _tmp_6.toLong())
        val _tmp_7: Int = if (_tmpContentOptions.commentEnablePictures) 1 else 0
        statement.bindLong(21, _tmp_7.toLong())
        val _tmp_8: Int = if (_tmpContentOptions.replyEnablePictures) 1 else 0
        statement.bindLong(22, _tmp_8.toLong())
        val _tmp_9: Int = if (_tmpContentOptions.postTextRequired) 1 else 0
        statement.bindLong(23, _tmp_9.toLong())
        val _tmpConsentTexts: CommunityConfigEntity.ConsentTextsEntity? = entity.consentTexts
        if (_tmpConsentTexts != null) {
          statement.bindText(24, __convertmodeToString(_tmpConsentTexts.mode))
          val _tmpNotice: String? = _tmpConsentTexts.notice
          if (_tmpNotice == null) {
            statement.bindNull(25)
          } else {
            statement.bindText(25, _tmpNotice)
          }
          val _tmpTermsLabel: String? = _tmpConsentTexts.termsLabel
          if (_tmpTermsLabel == null) {
            statement.bindNull(26)
          } else {
            statement.bindText(26, _tmpTermsLabel)
          }
          val _tmpPrivacyLabel: String? = _tmpConsentTexts.privacyLabel
          if (_tmpPrivacyLabel == null) {
            statement.bindNull(27)
          } else {
            statement.bindText(27, _tmpPrivacyLabel)
          }
          val _tmpRulesLabel: String? = _tmpConsentTexts.rulesLabel
          if (_tmpRulesLabel == null) {
            statement.bindNull(28)
          } else {
            statement.bindText(28, _tmpRulesLabel)
          }
          val _tmpSingleLabel: String? = _tmpConsentTexts.singleLabel
          if (_tmpSingleLabel == null) {
            statement.bindNull(29)
          } else {
            statement.bindText(29, _tmpSingleLabel)
          }
          val _tmpBelowText: String? = _tmpConsentTexts.belowText
          if (_tmpBelowText == null) {
            statement.bindNull(30)
          } else {
            statement.bindText(30, _tmpBelowText)
          }
        } else {
          statement.bindNull(24)
          statement.bindNull(25)
          statement.bindNull(26)
          statement.bindNull(27)
          statement.bindNull(28)
          statement.bindNull(29)
          statement.bindNull(30)
        }
        // The WHERE id gets the same value as placeholder 1, so the statement rewrites every
        // column of the row that has this id and leaves the id itself unchanged. If no row
        // matches, nothing is updated.
        statement.bindLong(31, entity.id.toLong())
      }
    }
    )
  }

  /**
   * Runs the upsert as a write (`isReadOnly` false) inside a transaction (`inTransaction` true),
   * suspending the caller until it finishes. Any failure from SQLite or the converters is thrown
   * to the caller.
   */
  public override suspend fun upsertCommunityConfig(config: CommunityConfigEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfCommunityConfigEntity.upsert(_connection, config)
  }

  /**
   * Returns the stored configuration, or null when the table has no rows. Each call prepares and
   * closes its own statement, so repeated calls share no cursor state.
   */
  public override suspend fun getCommunityConfig(): CommunityConfigEntity? {
    // Has no WHERE and no ORDER BY, and the code below steps only once. So at most one row is
    // returned, and any further rows in the table are ignored.
    val _sql: String = "SELECT * FROM community_configs"
    // Runs read-only (`isReadOnly` true) and inside a transaction (`inTransaction` true). The
    // block's value becomes the method's return value.
    return performSuspending(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Looks up each column index by name before reading. `getColumnIndexOrThrow` throws if a
        // name is missing from the result, so a table lacking any of these 30 columns fails here,
        // before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfForceLoginOnStrongActions: Int = getColumnIndexOrThrow(_stmt, "forceLoginOnStrongActions")
        val _columnIndexOfDisplayAccountAge: Int = getColumnIndexOrThrow(_stmt, "displayAccountAge")
        val _columnIndexOfExposeClientUserId: Int = getColumnIndexOrThrow(_stmt, "exposeClientUserId")
        val _columnIndexOfTermsAcceptanceMode: Int = getColumnIndexOrThrow(_stmt, "termsAcceptanceMode")
        val _columnIndexOfShowCommentsOnOtherProfiles: Int = getColumnIndexOrThrow(_stmt, "showCommentsOnOtherProfiles")
        val _columnIndexOfForceNicknameChoice: Int = getColumnIndexOrThrow(_stmt, "forceNicknameChoice")
        val _columnIndexOfPointsName: Int = getColumnIndexOrThrow(_stmt, "gamificationpointsName")
        val _columnIndexOfShortenPointSingular: Int = getColumnIndexOrThrow(_stmt, "gamificationshortenPointSingular")
        val _columnIndexOfShortenPointPlural: Int = getColumnIndexOrThrow(_stmt, "gamificationshortenPointPlural")
        val _columnIndexOfActionsPoints: Int = getColumnIndexOrThrow(_stmt, "gamificationactionsPoints")
        val _columnIndexOfLevels: Int = getColumnIndexOrThrow(_stmt, "gamificationlevels")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "poweredBytype")
        val _columnIndexOfLightLogoUrl: Int = getColumnIndexOrThrow(_stmt, "poweredBylightLogoUrl")
        val _columnIndexOfDarkLogoUrl: Int = getColumnIndexOrThrow(_stmt, "poweredBydarkLogoUrl")
        val _columnIndexOfNickname: Int = getColumnIndexOrThrow(_stmt, "profileLocknickname")
        val _columnIndexOfAvatar: Int = getColumnIndexOrThrow(_stmt, "profileLockavatar")
        val _columnIndexOfBio: Int = getColumnIndexOrThrow(_stmt, "profileLockbio")
        val _columnIndexOfPostEnablePictures: Int = getColumnIndexOrThrow(_stmt, "contentOptionspostEnablePictures")
        val _columnIndexOfPostEnablePolls: Int = getColumnIndexOrThrow(_stmt, "contentOptionspostEnablePolls")
        val _columnIndexOfCommentEnablePictures: Int = getColumnIndexOrThrow(_stmt, "contentOptionscommentEnablePictures")
        val _columnIndexOfReplyEnablePictures: Int = getColumnIndexOrThrow(_stmt, "contentOptionsreplyEnablePictures")
        val _columnIndexOfPostTextRequired: Int = getColumnIndexOrThrow(_stmt, "contentOptionspostTextRequired")
        val _columnIndexOfMode: Int = getColumnIndexOrThrow(_stmt, "consentTextsmode")
        val _columnIndexOfNotice: Int = getColumnIndexOrThrow(_stmt, "consentTextsnotice")
        val _columnIndexOfTermsLabel: Int = getColumnIndexOrThrow(_stmt, "consentTextstermsLabel")
        val _columnIndexOfPrivacyLabel: Int = getColumnIndexOrThrow(_stmt, "consentTextsprivacyLabel")
        val _columnIndexOfRulesLabel: Int = getColumnIndexOrThrow(_stmt, "consentTextsrulesLabel")
        val _columnIndexOfSingleLabel: Int = getColumnIndexOrThrow(_stmt, "consentTextssingleLabel")
        val _columnIndexOfBelowText: Int = getColumnIndexOrThrow(_stmt, "consentTextsbelowText")
        // Assigned exactly once, either from the first row or as null, and returned as the last
        // expression of the block.
        val _result: CommunityConfigEntity?
        if (_stmt.step()) {
          // Reached only when `step()` found a row; every field below is read from that single
          // row.
          val _tmpId: Int
          // `toInt()` keeps only the low 32 bits of the stored Long. Ids written by this class
          // come from an `Int`, so they round-trip unchanged.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpForceLoginOnStrongActions: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfForceLoginOnStrongActions).toInt()
          // Any nonzero integer counts as true. A stored 1 or even 2 reads as true, and only 0
          // reads as false.
          _tmpForceLoginOnStrongActions = _tmp != 0
          val _tmpDisplayAccountAge: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfDisplayAccountAge).toInt()
          _tmpDisplayAccountAge = _tmp_1 != 0
          val _tmpExposeClientUserId: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfExposeClientUserId).toInt()
          _tmpExposeClientUserId = _tmp_2 != 0
          val _tmpTermsAcceptanceMode: CommunityConfig.TermsAcceptanceMode
          // Reads the column as text and maps it to the enum. Text that matches no constant name
          // makes the helper throw `IllegalArgumentException`, which aborts the read.
          _tmpTermsAcceptanceMode = __converttermsAcceptanceModeFromString(_stmt.getText(_columnIndexOfTermsAcceptanceMode))
          val _tmpShowCommentsOnOtherProfiles: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfShowCommentsOnOtherProfiles).toInt()
          _tmpShowCommentsOnOtherProfiles = _tmp_3 != 0
          val _tmpForceNicknameChoice: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfForceNicknameChoice).toInt()
          _tmpForceNicknameChoice = _tmp_4 != 0
          // Yields null only when all five gamification columns are null, mirroring how the writer
          // stores an absent object. If at least one of them holds a value, the object is rebuilt
          // from all five.
          val _tmpGamification: CommunityConfigEntity.GamificationEntity?
          if (_stmt.isNull(_columnIndexOfPointsName) && _stmt.isNull(_columnIndexOfShortenPointSingular) && _stmt.isNull(_columnIndexOfShortenPointPlural) && _stmt.isNull(_columnIndexOfActionsPoints) && _stmt.isNull(_columnIndexOfLevels)) {
            _tmpGamification = null
          } else {
            val _tmpPointsName: String
            _tmpPointsName = _stmt.getText(_columnIndexOfPointsName)
            val _tmpShortenPointSingular: String
            _tmpShortenPointSingular = _stmt.getText(_columnIndexOfShortenPointSingular)
            val _tmpShortenPointPlural: String
            _tmpShortenPointPlural = _stmt.getText(_columnIndexOfShortenPointPlural)
            val _tmpActionsPoints: Map<Gamification.Action, Int>
            val _tmp_5: String
            _tmp_5 = _stmt.getText(_columnIndexOfActionsPoints)
            // Parses the stored map text with the same `converters` instance that serialized it on
            // write.
            _tmpActionsPoints = converters.toActionsPointsEntityMap(_tmp_5)
            val _tmpLevels: List<CommunityConfigEntity.GamificationEntity.LevelEntity>
            val _tmp_6: String
            _tmp_6 = _stmt.getText(_columnIndexOfLevels)
            _tmpLevels = converters.toLevelEntityList(_tmp_6)
            _tmpGamification = CommunityConfigEntity.GamificationEntity(
                pointsName = _tmpPointsName,
                shortenPointSingular = _tmpShortenPointSingular,
                shortenPointPlural = _tmpShortenPointPlural,
                actionsPoints = _tmpActionsPoints,
                levels = _tmpLevels,
              )
          }
          // The poweredBy object is null only when type and both logo URLs are null. Otherwise the
          // type is read and each logo is filled in only if its own column is non-null.
          val _tmpPoweredByOctopus: CommunityConfigEntity.PoweredByOctopusEntity?
          val _tmpType: CommunityConfigEntity.PoweredByOctopusEntity.Type
          if (_stmt.isNull(_columnIndexOfType) && _stmt.isNull(_columnIndexOfLightLogoUrl) && _stmt.isNull(_columnIndexOfDarkLogoUrl)) {
            _tmpPoweredByOctopus = null
          } else {
            // The type text must be one of `DEFAULT`, `CUSTOM` or `HIDDEN`; any other value throws
            // from `__converttypeFromString`.
            _tmpType = __converttypeFromString(_stmt.getText(_columnIndexOfType))
            // Each logo URL is checked for null on its own, so a row holding only a dark logo
            // gives a light logo of null and a dark logo with its text.
            val _tmpLightLogoUrl: String?
            if (_stmt.isNull(_columnIndexOfLightLogoUrl)) {
              _tmpLightLogoUrl = null
            } else {
              _tmpLightLogoUrl = _stmt.getText(_columnIndexOfLightLogoUrl)
            }
            val _tmpDarkLogoUrl: String?
            if (_stmt.isNull(_columnIndexOfDarkLogoUrl)) {
              _tmpDarkLogoUrl = null
            } else {
              _tmpDarkLogoUrl = _stmt.getText(_columnIndexOfDarkLogoUrl)
            }
            _tmpPoweredByOctopus = CommunityConfigEntity.PoweredByOctopusEntity(
                type = _tmpType,
                lightLogoUrl = _tmpLightLogoUrl,
                darkLogoUrl = _tmpDarkLogoUrl,
              )
          }
          // The profile lock is always built, because the writer always stores its three columns.
          // Each column is read as text and converted by its own helper.
          val _tmpProfileFieldsLock: CommunityConfigEntity.ProfileFieldsLockEntity
          val _tmpNickname: ProfileFieldLockState
          val _tmp_7: String
          _tmp_7 = _stmt.getText(_columnIndexOfNickname)
          _tmpNickname = __converterNicknameFromString(_tmp_7)
          val _tmpAvatar: ProfileFieldLockState
          val _tmp_8: String
          _tmp_8 = _stmt.getText(_columnIndexOfAvatar)
          _tmpAvatar = __converterAvatarFromString(_tmp_8)
          val _tmpBio: ProfileFieldLockState
          val _tmp_9: String
          _tmp_9 = _stmt.getText(_columnIndexOfBio)
          _tmpBio = __converterBioFromString(_tmp_9)
          // Passed positionally, so the arguments must stay in the order nickname, avatar, bio.
          // Reordering the constructor's parameters would silently swap the values.
          _tmpProfileFieldsLock = CommunityConfigEntity.ProfileFieldsLockEntity(_tmpNickname, _tmpAvatar, _tmpBio)
          // The five content flags are always present and are decoded with the same
          // nonzero-is-true rule used for the top-level booleans.
          val _tmpContentOptions: CommunityConfigEntity.ContentOptionsEntity
          val _tmpPostEnablePictures: Boolean
          val _tmp_10: Int
          _tmp_10 = _stmt.getLong(_columnIndexOfPostEnablePictures).toInt()
          _tmpPostEnablePictures = _tmp_10 != 0
          val _tmpPostEnablePolls: Boolean
          val _tmp_11: Int
          _tmp_11 = _stmt.getLong(_columnIndexOfPostEnablePolls).toInt()
          _tmpPostEnablePolls = _tmp_11 != 0
          val _tmpCommentEnablePictures: Boolean
          val _tmp_12: Int
          _tmp_12 = _stmt.getLong(_columnIndexOfCommentEnablePictures).toInt()
          _tmpCommentEnablePictures = _tmp_12 != 0
          val _tmpReplyEnablePictures: Boolean
          val _tmp_13: Int
          _tmp_13 = _stmt.getLong(_columnIndexOfReplyEnablePictures).toInt()
          _tmpReplyEnablePictures = _tmp_13 != 0
          val _tmpPostTextRequired: Boolean
          val _tmp_14: Int
          _tmp_14 = _stmt.getLong(_columnIndexOfPostTextRequired).toInt()
          _tmpPostTextRequired = _tmp_14 != 0
          _tmpContentOptions = CommunityConfigEntity.ContentOptionsEntity(
              postEnablePictures = _tmpPostEnablePictures,
              postEnablePolls = _tmpPostEnablePolls,
              commentEnablePictures = _tmpCommentEnablePictures,
              replyEnablePictures = _tmpReplyEnablePictures,
              postTextRequired = _tmpPostTextRequired,
            )
          // The consent texts are null only when all seven columns are null. A row with only a
          // mode set still yields an object whose six strings are null.
          val _tmpConsentTexts: CommunityConfigEntity.ConsentTextsEntity?
          val _tmpMode: CommunityConfigEntity.ConsentTextsEntity.Mode
          if (_stmt.isNull(_columnIndexOfMode) && _stmt.isNull(_columnIndexOfNotice) && _stmt.isNull(_columnIndexOfTermsLabel) && _stmt.isNull(_columnIndexOfPrivacyLabel) && _stmt.isNull(_columnIndexOfRulesLabel) && _stmt.isNull(_columnIndexOfSingleLabel) && _stmt.isNull(_columnIndexOfBelowText)) {
            _tmpConsentTexts = null
          } else {
            // The mode text must be `IMPLICIT`, `MULTI_CHECKBOX` or `SINGLE_CHECKBOX`; the
            // `EXPLICIT_`-prefixed names used for terms acceptance would throw here.
            _tmpMode = __convertmodeFromString(_stmt.getText(_columnIndexOfMode))
            val _tmpNotice: String?
            if (_stmt.isNull(_columnIndexOfNotice)) {
              _tmpNotice = null
            } else {
              _tmpNotice = _stmt.getText(_columnIndexOfNotice)
            }
            val _tmpTermsLabel: String?
            if (_stmt.isNull(_columnIndexOfTermsLabel)) {
              _tmpTermsLabel = null
            } else {
              _tmpTermsLabel = _stmt.getText(_columnIndexOfTermsLabel)
            }
            val _tmpPrivacyLabel: String?
            if (_stmt.isNull(_columnIndexOfPrivacyLabel)) {
              _tmpPrivacyLabel = null
            } else {
              _tmpPrivacyLabel = _stmt.getText(_columnIndexOfPrivacyLabel)
            }
            val _tmpRulesLabel: String?
            if (_stmt.isNull(_columnIndexOfRulesLabel)) {
              _tmpRulesLabel = null
            } else {
              _tmpRulesLabel = _stmt.getText(_columnIndexOfRulesLabel)
            }
            val _tmpSingleLabel: String?
            if (_stmt.isNull(_columnIndexOfSingleLabel)) {
              _tmpSingleLabel = null
            } else {
              _tmpSingleLabel = _stmt.getText(_columnIndexOfSingleLabel)
            }
            val _tmpBelowText: String?
            if (_stmt.isNull(_columnIndexOfBelowText)) {
              _tmpBelowText = null
            } else {
              _tmpBelowText = _stmt.getText(_columnIndexOfBelowText)
            }
            _tmpConsentTexts = CommunityConfigEntity.ConsentTextsEntity(
                mode = _tmpMode,
                notice = _tmpNotice,
                termsLabel = _tmpTermsLabel,
                privacyLabel = _tmpPrivacyLabel,
                rulesLabel = _tmpRulesLabel,
                singleLabel = _tmpSingleLabel,
                belowText = _tmpBelowText,
              )
          }
          // Uses named arguments, so the order differs from the column order without harm. The
          // nested objects built above are placed directly into the entity.
          _result = CommunityConfigEntity(
              id = _tmpId,
              forceLoginOnStrongActions = _tmpForceLoginOnStrongActions,
              gamification = _tmpGamification,
              displayAccountAge = _tmpDisplayAccountAge,
              exposeClientUserId = _tmpExposeClientUserId,
              termsAcceptanceMode = _tmpTermsAcceptanceMode,
              showCommentsOnOtherProfiles = _tmpShowCommentsOnOtherProfiles,
              forceNicknameChoice = _tmpForceNicknameChoice,
              poweredByOctopus = _tmpPoweredByOctopus,
              profileFieldsLock = _tmpProfileFieldsLock,
              contentOptions = _tmpContentOptions,
              consentTexts = _tmpConsentTexts,
            )
        } else {
          // An empty table leaves `step()` false, and the method then returns null instead of
          // throwing.
          _result = null
        }
        _result
      } finally {
        // The statement is closed even when a converter or column lookup throws, so a failed read
        // leaves no open statement behind.
        _stmt.close()
      }
    }
  }

  /**
   * Same single-row read as `getCommunityConfig`, but delivered as a Flow that emits again
   * whenever the observed table changes. It emits null while the table is empty.
   */
  public override fun getCommunityConfigFlow(): Flow<CommunityConfigEntity?> {
    val _sql: String = "SELECT * FROM community_configs"
    // Watches the `community_configs` table and reruns this block on each change. Collectors
    // therefore see fresh values after every upsert. The block runs inside a transaction
    // (`inTransaction` true).
    return createFlow(__db, true, arrayOf<String>("community_configs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indices are resolved again on every rerun, because each emission prepares a new
        // statement.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfForceLoginOnStrongActions: Int = getColumnIndexOrThrow(_stmt, "forceLoginOnStrongActions")
        val _columnIndexOfDisplayAccountAge: Int = getColumnIndexOrThrow(_stmt, "displayAccountAge")
        val _columnIndexOfExposeClientUserId: Int = getColumnIndexOrThrow(_stmt, "exposeClientUserId")
        val _columnIndexOfTermsAcceptanceMode: Int = getColumnIndexOrThrow(_stmt, "termsAcceptanceMode")
        val _columnIndexOfShowCommentsOnOtherProfiles: Int = getColumnIndexOrThrow(_stmt, "showCommentsOnOtherProfiles")
        val _columnIndexOfForceNicknameChoice: Int = getColumnIndexOrThrow(_stmt, "forceNicknameChoice")
        val _columnIndexOfPointsName: Int = getColumnIndexOrThrow(_stmt, "gamificationpointsName")
        val _columnIndexOfShortenPointSingular: Int = getColumnIndexOrThrow(_stmt, "gamificationshortenPointSingular")
        val _columnIndexOfShortenPointPlural: Int = getColumnIndexOrThrow(_stmt, "gamificationshortenPointPlural")
        val _columnIndexOfActionsPoints: Int = getColumnIndexOrThrow(_stmt, "gamificationactionsPoints")
        val _columnIndexOfLevels: Int = getColumnIndexOrThrow(_stmt, "gamificationlevels")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "poweredBytype")
        val _columnIndexOfLightLogoUrl: Int = getColumnIndexOrThrow(_stmt, "poweredBylightLogoUrl")
        val _columnIndexOfDarkLogoUrl: Int = getColumnIndexOrThrow(_stmt, "poweredBydarkLogoUrl")
        val _columnIndexOfNickname: Int = getColumnIndexOrThrow(_stmt, "profileLocknickname")
        val _columnIndexOfAvatar: Int = getColumnIndexOrThrow(_stmt, "profileLockavatar")
        val _columnIndexOfBio: Int = getColumnIndexOrThrow(_stmt, "profileLockbio")
        val _columnIndexOfPostEnablePictures: Int = getColumnIndexOrThrow(_stmt, "contentOptionspostEnablePictures")
        val _columnIndexOfPostEnablePolls: Int = getColumnIndexOrThrow(_stmt, "contentOptionspostEnablePolls")
        val _columnIndexOfCommentEnablePictures: Int = getColumnIndexOrThrow(_stmt, "contentOptionscommentEnablePictures")
        val _columnIndexOfReplyEnablePictures: Int = getColumnIndexOrThrow(_stmt, "contentOptionsreplyEnablePictures")
        val _columnIndexOfPostTextRequired: Int = getColumnIndexOrThrow(_stmt, "contentOptionspostTextRequired")
        val _columnIndexOfMode: Int = getColumnIndexOrThrow(_stmt, "consentTextsmode")
        val _columnIndexOfNotice: Int = getColumnIndexOrThrow(_stmt, "consentTextsnotice")
        val _columnIndexOfTermsLabel: Int = getColumnIndexOrThrow(_stmt, "consentTextstermsLabel")
        val _columnIndexOfPrivacyLabel: Int = getColumnIndexOrThrow(_stmt, "consentTextsprivacyLabel")
        val _columnIndexOfRulesLabel: Int = getColumnIndexOrThrow(_stmt, "consentTextsrulesLabel")
        val _columnIndexOfSingleLabel: Int = getColumnIndexOrThrow(_stmt, "consentTextssingleLabel")
        val _columnIndexOfBelowText: Int = getColumnIndexOrThrow(_stmt, "consentTextsbelowText")
        // Built by the same rules as in `getCommunityConfig`, so any change to the column mapping
        // must be made in both blocks.
        val _result: CommunityConfigEntity?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpForceLoginOnStrongActions: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfForceLoginOnStrongActions).toInt()
          _tmpForceLoginOnStrongActions = _tmp != 0
          val _tmpDisplayAccountAge: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfDisplayAccountAge).toInt()
          _tmpDisplayAccountAge = _tmp_1 != 0
          val _tmpExposeClientUserId: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfExposeClientUserId).toInt()
          _tmpExposeClientUserId = _tmp_2 != 0
          val _tmpTermsAcceptanceMode: CommunityConfig.TermsAcceptanceMode
          _tmpTermsAcceptanceMode = __converttermsAcceptanceModeFromString(_stmt.getText(_columnIndexOfTermsAcceptanceMode))
          val _tmpShowCommentsOnOtherProfiles: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfShowCommentsOnOtherProfiles).toInt()
          _tmpShowCommentsOnOtherProfiles = _tmp_3 != 0
          val _tmpForceNicknameChoice: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfForceNicknameChoice).toInt()
          _tmpForceNicknameChoice = _tmp_4 != 0
          // As in the one-shot read, gamification is null only when all five of its columns are
          // null.
          val _tmpGamification: CommunityConfigEntity.GamificationEntity?
          if (_stmt.isNull(_columnIndexOfPointsName) && _stmt.isNull(_columnIndexOfShortenPointSingular) && _stmt.isNull(_columnIndexOfShortenPointPlural) && _stmt.isNull(_columnIndexOfActionsPoints) && _stmt.isNull(_columnIndexOfLevels)) {
            _tmpGamification = null
          } else {
            val _tmpPointsName: String
            _tmpPointsName = _stmt.getText(_columnIndexOfPointsName)
            val _tmpShortenPointSingular: String
            _tmpShortenPointSingular = _stmt.getText(_columnIndexOfShortenPointSingular)
            val _tmpShortenPointPlural: String
            _tmpShortenPointPlural = _stmt.getText(_columnIndexOfShortenPointPlural)
            val _tmpActionsPoints: Map<Gamification.Action, Int>
            val _tmp_5: String
            _tmp_5 = _stmt.getText(_columnIndexOfActionsPoints)
            _tmpActionsPoints = converters.toActionsPointsEntityMap(_tmp_5)
            val _tmpLevels: List<CommunityConfigEntity.GamificationEntity.LevelEntity>
            val _tmp_6: String
            _tmp_6 = _stmt.getText(_columnIndexOfLevels)
            _tmpLevels = converters.toLevelEntityList(_tmp_6)
            _tmpGamification = CommunityConfigEntity.GamificationEntity(
                pointsName = _tmpPointsName,
                shortenPointSingular = _tmpShortenPointSingular,
                shortenPointPlural = _tmpShortenPointPlural,
                actionsPoints = _tmpActionsPoints,
                levels = _tmpLevels,
              )
          }
          // As above, poweredBy is null only when type and both logo URLs are null; otherwise the
          // type text must convert.
          val _tmpPoweredByOctopus: CommunityConfigEntity.PoweredByOctopusEntity?
          val _tmpType: CommunityConfigEntity.PoweredByOctopusEntity.Type
          if (_stmt.isNull(_columnIndexOfType) && _stmt.isNull(_columnIndexOfLightLogoUrl) && _stmt.isNull(_columnIndexOfDarkLogoUrl)) {
            _tmpPoweredByOctopus = null
          } else {
            _tmpType = __converttypeFromString(_stmt.getText(_columnIndexOfType))
            val _tmpLightLogoUrl: String?
            if (_stmt.isNull(_columnIndexOfLightLogoUrl)) {
              _tmpLightLogoUrl = null
            } else {
              _tmpLightLogoUrl = _stmt.getText(_columnIndexOfLightLogoUrl)
            }
            val _tmpDarkLogoUrl: String?
            if (_stmt.isNull(_columnIndexOfDarkLogoUrl)) {
              _tmpDarkLogoUrl = null
            } else {
              _tmpDarkLogoUrl = _stmt.getText(_columnIndexOfDarkLogoUrl)
            }
            _tmpPoweredByOctopus = CommunityConfigEntity.PoweredByOctopusEntity(
                type = _tmpType,
                lightLogoUrl = _tmpLightLogoUrl,
                darkLogoUrl = _tmpDarkLogoUrl,
              )
          }
          val _tmpProfileFieldsLock: CommunityConfigEntity.ProfileFieldsLockEntity
          val _tmpNickname: ProfileFieldLockState
          val _tmp_7: String
          _tmp_7 = _stmt.getText(_columnIndexOfNickname)
          _tmpNickname = __converterNicknameFromString(_tmp_7)
          val _tmpAvatar: ProfileFieldLockState
          val _tmp_8: String
          _tmp_8 = _stmt.getText(_columnIndexOfAvatar)
          _tmpAvatar = __converterAvatarFromString(_tmp_8)
          val _tmpBio: ProfileFieldLockState
          val _tmp_9: String
          _tmp_9 = _stmt.getText(_columnIndexOfBio)
          _tmpBio = __converterBioFromString(_tmp_9)
          // Positional order nickname, avatar, bio must match the constructor, as in the one-shot
          // read.
          _tmpProfileFieldsLock = CommunityConfigEntity.ProfileFieldsLockEntity(_tmpNickname, _tmpAvatar, _tmpBio)
          val _tmpContentOptions: CommunityConfigEntity.ContentOptionsEntity
          val _tmpPostEnablePictures: Boolean
          val _tmp_10: Int
          _tmp_10 = _stmt.getLong(_columnIndexOfPostEnablePictures).toInt()
          _tmpPostEnablePictures = _tmp_10 != 0
          val _tmpPostEnablePolls: Boolean
          val _tmp_11: Int
          _tmp_11 = _stmt.getLong(_columnIndexOfPostEnablePolls).toInt()
          _tmpPostEnablePolls = _tmp_11 != 0
          val _tmpCommentEnablePictures: Boolean
          val _tmp_12: Int
          _tmp_12 = _stmt.getLong(_columnIndexOfCommentEnablePictures).toInt()
          _tmpCommentEnablePictures = _tmp_12 != 0
          val _tmpReplyEnablePictures: Boolean
          val _tmp_13: Int
          _tmp_13 = _stmt.getLong(_columnIndexOfReplyEnablePictures).toInt()
          _tmpReplyEnablePictures = _tmp_13 != 0
          val _tmpPostTextRequired: Boolean
          val _tmp_14: Int
          _tmp_14 = _stmt.getLong(_columnIndexOfPostTextRequired).toInt()
          _tmpPostTextRequired = _tmp_14 != 0
          _tmpContentOptions = CommunityConfigEntity.ContentOptionsEntity(
              postEnablePictures = _tmpPostEnablePictures,
              postEnablePolls = _tmpPostEnablePolls,
              commentEnablePictures = _tmpCommentEnablePictures,
              replyEnablePictures = _tmpReplyEnablePictures,
              postTextRequired = _tmpPostTextRequired,
            )
          // As in the one-shot read, consent texts are null only when all seven columns are null.
          val _tmpConsentTexts: CommunityConfigEntity.ConsentTextsEntity?
          val _tmpMode: CommunityConfigEntity.ConsentTextsEntity.Mode
          if (_stmt.isNull(_columnIndexOfMode) && _stmt.isNull(_columnIndexOfNotice) && _stmt.isNull(_columnIndexOfTermsLabel) && _stmt.isNull(_columnIndexOfPrivacyLabel) && _stmt.isNull(_columnIndexOfRulesLabel) && _stmt.isNull(_columnIndexOfSingleLabel) && _stmt.isNull(_columnIndexOfBelowText)) {
            _tmpConsentTexts = null
          } else {
            _tmpMode = __convertmodeFromString(_stmt.getText(_columnIndexOfMode))
            val _tmpNotice: String?
            if (_stmt.isNull(_columnIndexOfNotice)) {
              _tmpNotice = null
            } else {
              _tmpNotice = _stmt.getText(_columnIndexOfNotice)
            }
            val _tmpTermsLabel: String?
            if (_stmt.isNull(_columnIndexOfTermsLabel)) {
              _tmpTermsLabel = null
            } else {
              _tmpTermsLabel = _stmt.getText(_columnIndexOfTermsLabel)
            }
            val _tmpPrivacyLabel: String?
            if (_stmt.isNull(_columnIndexOfPrivacyLabel)) {
              _tmpPrivacyLabel = null
            } else {
              _tmpPrivacyLabel = _stmt.getText(_columnIndexOfPrivacyLabel)
            }
            val _tmpRulesLabel: String?
            if (_stmt.isNull(_columnIndexOfRulesLabel)) {
              _tmpRulesLabel = null
            } else {
              _tmpRulesLabel = _stmt.getText(_columnIndexOfRulesLabel)
            }
            val _tmpSingleLabel: String?
            if (_stmt.isNull(_columnIndexOfSingleLabel)) {
              _tmpSingleLabel = null
            } else {
              _tmpSingleLabel = _stmt.getText(_columnIndexOfSingleLabel)
            }
            val _tmpBelowText: String?
            if (_stmt.isNull(_columnIndexOfBelowText)) {
              _tmpBelowText = null
            } else {
              _tmpBelowText = _stmt.getText(_columnIndexOfBelowText)
            }
            _tmpConsentTexts = CommunityConfigEntity.ConsentTextsEntity(
                mode = _tmpMode,
                notice = _tmpNotice,
                termsLabel = _tmpTermsLabel,
                privacyLabel = _tmpPrivacyLabel,
                rulesLabel = _tmpRulesLabel,
                singleLabel = _tmpSingleLabel,
                belowText = _tmpBelowText,
              )
          }
          _result = CommunityConfigEntity(
              id = _tmpId,
              forceLoginOnStrongActions = _tmpForceLoginOnStrongActions,
              gamification = _tmpGamification,
              displayAccountAge = _tmpDisplayAccountAge,
              exposeClientUserId = _tmpExposeClientUserId,
              termsAcceptanceMode = _tmpTermsAcceptanceMode,
              showCommentsOnOtherProfiles = _tmpShowCommentsOnOtherProfiles,
              forceNicknameChoice = _tmpForceNicknameChoice,
              poweredByOctopus = _tmpPoweredByOctopus,
              profileFieldsLock = _tmpProfileFieldsLock,
              contentOptions = _tmpContentOptions,
              consentTexts = _tmpConsentTexts,
            )
        } else {
          // An empty table makes this emission null, and the Flow keeps running, so a later insert
          // produces a non-null value.
          _result = null
        }
        _result
      } finally {
        // Closed after each emission's query, including when decoding throws. An exception still
        // ends the Flow's collection.
        _stmt.close()
      }
    }
  }

  /**
   * Maps each terms acceptance mode to its constant name. The `when` has no else branch, so adding
   * a constant makes this function fail to compile until it is listed here.
   */
  private fun __converttermsAcceptanceModeToString(_value: CommunityConfig.TermsAcceptanceMode): String {
    val _result: String
    _result = when (_value) {
      CommunityConfig.TermsAcceptanceMode.IMPLICIT -> "IMPLICIT"
      CommunityConfig.TermsAcceptanceMode.EXPLICIT_MULTI_CHECKBOX -> "EXPLICIT_MULTI_CHECKBOX"
      CommunityConfig.TermsAcceptanceMode.EXPLICIT_SINGLE_CHECKBOX -> "EXPLICIT_SINGLE_CHECKBOX"
    }
    return _result
  }

  /**
   * Maps the poweredBy type to `DEFAULT`, `CUSTOM` or `HIDDEN`, the same three strings
   * `__converttypeFromString` accepts.
   */
  private fun __converttypeToString(_value: CommunityConfigEntity.PoweredByOctopusEntity.Type): String {
    val _result: String
    _result = when (_value) {
      CommunityConfigEntity.PoweredByOctopusEntity.Type.DEFAULT -> "DEFAULT"
      CommunityConfigEntity.PoweredByOctopusEntity.Type.CUSTOM -> "CUSTOM"
      CommunityConfigEntity.PoweredByOctopusEntity.Type.HIDDEN -> "HIDDEN"
    }
    return _result
  }

  /**
   * Nickname, avatar and bio each have their own copy of the same mapping. Changing one copy
   * without the others would make those columns store different text for the same state.
   */
  private fun __converterNicknameToString(_value: ProfileFieldLockState): String {
    val _result: String
    _result = when (_value) {
      ProfileFieldLockState.EDITABLE -> "EDITABLE"
      ProfileFieldLockState.READ_ONLY -> "READ_ONLY"
      ProfileFieldLockState.DISABLED -> "DISABLED"
    }
    return _result
  }

  private fun __converterAvatarToString(_value: ProfileFieldLockState): String {
    val _result: String
    _result = when (_value) {
      ProfileFieldLockState.EDITABLE -> "EDITABLE"
      ProfileFieldLockState.READ_ONLY -> "READ_ONLY"
      ProfileFieldLockState.DISABLED -> "DISABLED"
    }
    return _result
  }

  private fun __converterBioToString(_value: ProfileFieldLockState): String {
    val _result: String
    _result = when (_value) {
      ProfileFieldLockState.EDITABLE -> "EDITABLE"
      ProfileFieldLockState.READ_ONLY -> "READ_ONLY"
      ProfileFieldLockState.DISABLED -> "DISABLED"
    }
    return _result
  }

  /**
   * Stores consent modes without the `EXPLICIT_` prefix used by the terms acceptance mode. The two
   * enums share the value `IMPLICIT` but are stored in separate columns and are not
   * interchangeable.
   */
  private fun __convertmodeToString(_value: CommunityConfigEntity.ConsentTextsEntity.Mode): String {
    val _result: String
    _result = when (_value) {
      CommunityConfigEntity.ConsentTextsEntity.Mode.IMPLICIT -> "IMPLICIT"
      CommunityConfigEntity.ConsentTextsEntity.Mode.MULTI_CHECKBOX -> "MULTI_CHECKBOX"
      CommunityConfigEntity.ConsentTextsEntity.Mode.SINGLE_CHECKBOX -> "SINGLE_CHECKBOX"
    }
    return _result
  }

  /**
   * Matches exact, case-sensitive text. `EXPLICIT_MULTI_CHECKBOX` returns that constant, while
   * `implicit` or an empty string throws `IllegalArgumentException` with the offending value in
   * its message.
   */
  private fun __converttermsAcceptanceModeFromString(_value: String): CommunityConfig.TermsAcceptanceMode {
    val _result: CommunityConfig.TermsAcceptanceMode
    _result = when (_value) {
      "EXPLICIT_MULTI_CHECKBOX" -> CommunityConfig.TermsAcceptanceMode.EXPLICIT_MULTI_CHECKBOX
      "IMPLICIT" -> CommunityConfig.TermsAcceptanceMode.IMPLICIT
      "EXPLICIT_SINGLE_CHECKBOX" -> CommunityConfig.TermsAcceptanceMode.EXPLICIT_SINGLE_CHECKBOX
      else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
    }
    return _result
  }

  /**
   * Reverses `__converttypeToString`. Any stored text outside the three names throws, and that
   * makes the whole read or Flow emission fail.
   */
  private fun __converttypeFromString(_value: String): CommunityConfigEntity.PoweredByOctopusEntity.Type {
    val _result: CommunityConfigEntity.PoweredByOctopusEntity.Type
    _result = when (_value) {
      "DEFAULT" -> CommunityConfigEntity.PoweredByOctopusEntity.Type.DEFAULT
      "CUSTOM" -> CommunityConfigEntity.PoweredByOctopusEntity.Type.CUSTOM
      "HIDDEN" -> CommunityConfigEntity.PoweredByOctopusEntity.Type.HIDDEN
      else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
    }
    return _result
  }

  /**
   * Reverses the nickname to-string mapping. Unknown text, such as a lowercase `editable`, throws
   * instead of falling back to a default state.
   */
  private fun __converterNicknameFromString(_value: String): ProfileFieldLockState {
    val _result: ProfileFieldLockState
    _result = when (_value) {
      "EDITABLE" -> ProfileFieldLockState.EDITABLE
      "READ_ONLY" -> ProfileFieldLockState.READ_ONLY
      "DISABLED" -> ProfileFieldLockState.DISABLED
      else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
    }
    return _result
  }

  /**
   * Same accepted names and same throwing behaviour as the nickname helper, applied to the avatar
   * column.
   */
  private fun __converterAvatarFromString(_value: String): ProfileFieldLockState {
    val _result: ProfileFieldLockState
    _result = when (_value) {
      "EDITABLE" -> ProfileFieldLockState.EDITABLE
      "READ_ONLY" -> ProfileFieldLockState.READ_ONLY
      "DISABLED" -> ProfileFieldLockState.DISABLED
      else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
    }
    return _result
  }

  /**
   * Same accepted names and same throwing behaviour as the nickname helper, applied to the bio
   * column.
   */
  private fun __converterBioFromString(_value: String): ProfileFieldLockState {
    val _result: ProfileFieldLockState
    _result = when (_value) {
      "EDITABLE" -> ProfileFieldLockState.EDITABLE
      "READ_ONLY" -> ProfileFieldLockState.READ_ONLY
      "DISABLED" -> ProfileFieldLockState.DISABLED
      else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
    }
    return _result
  }

  /**
   * Accepts only `MULTI_CHECKBOX`, `IMPLICIT` and `SINGLE_CHECKBOX`. A stored terms-acceptance
   * name such as `EXPLICIT_MULTI_CHECKBOX` throws here.
   */
  private fun __convertmodeFromString(_value: String): CommunityConfigEntity.ConsentTextsEntity.Mode {
    val _result: CommunityConfigEntity.ConsentTextsEntity.Mode
    _result = when (_value) {
      "MULTI_CHECKBOX" -> CommunityConfigEntity.ConsentTextsEntity.Mode.MULTI_CHECKBOX
      "IMPLICIT" -> CommunityConfigEntity.ConsentTextsEntity.Mode.IMPLICIT
      "SINGLE_CHECKBOX" -> CommunityConfigEntity.ConsentTextsEntity.Mode.SINGLE_CHECKBOX
      else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
    }
    return _result
  }

  /**
   * Holds static information about the DAO class, separate from any database instance.
   */
  public companion object {
    /**
     * Returns an empty list: this DAO needs no converter class supplied from outside, because it
     * builds its own `Converters` instance in a field.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
