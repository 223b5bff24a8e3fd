/*
 * Builds CommunityConfig values for the mock package from one factory whose defaults force login
 * on strong actions, show account age, leave every profile field editable and turn gamification
 * on. The fixed instances below are each made once by calling that factory.
 */
package com.dalnoren.sdk.test.mock

import com.dalnoren.sdk.domain.model.CommunityConfig
import com.dalnoren.sdk.domain.model.Gamification
import com.dalnoren.sdk.domain.model.ProfileFieldsLock

object MockCommunityConfig {

    /**
     * Levels are keyed by their own index through associateBy, so a later level with a repeated
     * index would replace an earlier one. With the default point table, one POST, one COMMENT and
     * one DAILY_SESSION add up to 35 + 5 + 5 = 45 points.
     */
    fun create(
        forceLoginOnStrongActions: Boolean = true,
        gamification: CommunityConfig.Gamification? = CommunityConfig.Gamification(
            levels = MockGamificationLevels.all
                .associateBy { it.index },
            pointsName = CommunityConfig.Gamification.Points.Name(
                singular = "points",
                shortSingular = "pt",
                shortPlural = "pts",
            ),
            actionsPoints = mapOf(
                Gamification.Action.REACTION to 1,
                Gamification.Action.VOTE to 15,
                Gamification.Action.COMMENT to 5,
                Gamification.Action.POST to 35,
                Gamification.Action.POST_COMMENTED to 5,
                Gamification.Action.DAILY_SESSION to 5,
                Gamification.Action.PROFILE_COMPLETED to 50,
            ),
        ),
        displayAccountAge: Boolean = true,
        profileFieldsLock: ProfileFieldsLock = ProfileFieldsLock.allEditable,
    ) = CommunityConfig(
        forceLoginOnStrongActions = forceLoginOnStrongActions,
        gamification = gamification,
        displayAccountAge = displayAccountAge,
        profileFieldsLock = profileFieldsLock,
    )

    val default = create()

    /**
     * Only gamification changes here; every other default is kept.
     */
    val withoutGamification = create(gamification = null)

    /**
     * Lists both variants, default first.
     */
    val all = listOf(default, withoutGamification)

}
