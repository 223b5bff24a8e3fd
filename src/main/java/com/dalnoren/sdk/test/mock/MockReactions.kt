package com.dalnoren.sdk.test.mock

import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.domain.model.OctopusItem.Reaction.Kind

/** One count per known reaction kind, so mock content can pick any subset of distinct kinds. */
object MockReactions {
    val all: List<OctopusItem.ReactionCount> = listOf(
        OctopusItem.ReactionCount(Kind.Heart, 12),
        OctopusItem.ReactionCount(Kind.Joy, 7),
        OctopusItem.ReactionCount(Kind.MouthOpen, 3),
        OctopusItem.ReactionCount(Kind.Clap, 5),
        OctopusItem.ReactionCount(Kind.Cry, 1),
        OctopusItem.ReactionCount(Kind.Rage, 2),
    )
}
