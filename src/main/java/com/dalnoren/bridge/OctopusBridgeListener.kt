package com.dalnoren.bridge

/**
 * Receives the bridge's results and events instead of UnitySendMessage once registered with
 * [Bridge.setBridgeListener]. A plain interface (no default bodies, no Kotlin-only types) so Unity
 * can implement it with an AndroidJavaProxy. Payloads are the same strings UnitySendMessage would
 * carry, mostly "requestId\nbody".
 */
interface OctopusBridgeListener {
    fun onGroupAccessDenied(groupId: String)
    fun onFetchCommunityDataResult(payload: String)
    fun onFetchCommunityDataError(payload: String)
    fun onCommunityDataChanged(json: String)
    fun onNavigateToProfile(payload: String)
    fun onConnectUserSucceeded(payload: String)
    fun onConnectUserFailed(payload: String)
    fun requestBridgeShareSignature(fingerprint: String)
    fun onEvent(json: String)
    fun onDebugGetCommunityConfigResult(payload: String)
    fun onDebugGetCommunityConfigError(payload: String)
    fun onSetReactionResult(payload: String)
    fun onSetReactionError(payload: String)
    fun onGroupFollowUnfollowResult(payload: String)
    fun onGroupFollowUnfollowError(payload: String)
    fun onClientPostSignatureRequested(payload: String)
    fun onClientPostResult(payload: String)
    fun onClientPostObservationStarted(payload: String)
    fun onClientPostDataChanged(payload: String)
    fun onClientPostError(payload: String)
    fun onProfileChanged(json: String)
    fun onSignatureExpired()
    fun onLoggedOut()
    fun onLoginRequested()

    /** How to open a tapped URL: 0 hands it back to the game, 1 (or null) opens it in Octopus. */
    fun resolveUrlStrategy(url: String): Int?
}
