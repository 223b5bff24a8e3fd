package com.dalnoren.bridge

import com.dalnoren.sdk.OctopusSDK
import com.dalnoren.sdk.domain.model.OctopusEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/** What the bridge forwards to its listener (see Bridge.setBridgeListener). */
internal object DalnoRen {
    /** The SDK's events, sent to the listener's onEvent as JSON. */
    val events: Flow<OctopusEvent>
        get() = OctopusSDK.events

    /**
     * Requests of the community UI to the game, from the same other version as CommunityUIAction:
     * nothing produces them here.
     */
    val requests: Flow<Request>
        get() = emptyFlow()

    /** @param clientObjectId what the game is asked for, e.g. "nativeLoginRequested" */
    data class Request(val clientObjectId: String)
}
