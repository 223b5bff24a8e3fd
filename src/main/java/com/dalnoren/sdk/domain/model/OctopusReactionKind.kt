package com.dalnoren.sdk.domain.model

/**
 * A reaction the host app can set on a post. The values are the reaction kinds of
 * [OctopusItem.Reaction.Kind].
 */
sealed interface OctopusReactionKind {
    val unicode: String

    companion object {
        val heart: OctopusReactionKind = OctopusItem.Reaction.Kind.Heart
        val joy: OctopusReactionKind = OctopusItem.Reaction.Kind.Joy
        val mouthOpen: OctopusReactionKind = OctopusItem.Reaction.Kind.MouthOpen
        val clap: OctopusReactionKind = OctopusItem.Reaction.Kind.Clap
        val cry: OctopusReactionKind = OctopusItem.Reaction.Kind.Cry
        val rage: OctopusReactionKind = OctopusItem.Reaction.Kind.Rage
    }
}
