/*
 * Supplies five mock gamification levels with rising point thresholds. A private helper fills in
 * each level's colors, so each entry only gives its index, name, threshold and background.
 */
package com.dalnoren.sdk.test.mock

import com.dalnoren.sdk.domain.model.CommunityConfig.Gamification.Level
import com.dalnoren.sdk.domain.model.CommunityConfig.Gamification.Level.LevelColors
import com.dalnoren.sdk.domain.model.CommunityConfig.Gamification.Level.LevelColors.LevelColor

/** Gamification levels, indexed from 1; the last one has no next level. */
object MockGamificationLevels {
    /**
     * A null nextLevelPoints marks the top level. The light and dark themes share one background
     * and differ only in text color.
     */
    private fun level(index: Int, name: String, nextLevelPoints: Int?, background: String) = Level(
        index = index,
        name = name,
        nextLevelPoints = nextLevelPoints,
        colors = LevelColors(
            light = LevelColor(background = background, text = "#FFFFFF"),
            dark = LevelColor(background = background, text = "#000000"),
        ),
    )

    /**
     * Kept in index order, so all[i] has index i + 1. Thresholds rise from 100 up to 5000.
     */
    val all: List<Level> = listOf(
        level(1, "Newcomer", 100, "#8E8E93"),
        level(2, "Member", 500, "#34C759"),
        level(3, "Regular", 1500, "#007AFF"),
        level(4, "Expert", 5000, "#AF52DE"),
        level(5, "Legend", null, "#FF9500"),
    )
}
