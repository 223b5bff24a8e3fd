package com.dalnoren.sdk.data.local.entity

/**
 * Moderation status of a stored item, embedded under `status_`. The value is stored by constant
 * name and the reasons as one JSON text column.
 */
data class StatusEntity(
    val value: Value,
    val reasons: List<ModerationEntity.ReasonEntity>,
) {
    enum class Value {
        UNKNOWN,
        PUBLISHED,
        MODERATED,
    }
}
