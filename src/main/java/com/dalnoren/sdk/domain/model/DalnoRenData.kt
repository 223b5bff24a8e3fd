package com.dalnoren.sdk.domain.model

/**
 * A member's community figures, as the host app reads them.
 *
 * @param messageCount how many posts, comments and replies the member wrote
 */
data class DalnoRenData(
    val userId: String,
    val messageCount: Int?,
    val gamification: Gamification? = null,
) {
    /** @param level the index of the member's level */
    data class Gamification(val level: Int, val score: Int?)
}
