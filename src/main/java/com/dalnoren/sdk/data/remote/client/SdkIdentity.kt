package com.dalnoren.sdk.data.remote.client

/**
 * The identity of the SDK that issued a gRPC request.
 *
 * Every request carries this identity as metadata (`sdkfamily`, `sdkfamilyversion`)
 * alongside the native `sdkversion`.
 */
data class SdkIdentity(
    val family: Family,
    val version: String,
) {
    /**
     * wireValue is sent verbatim as the sdkfamily header, so renaming one changes what the server
     * receives.
     */
    enum class Family(val wireValue: String) {
        NATIVE("Native"),
        FLUTTER("Flutter"),
        REACT_NATIVE("ReactNative"),
        UNITY("Unity"),
    }

    companion object {
        /** The plain native integration. */
        val NATIVE = SdkIdentity(family = Family.NATIVE, version = "1.15.3")
    }
}
