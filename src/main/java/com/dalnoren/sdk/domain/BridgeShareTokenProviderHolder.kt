package com.dalnoren.sdk.domain

/**
 * Keeps the provider the host app installed through OctopusSDK.setBridgeShareTokenProvider, for
 * the post repository to sign bridge posts with.
 */
internal class BridgeShareTokenProviderHolder {
    /** Returns the share token for an app code, or null when the host has none; null when unset. */
    @Volatile
    var provider: (suspend (appCode: String) -> String?)? = null
        private set

    fun setTokenProvider(provider: suspend (appCode: String) -> String?) {
        this.provider = provider
    }
}
