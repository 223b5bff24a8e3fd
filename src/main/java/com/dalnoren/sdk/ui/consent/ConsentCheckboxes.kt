package com.dalnoren.sdk.ui.consent

import com.dalnoren.sdk.domain.model.CommunityConfig

/**
 * Checked state of the legal-consent checkboxes, one field per checkbox.
 *
 * [CommunityConfig.TermsAcceptanceMode.EXPLICIT_MULTI_CHECKBOX] requires the three per-topic fields;
 * [CommunityConfig.TermsAcceptanceMode.EXPLICIT_SINGLE_CHECKBOX] requires [combined];
 * [CommunityConfig.TermsAcceptanceMode.IMPLICIT] ignores every field and returns false.
 */
internal data class ConsentCheckboxes(
    val terms: Boolean = false,
    val privacy: Boolean = false,
    val rules: Boolean = false,
    val combined: Boolean = false,
) {
    /**
     * Exhaustive over the enum, so adding a mode will not compile until it is handled here.
     */
    fun isValid(mode: CommunityConfig.TermsAcceptanceMode): Boolean = when (mode) {
        CommunityConfig.TermsAcceptanceMode.IMPLICIT -> false
        // Only combined counts; the per-topic fields are ignored even when all three are checked.
        CommunityConfig.TermsAcceptanceMode.EXPLICIT_SINGLE_CHECKBOX -> combined
        // Two of three checked still fails, and combined is not consulted.
        CommunityConfig.TermsAcceptanceMode.EXPLICIT_MULTI_CHECKBOX -> terms && privacy && rules
    }
}
