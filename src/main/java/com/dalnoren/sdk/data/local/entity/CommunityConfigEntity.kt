/*
 * Room entity for the community configuration table, with each nested settings group flattened
 * into the same row through @Embedded column prefixes. Room prepends the prefix to every inner
 * column name, so the profile lock's nickname column is stored as profileLocknickname. Nullable
 * embedded groups are read back as null when all of their columns are null.
 */
package com.dalnoren.sdk.data.local.entity

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.dalnoren.sdk.domain.model.CommunityConfig
import com.dalnoren.sdk.domain.model.Gamification
import com.dalnoren.sdk.domain.model.ProfileFieldLockState
import kotlinx.serialization.Serializable

/**
 * The id is the primary key and defaults to 0, so every row built without an explicit id shares
 * one key.
 */
@Entity(tableName = "community_configs")
data class CommunityConfigEntity(
    @PrimaryKey
    val id: Int = 0,
    val forceLoginOnStrongActions: Boolean,
    @Embedded(prefix = "gamification")
    val gamification: GamificationEntity?,
    val displayAccountAge: Boolean,
    val exposeClientUserId: Boolean = false,
    val termsAcceptanceMode: CommunityConfig.TermsAcceptanceMode = CommunityConfig.TermsAcceptanceMode.IMPLICIT,
    val showCommentsOnOtherProfiles: Boolean = false,
    val forceNicknameChoice: Boolean = false,
    @Embedded(prefix = "poweredBy")
    val poweredByOctopus: PoweredByOctopusEntity? = null,
    @Embedded(prefix = "profileLock")
    val profileFieldsLock: ProfileFieldsLockEntity = ProfileFieldsLockEntity(),
    @Embedded(prefix = "contentOptions")
    val contentOptions: ContentOptionsEntity = ContentOptionsEntity(),
    @Embedded(prefix = "consentTexts")
    val consentTexts: ConsentTextsEntity? = null
) {

    /**
     * Pairs a display type with optional light-theme and dark-theme logo URLs, and either URL may
     * be null.
     */
    data class PoweredByOctopusEntity(
        val type: Type,
        val lightLogoUrl: String? = null,
        val darkLogoUrl: String? = null
    ) {
        enum class Type {
            DEFAULT,
            CUSTOM,
            HIDDEN
        }
    }

    /**
     * Every field defaults to EDITABLE, so building this without arguments leaves nickname, avatar
     * and bio all editable.
     */
    data class ProfileFieldsLockEntity(
        val nickname: ProfileFieldLockState = ProfileFieldLockState.EDITABLE,
        val avatar: ProfileFieldLockState = ProfileFieldLockState.EDITABLE,
        val bio: ProfileFieldLockState = ProfileFieldLockState.EDITABLE
    )

    /**
     * All options default to true, so an instance built without arguments enables pictures and
     * polls and requires post text.
     */
    data class ContentOptionsEntity(
        val postEnablePictures: Boolean = true,
        val postEnablePolls: Boolean = true,
        val commentEnablePictures: Boolean = true,
        val replyEnablePictures: Boolean = true,
        val postTextRequired: Boolean = true
    )

    /**
     * Pairs a consent mode with optional text fields, and each text field defaults to null.
     */
    data class ConsentTextsEntity(
        val mode: Mode,
        val notice: String? = null,
        val termsLabel: String? = null,
        val privacyLabel: String? = null,
        val rulesLabel: String? = null,
        val singleLabel: String? = null,
        val belowText: String? = null
    ) {
        enum class Mode {
            IMPLICIT,
            MULTI_CHECKBOX,
            SINGLE_CHECKBOX
        }
    }

    @Serializable
    data class GamificationEntity(
        val pointsName: String,
        val shortenPointSingular: String,
        val shortenPointPlural: String,
        val actionsPoints: Map<Gamification.Action, Int>,
        val levels: List<LevelEntity>,
    ) {
        /**
         * Both the level name and the points needed for the next level may be null.
         */
        @Serializable
        data class LevelEntity(
            val index: Int,
            val name: String?,
            val nextLevelPoints: Int?,
            val colors: LevelColorsEntity?
        ) {
            @Serializable
            data class LevelColorsEntity(
                val light: LevelColorEntity,
                val dark: LevelColorEntity,
            ) {
                /**
                 * Background and text colors are kept as plain strings.
                 */
                @Serializable
                data class LevelColorEntity(
                    val background: String,
                    val text: String
                )
            }
        }
    }
}
