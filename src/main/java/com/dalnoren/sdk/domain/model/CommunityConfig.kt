package com.dalnoren.sdk.domain.model

/**
 * The community's settings, fetched from the server for the API key. The fields after
 * profileFieldsLock default to the server's defaults, so a config can be built with the first ones
 * only.
 */
data class CommunityConfig(
    val forceLoginOnStrongActions: Boolean,
    val gamification: Gamification?,
    val displayAccountAge: Boolean,
    val profileFieldsLock: ProfileFieldsLock = ProfileFieldsLock.allEditable,
    val poweredByOctopus: PoweredByOctopus = PoweredByOctopus.Default,
    val contentOptions: ContentOptions = ContentOptions(),
    val exposeClientUserId: Boolean = false,
    val termsAcceptanceMode: TermsAcceptanceMode = TermsAcceptanceMode.IMPLICIT,
    val showCommentsOnOtherProfiles: Boolean = false,
    val forceNicknameChoice: Boolean = false,
    val consentTexts: ConsentTexts? = null,
) {

    /**
     * @param levels the levels by their index
     * @param actionsPoints the points each action earns
     */
    data class Gamification(
        val levels: Map<Int, Level>,
        val pointsName: Points.Name,
        val actionsPoints: Map<com.dalnoren.sdk.domain.model.Gamification.Action, Int>,
    ) {
        /** The level a member has reached, null when unknown or not among the levels. */
        fun getGamificationLevel(profile: MinimalProfile): Level? =
            profile.gamificationLevelIndex?.let { levels[it] }

        object Points {
            /** The points' name, in full and in its short singular/plural forms. */
            data class Name(
                val singular: String,
                val shortSingular: String,
                val shortPlural: String,
            )
        }

        /**
         * @param nextLevelPoints the score that reaches the next level, null for the last level
         * @param colors the badge colours, null when the level has no badge
         */
        data class Level(
            val index: Int,
            val name: String?,
            val nextLevelPoints: Int?,
            val colors: LevelColors?,
        ) {
            data class LevelColors(val light: LevelColor, val dark: LevelColor) {
                /** Colours as hex strings. */
                data class LevelColor(val background: String, val text: String)
            }
        }
    }

    /** The "powered by" logo shown in the community. */
    sealed interface PoweredByOctopus {
        data object Default : PoweredByOctopus
        data object Hidden : PoweredByOctopus
        data class Custom(val lightLogoUrl: String, val darkLogoUrl: String) : PoweredByOctopus
    }

    /** Which content features members may use. Every option is on unless the server turns it off. */
    data class ContentOptions(
        val post: PostOptions = PostOptions(),
        val comment: CommentOptions = CommentOptions(),
        val reply: ReplyOptions = ReplyOptions(),
    ) {
        data class PostOptions(
            val enablePictures: Boolean = true,
            val enablePolls: Boolean = true,
            val textRequired: Boolean = true,
        )

        data class CommentOptions(val enablePictures: Boolean = true)

        data class ReplyOptions(val enablePictures: Boolean = true)
    }

    /** How members accept the terms before contributing. */
    enum class TermsAcceptanceMode {
        IMPLICIT,
        EXPLICIT_MULTI_CHECKBOX,
        EXPLICIT_SINGLE_CHECKBOX,
        ;

        /** Explicit modes ask for consent in a sheet before the first contribution. */
        val isExplicit: Boolean get() = this != IMPLICIT
    }

    /** Texts of the consent sheet, one shape per acceptance mode; null texts use the defaults. */
    sealed interface ConsentTexts {
        data class Implicit(val notice: String?) : ConsentTexts

        data class MultiCheckbox(
            val termsLabel: String?,
            val privacyLabel: String?,
            val rulesLabel: String?,
        ) : ConsentTexts

        data class SingleCheckbox(val label: String?, val belowText: String?) : ConsentTexts
    }
}
