package com.dalnoren.sdk.ui.components

/** Who opens a URL the user tapped in the community UI. */
enum class UrlOpeningStrategy {
    /** The SDK opens it, in a Custom Tab. */
    HandledByOctopus,

    /** The host app has taken care of it; the SDK does nothing. */
    HandledByApp,
}
