/*
 * Collects snapshots built from the SDK profile and connection state into
 * ProfileObservationCollector.
 */
package com.dalnoren.bridge

import com.dalnoren.sdk.OctopusSDK

internal suspend fun observeProfile() {
  profileSnapshots(OctopusSDK.profile, OctopusSDK.connectionState).collect(ProfileObservationCollector)
}
