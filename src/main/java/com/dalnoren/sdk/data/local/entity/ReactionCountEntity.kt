package com.dalnoren.sdk.data.local.entity

import kotlinx.serialization.Serializable

/**
 * How many reactions of one emoji an item has; a list of these is stored as JSON in
 * `counters_reactions`.
 */
@Serializable
data class ReactionCountEntity(
    val unicode: String,
    val count: Int,
)
