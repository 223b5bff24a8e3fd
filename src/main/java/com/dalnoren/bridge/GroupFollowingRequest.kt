/*
 * Follows or unfollows a group through the SDK and reports the outcome to Bridge under the
 * caller's requestId. Failures are mapped to a short error code plus a redacted message.
 */
package com.dalnoren.bridge

import com.dalnoren.sdk.OctopusSDK
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.GroupFollowUnfollowError

internal suspend fun sendGroupFollowing(followed: Boolean, groupId: String, requestId: Int) {
  try {
    // The followed flag chooses between followGroup and unfollowGroup. For InvalidArguments only
    // the first listed error sets the code, and an empty list or an unlisted error type yields
    // unknown.
    when (val result = if (followed) OctopusSDK.followGroup(groupId) else OctopusSDK.unfollowGroup(groupId)) {
      is OctopusResult.Success -> Bridge.onGroupFollowUnfollowResult(requestId)
      is OctopusResult.Failure.InvalidArguments -> Bridge.onGroupFollowUnfollowError(
        requestId,
        when (result.errors.firstOrNull()) {
          is GroupFollowUnfollowError.MissingGroup -> "missingGroup"
          is GroupFollowUnfollowError.UnfollowableGroup -> "unfollowableGroup"
          is GroupFollowUnfollowError.GroupAlreadyFollowed -> "groupAlreadyFollowed"
          is GroupFollowUnfollowError.GroupAlreadyUnfollowed -> "groupAlreadyUnfollowed"
          is GroupFollowUnfollowError.LastFollowedGroup -> "lastFollowedGroup"
          else -> "unknown"
        },
        redactedNativeErrorMessage("Group following failed.", result)
      )
      is OctopusResult.Failure.Connection -> Bridge.onGroupFollowUnfollowError(
        requestId,
        "unknown",
        redactedNativeErrorMessage("Group following failed.", result)
      )
    }
  } catch (error: Exception) {
    // Thrown exceptions, including any thrown by the Bridge callbacks above, are reported with the
    // code unknown.
    Bridge.onGroupFollowUnfollowError(requestId, "unknown", redactedNativeErrorMessage("Group following failed.", error))
  }
}
