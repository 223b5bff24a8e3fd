package com.dalnoren.sdk.data.local.entity

/**
 * The current user's reaction on an item: the emoji and the id of the reaction object that holds
 * it on the server (needed to remove it).
 */
data class ReactionEntity(
    val unicode: String,
    val id: String,
)
