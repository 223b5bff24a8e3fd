package com.dalnoren.sdk.domain.model

/** A member's reaction to a piece of content, as listed in the reactions sheet. */
data class ProfileReaction(
    val author: MinimalProfile?,
    val kind: OctopusItem.Reaction.Kind,
)
