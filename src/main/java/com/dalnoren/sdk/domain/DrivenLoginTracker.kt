package com.dalnoren.sdk.domain

import com.dalnoren.sdk.domain.model.OctopusDrivenLoginAction
import java.util.concurrent.atomic.AtomicReference

/**
 * Remembers the action that made the community ask the host app to log the member in, until the
 * login happens (see StartCollectingDrivenLoginUseCase). A newer request replaces an older one.
 */
internal class DrivenLoginTracker {
    private val pendingAction = AtomicReference<OctopusDrivenLoginAction?>(null)

    fun notifyLoginRequested(action: OctopusDrivenLoginAction) {
        pendingAction.set(action)
    }

    /** Returns the action waiting for a login, if any, and forgets it. */
    fun consumePendingAction(): OctopusDrivenLoginAction? = pendingAction.getAndSet(null)
}
