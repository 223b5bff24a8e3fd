package com.dalnoren.sdk

import com.dalnoren.sdk.data.remote.client.SdkIdentity

/**
 * The host's wrapper-SDK family ([SdkFamily]) as the core [SdkIdentity.Family].
 */
public val SdkFamily.coreValue: SdkIdentity.Family
    get() =
        when (this) {
            // Mapped by name. The when has no else branch, so a new SdkFamily constant won't
            // compile until mapped.
            SdkFamily.FLUTTER -> SdkIdentity.Family.FLUTTER
            SdkFamily.REACT_NATIVE -> SdkIdentity.Family.REACT_NATIVE
            SdkFamily.UNITY -> SdkIdentity.Family.UNITY
        }
