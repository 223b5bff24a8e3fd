package com.dalnoren.sdk.ui.consent

/**
 * The text displayed for one consent element.
 *
 * [Sdk] is a string resource of the SDK, resolved at composition time ([ConsentWordingText]).
 * [Custom] is a markdown string supplied through the community configuration
 * (see [resolveConsentWordings]).
 */
internal sealed interface ConsentWording {
    /**
     * resId is passed to stringResource, so it must name a string resource.
     */
    data class Sdk(val resId: Int) : ConsentWording
    /**
     * resolveConsentWordings never builds this from a null or blank value.
     */
    data class Custom(val markdown: String) : ConsentWording
}
