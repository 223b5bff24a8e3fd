package com.dalnoren.sdk

import com.dalnoren.sdk.domain.model.ClientUser
import com.dalnoren.sdk.domain.model.CurrentUserProfile
import com.dalnoren.sdk.domain.repository.ConnectionRepository
import com.dalnoren.sdk.domain.repository.ProfileRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * What the host app learns of the connected member's profile.
 *
 * @param clientUserId the host app's id of the member, null for a guest
 */
data class OctopusProfile(
    val entitlements: Set<String>,
    val clientUserId: String?,
)

/**
 * A null profile yields null, even when clientUser is present.
 */
fun octopusProfile(profile: CurrentUserProfile?, clientUser: ClientUser?): OctopusProfile? =
    profile?.let {
        // Using a Set makes equality ignore entitlement order and duplicates, so
        // distinctUntilChanged drops such repeats.
        OctopusProfile(
            entitlements = it.entitlements.toSet(),
            // Always null on guest sessions.
            clientUserId = clientUser?.userId.takeUnless { _ -> it.isGuest },
        )
    }

fun octopusProfileFlow(
    connectionRepository: ConnectionRepository,
    profileRepository: ProfileRepository,
): Flow<OctopusProfile?> = combine(
    profileRepository.profileFlow,
    connectionRepository.clientUserFlow,
) { profile, clientUser -> octopusProfile(profile, clientUser) }.distinctUntilChanged()
