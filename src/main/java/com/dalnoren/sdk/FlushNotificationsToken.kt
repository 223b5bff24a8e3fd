package com.dalnoren.sdk

import com.dalnoren.sdk.domain.repository.UserRepository
import org.koin.core.Koin

/** Flushes the pending notifications token through
 * [OctopusSDK.flushPendingNotificationsToken], using the initialised
 * instance's [UserRepository]. */
internal suspend fun flushNotificationsToken(initializedKoin: Koin) {
    // The repository comes from the given instance, so the token is flushed through that instance.
    val userRepository = initializedKoin.get<UserRepository>()
    OctopusSDK.flushPendingNotificationsToken(userRepository)
}
