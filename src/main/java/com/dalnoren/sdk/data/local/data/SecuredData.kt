package com.dalnoren.sdk.data.local.data

import kotlinx.serialization.Serializable

/**
 * Fields missing from stored data decode to their defaults, so records without storageVersion read
 * as 0.
 */
@Serializable
internal data class SecuredData(
    val user: UserData? = null,
    val clientUser: ClientUserData? = null,
    val pushNotifications: PushNotificationsData? = null,
    val sdkVersionCode: Int = 251,
    val storageVersion: Int = 0,
)

/** Marks legacy secured data as migrated by setting its storage version to 1. */
internal fun migrateLegacyLoginData(data: SecuredData): SecuredData {
    /**
     * All other fields, including sdkVersionCode, keep their stored values.
     */
    return data.copy(storageVersion = 1)
}
