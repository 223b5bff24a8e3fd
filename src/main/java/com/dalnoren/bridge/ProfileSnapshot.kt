package com.dalnoren.bridge

import com.dalnoren.sdk.OctopusProfile
import com.dalnoren.sdk.domain.repository.ConnectionRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapLatest

/**
 * What OnProfileChanged reports for a connected user. A data class, so distinctUntilChanged in
 * [profileSnapshots] drops repeats of the same state.
 */
data class ProfileSnapshot(
    val entitlements: Set<String>,
    val clientUserId: String?,
    val isGuest: Boolean,
)

/**
 * Delay applied before emitting a momentarily inconsistent profile/connection
 * pair, giving both flows time to settle.
 */
const val PROFILE_SETTLE_MILLIS = 250L

/**
 * Combines the profile and connection flows into snapshots. An inconsistent
 * pair is held back for [PROFILE_SETTLE_MILLIS]; a newer pair arriving in the
 * meantime replaces it.
 */
fun profileSnapshots(
    profile: Flow<OctopusProfile?>,
    state: Flow<ConnectionRepository.ConnectionState>
): Flow<ProfileSnapshot?> = combine(profile, state) { p, s -> p to s }
    .mapLatest { (p, s) ->
        if (!isConsistent(p, s)) {
            // mapLatest cancels this wait when a newer pair arrives, so a transient mismatch that
            // settles within 250 ms is never emitted.
            delay(PROFILE_SETTLE_MILLIS)
        }
        // After the delay, a still-inconsistent pair is emitted anyway. Consistent pairs skip the
        // delay and emit at once.
        snapshotOf(p, s)
    }
    .distinctUntilChanged()

/** The nodes-facing view: non-null only once a user is connected. */
fun snapshotOf(
    profile: OctopusProfile?,
    state: ConnectionRepository.ConnectionState
): ProfileSnapshot? = when (state) {
    is ConnectionRepository.ConnectionState.Connected -> ProfileSnapshot(
        entitlements = state.profile.entitlements,
        // Guests never expose a user id.
        clientUserId = profile?.clientUserId.takeUnless { state.isGuest },
        isGuest = state.isGuest
    )
    else -> null
}

/**
 * A consistent pair either represents a connected user with a matching
 * profile, or no user at all.
 */
fun isConsistent(
    profile: OctopusProfile?,
    state: ConnectionRepository.ConnectionState
): Boolean = when (state) {
    is ConnectionRepository.ConnectionState.Connected ->
        profile != null &&
            profile.entitlements == state.profile.entitlements &&
            (profile.clientUserId != null) == !state.isGuest
    else -> profile == null
}
