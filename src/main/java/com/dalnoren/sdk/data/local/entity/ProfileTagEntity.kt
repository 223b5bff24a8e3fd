package com.dalnoren.sdk.data.local.entity

import kotlinx.serialization.Serializable

/**
 * A profile tag, stored by name in JSON tag lists.
 */
@Serializable
enum class ProfileTagEntity {
    ADMIN,
}
