package com.dalnoren.sdk

/**
 * The wrapper-SDK family a cross-platform host belongs to.
 */
public enum class SdkFamily {
    /**
     * Adding a constant requires a matching branch in coreValue.
     */
    FLUTTER,
    REACT_NATIVE,
    UNITY,
}
