package com.dalnoren.sdk.data.mapper

import com.dalnoren.ApiKeyServiceProto
import com.dalnoren.consentTextsOrNull
import com.dalnoren.contentOptionsOrNull
import com.dalnoren.displayConfigOrNull
import com.dalnoren.gamificationConfigOrNull
import com.dalnoren.poweredByOctopusOrNull
import com.dalnoren.sdk.data.local.entity.CommunityConfigEntity
import com.dalnoren.sdk.domain.model.CommunityConfig
import com.dalnoren.sdk.domain.model.Gamification
import com.dalnoren.sdk.domain.model.ProfileFieldLockState
import com.dalnoren.sdk.domain.model.ProfileFieldsLock

/**
 * Holds no fields, so each call depends only on its argument.
 */
class CommunityConfigMapper {

    /**
     * Optional parts behave differently here. Gamification and consent texts stay null when the
     * entity lacks them, while a missing powered-by setting is replaced by a default.
     */
    fun toDomain(entity: CommunityConfigEntity): CommunityConfig = with(entity) {
        CommunityConfig(
            forceLoginOnStrongActions = forceLoginOnStrongActions,
            gamification = gamification?.toDomain(),
            displayAccountAge = displayAccountAge,
            poweredByOctopus = poweredByOctopus?.toDomain() ?: CommunityConfig.PoweredByOctopus.Default,
            profileFieldsLock = profileFieldsLock.toDomain(),
            contentOptions = contentOptions.toDomain(),
            exposeClientUserId = exposeClientUserId,
            termsAcceptanceMode = termsAcceptanceMode,
            showCommentsOnOtherProfiles = showCommentsOnOtherProfiles,
            forceNicknameChoice = forceNicknameChoice,
            consentTexts = consentTexts?.toDomain(),
        )
    }

    /**
     * The `when` is an expression, so it must cover every Mode value, and a new mode will not
     * compile until it is mapped. The labels may be null because blank backend strings were nulled
     * when the entity was built.
     */
    fun CommunityConfigEntity.ConsentTextsEntity.toDomain(): CommunityConfig.ConsentTexts = when (mode) {
        CommunityConfigEntity.ConsentTextsEntity.Mode.IMPLICIT ->
            CommunityConfig.ConsentTexts.Implicit(notice = notice)
        CommunityConfigEntity.ConsentTextsEntity.Mode.MULTI_CHECKBOX ->
            CommunityConfig.ConsentTexts.MultiCheckbox(
                termsLabel = termsLabel,
                privacyLabel = privacyLabel,
                rulesLabel = rulesLabel
            )
        CommunityConfigEntity.ConsentTextsEntity.Mode.SINGLE_CHECKBOX -> CommunityConfig.ConsentTexts.SingleCheckbox(
            label = singleLabel,
            belowText = belowText
        )
    }

    /**
     * Copies the three lock states one-to-one; the lock states were already resolved from proto
     * enums in the ProfileFieldLockState type.
     */
    fun CommunityConfigEntity.ProfileFieldsLockEntity.toDomain(): ProfileFieldsLock {
        return ProfileFieldsLock(
            nickname = nickname,
            avatar = avatar,
            bio = bio
        )
    }

    /**
     * The entity stores the content flags flat with post/comment/reply prefixes, and this regroups
     * them into one options object per content kind.
     */
    fun CommunityConfigEntity.ContentOptionsEntity.toDomain(): CommunityConfig.ContentOptions {
        return CommunityConfig.ContentOptions(
            post = CommunityConfig.ContentOptions.PostOptions(
                enablePictures = postEnablePictures,
                enablePolls = postEnablePolls,
                textRequired = postTextRequired,
            ),
            comment = CommunityConfig.ContentOptions.CommentOptions(
                enablePictures = commentEnablePictures,
            ),
            reply = CommunityConfig.ContentOptions.ReplyOptions(
                enablePictures = replyEnablePictures,
            ),
        )
    }

    /**
     * A CUSTOM entity with a missing URL gets an empty string, so the domain Custom type never
     * receives null logo URLs.
     */
    fun CommunityConfigEntity.PoweredByOctopusEntity.toDomain(): CommunityConfig.PoweredByOctopus {
        return when (type) {
            CommunityConfigEntity.PoweredByOctopusEntity.Type.HIDDEN -> CommunityConfig.PoweredByOctopus.Hidden
            CommunityConfigEntity.PoweredByOctopusEntity.Type.DEFAULT -> CommunityConfig.PoweredByOctopus.Default
            CommunityConfigEntity.PoweredByOctopusEntity.Type.CUSTOM -> CommunityConfig.PoweredByOctopus.Custom(
                lightLogoUrl = lightLogoUrl ?: "",
                darkLogoUrl = darkLogoUrl ?: "",
            )
        }
    }

    /**
     * Levels are keyed by their own index. With associateBy, a repeated index keeps only the last
     * level. For example, levels with indices 1, 2, 2 give a map of two entries, and the later
     * index-2 level wins.
     */
    fun CommunityConfigEntity.GamificationEntity.toDomain(): CommunityConfig.Gamification {
        return CommunityConfig.Gamification(
            levels = levels.map { it.toDomain() }.associateBy { it.index },
            pointsName = CommunityConfig.Gamification.Points.Name(
                singular = pointsName,
                shortSingular = shortenPointSingular,
                shortPlural = shortenPointPlural,
            ),
            actionsPoints = actionsPoints
        )
    }

    /**
     * Colors stay null when the entity has none. Otherwise the light pair is passed first and the
     * dark pair second, by position, so swapping the arguments would swap the themes.
     */
    fun CommunityConfigEntity.GamificationEntity.LevelEntity.toDomain(): CommunityConfig.Gamification.Level {
        return CommunityConfig.Gamification.Level(
            index = index,
            name = name,
            nextLevelPoints = nextLevelPoints,
            colors = colors?.let { colors ->
                CommunityConfig.Gamification.Level.LevelColors(
                    CommunityConfig.Gamification.Level.LevelColors.LevelColor(
                        background = colors.light.background,
                        text = colors.light.text,
                    ), CommunityConfig.Gamification.Level.LevelColors.LevelColor(
                        background = colors.dark.background,
                        text = colors.dark.text,
                    )
                )
            },
        )
    }

    /**
     * Backend field names differ from entity names in places; for example, clientLoginMandatory
     * becomes forceLoginOnStrongActions.
     */
    fun toEntity(dto: ApiKeyServiceProto.ApiKeyConfig): CommunityConfigEntity = with(dto) {
        CommunityConfigEntity(
            forceLoginOnStrongActions = clientLoginMandatory,
            gamification = gamificationConfigOrNull?.toEntity(),
            displayAccountAge = displayAccountAge,
            exposeClientUserId = exposeClientUserId,
            termsAcceptanceMode = termsAcceptanceMode.toDomain(),
            showCommentsOnOtherProfiles = showCommentsOnOtherProfiles,
            forceNicknameChoice = forceNicknameChoice,
            poweredByOctopus = displayConfigOrNull?.poweredByOctopusOrNull?.toEntity(),
            profileFieldsLock = if (hasProfileFieldsLock()) profileFieldsLock.toEntity() else CommunityConfigEntity.ProfileFieldsLockEntity(),
            contentOptions = contentOptionsOrNull.toEntity(),
            consentTexts = consentTextsOrNull.toEntity(),
        )
    }

    /**
     * This runs during proto-to-entity mapping, because the entity stores the domain enum
     * directly.
     */
    private fun ApiKeyServiceProto.TermsAcceptanceMode.toDomain(): CommunityConfig.TermsAcceptanceMode = when (this) {
        ApiKeyServiceProto.TermsAcceptanceMode.TERMS_ACCEPTANCE_MODE_EXPLICIT_MULTI_CHECKBOX ->
            CommunityConfig.TermsAcceptanceMode.EXPLICIT_MULTI_CHECKBOX
        ApiKeyServiceProto.TermsAcceptanceMode.TERMS_ACCEPTANCE_MODE_EXPLICIT_SINGLE_CHECKBOX ->
            CommunityConfig.TermsAcceptanceMode.EXPLICIT_SINGLE_CHECKBOX
        else ->
            // Any other value falls back to IMPLICIT
            CommunityConfig.TermsAcceptanceMode.IMPLICIT
    }

    /**
     * Each field is resolved separately. Nickname and avatar use FieldLock, while bio uses its own
     * enum with an extra hidden state.
     */
    fun ApiKeyServiceProto.ProfileFieldsLock.toEntity(): CommunityConfigEntity.ProfileFieldsLockEntity {
        return CommunityConfigEntity.ProfileFieldsLockEntity(
            nickname = nickname.toLockState(),
            avatar = avatar.toLockState(),
            bio = bio.toLockState(),
        )
    }

    /**
     * Only READ_ONLY locks the field. Every other value, including unset or unknown ones, leaves
     * it EDITABLE, and this enum never yields DISABLED.
     */
    private fun ApiKeyServiceProto.FieldLock.toLockState(): ProfileFieldLockState {
        return when (this) {
            ApiKeyServiceProto.FieldLock.FIELD_LOCK_READ_ONLY -> ProfileFieldLockState.READ_ONLY
            else -> ProfileFieldLockState.EDITABLE
        }
    }

    /**
     * The hidden value maps to DISABLED, a state only the bio field can reach.
     */
    private fun ApiKeyServiceProto.BioFieldLock.toLockState(): ProfileFieldLockState {
        return when (this) {
            ApiKeyServiceProto.BioFieldLock.BIO_FIELD_LOCK_READ_ONLY -> ProfileFieldLockState.READ_ONLY
            ApiKeyServiceProto.BioFieldLock.BIO_FIELD_LOCK_HIDDEN -> ProfileFieldLockState.DISABLED
            else -> ProfileFieldLockState.EDITABLE
        }
    }

    /**
     * Falls back to the entity defaults when the backend does not populate `content_options`;
     * options that are not set default to true.
     */
    fun ApiKeyServiceProto.ContentOptions?.toEntity(): CommunityConfigEntity.ContentOptionsEntity {
        if (this == null) return CommunityConfigEntity.ContentOptionsEntity()
        // A flag takes the backend value only when both the parent message and the field itself
        // are present. For example, post present with enablePictures explicitly false gives false,
        // while post absent gives true.
        return CommunityConfigEntity.ContentOptionsEntity(
            postEnablePictures = if (hasPost() && post.hasEnablePictures()) post.enablePictures else true,
            postEnablePolls = if (hasPost() && post.hasEnablePolls()) post.enablePolls else true,
            commentEnablePictures = if (hasComment() && comment.hasEnablePictures()) comment.enablePictures else true,
            replyEnablePictures = if (hasReply() && reply.hasEnablePictures()) reply.enablePictures else true,
            postTextRequired = if (hasPost() && post.hasTextRequired()) post.textRequired else true,
        )
    }

    /**
     * Maps backend consent texts to the entity. Blank strings become null; a missing or unset
     * mode yields null.
     */
    fun ApiKeyServiceProto.ConsentTexts?.toEntity(): CommunityConfigEntity.ConsentTextsEntity? {
        if (this == null) return null
        return when (modeCase) {
            ApiKeyServiceProto.ConsentTexts.ModeCase.IMPLICIT ->
                CommunityConfigEntity.ConsentTextsEntity(
                    mode = CommunityConfigEntity.ConsentTextsEntity.Mode.IMPLICIT,
                    notice = implicit.notice.nullIfBlank(),
                )
            ApiKeyServiceProto.ConsentTexts.ModeCase.MULTICHECKBOX ->
                CommunityConfigEntity.ConsentTextsEntity(
                    mode = CommunityConfigEntity.ConsentTextsEntity.Mode.MULTI_CHECKBOX,
                    termsLabel = multiCheckbox.termsLabel.nullIfBlank(),
                    privacyLabel = multiCheckbox.privacyLabel.nullIfBlank(),
                    rulesLabel = multiCheckbox.rulesLabel.nullIfBlank(),
                )
            ApiKeyServiceProto.ConsentTexts.ModeCase.SINGLECHECKBOX ->
                CommunityConfigEntity.ConsentTextsEntity(
                    mode = CommunityConfigEntity.ConsentTextsEntity.Mode.SINGLE_CHECKBOX,
                    singleLabel = singleCheckbox.label.nullIfBlank(),
                    belowText = singleCheckbox.belowText.nullIfBlank(),
                )
            else -> null
        }
    }

    /**
     * Whitespace-only text counts as blank, so "  " becomes null just like "".
     */
    private fun String.nullIfBlank(): String? = takeIf { it.isNotBlank() }

    /**
     * Branches on which logo option is set. CUSTOM copies both URLs without checking them, and any
     * case other than CUSTOM or HIDDEN, including no option set, becomes DEFAULT.
     */
    fun ApiKeyServiceProto.PoweredByOctopus.toEntity(): CommunityConfigEntity.PoweredByOctopusEntity {
        return when (logoCase) {
            ApiKeyServiceProto.PoweredByOctopus.LogoCase.CUSTOM -> CommunityConfigEntity.PoweredByOctopusEntity(
                type = CommunityConfigEntity.PoweredByOctopusEntity.Type.CUSTOM,
                lightLogoUrl = custom.lightLogoUrl,
                darkLogoUrl = custom.darkLogoUrl,
            )
            ApiKeyServiceProto.PoweredByOctopus.LogoCase.HIDDEN -> CommunityConfigEntity.PoweredByOctopusEntity(
                type = CommunityConfigEntity.PoweredByOctopusEntity.Type.HIDDEN,
            )
            else -> CommunityConfigEntity.PoweredByOctopusEntity(type = CommunityConfigEntity.PoweredByOctopusEntity.Type.DEFAULT,)
        }
    }

    fun ApiKeyServiceProto.GamificationConfig.toEntity(): CommunityConfigEntity.GamificationEntity {
        return CommunityConfigEntity.GamificationEntity(
            pointsName = pointsName,
            shortenPointSingular = shortenPointSingular,
            shortenPointPlural = shortenPointPlural,
            actionsPoints = mapOf(
                Gamification.Action.REACTION to if (hasReactPts()) reactPts else 0,
                Gamification.Action.VOTE to if (hasVotePts()) votePts else 0,
                Gamification.Action.COMMENT to if (hasCommentPts()) commentPts else 0,
                Gamification.Action.REPLY to if (hasReplyPts()) replyPts else 0,
                Gamification.Action.POST to if (hasPostPts()) postPts else 0,
                Gamification.Action.POST_COMMENTED to if (hasCommentOnYourPostPts()) commentOnYourPostPts else 0,
                Gamification.Action.DAILY_SESSION to if (hasLoginPts()) loginPts else 0,
                Gamification.Action.PROFILE_COMPLETED to if (hasCompleteProfilePts()) completeProfilePts else 0,
            ),
            levels = gamificationLevelsList.map { it.toEntity() },
        )
    }

    /**
     * The level number comes from the proto `level` field, and nextLevelPoints is null when
     * nextLevelAt is absent. Colors exist only when a light background is present. The light text
     * color is read with no presence check. Each dark value falls back to its light counterpart on
     * its own: with a light background and no dark background set, the dark background equals the
     * light one.
     */
    fun ApiKeyServiceProto.GamificationLevel.toEntity(): CommunityConfigEntity.GamificationEntity.LevelEntity {
        return CommunityConfigEntity.GamificationEntity.LevelEntity(
            index = level,
            name = name,
            nextLevelPoints = if (hasNextLevelAt()) nextLevelAt else null,
            colors = if (hasBadgeLightColorHex()) CommunityConfigEntity.GamificationEntity.LevelEntity.LevelColorsEntity(
                light = CommunityConfigEntity.GamificationEntity.LevelEntity.LevelColorsEntity.LevelColorEntity(
                    background = badgeLightColorHex,
                    text = badgeTextLightColorHex
                ),
                dark = CommunityConfigEntity.GamificationEntity.LevelEntity.LevelColorsEntity.LevelColorEntity(
                    background = if (hasBadgeDarkColorHex()) badgeDarkColorHex else badgeLightColorHex,
                    text = if (hasBadgeTextDarkColorHex()) badgeTextDarkColorHex else badgeTextLightColorHex,
                ),
            ) else null,
        )
    }
}
