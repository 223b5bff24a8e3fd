package com.dalnoren.sdk.ui.consent

import com.dalnoren.sdk.ui.R

/**
 * Resolved wording for every consent element of the [CommunityConfig.TermsAcceptanceMode]s.
 *
 * SDK defaults are [ConsentWording.Sdk] string-resource references; a value supplied through the
 * community configuration arrives as a [ConsentWording.Custom] markdown string.
 */
internal data class ConsentWordings(
    /** The notice shown in [CommunityConfig.TermsAcceptanceMode.IMPLICIT] mode. */
    val implicitNotice: ConsentWording,
    /**
     * EXPLICIT_MULTI_CHECKBOX — the labels of the terms, privacy and rules checkboxes.
     */
    val termsLabel: ConsentWording,
    val privacyLabel: ConsentWording,
    val rulesLabel: ConsentWording,
    /**
     * EXPLICIT_SINGLE_CHECKBOX — [singleLabel] is the label of the combined checkbox,
     * [singleBelowText] the text shown below it.
     */
    val singleLabel: ConsentWording,
    val singleBelowText: ConsentWording,
) {
    /**
     * sdkImplicitNotice stands alone so resolveImplicitNotice can fall back to it without a
     * ConsentContribution. sdk() reuses it, so both paths give equal notices. Only singleBelowText
     * varies with the contribution; every other default is the same for all callers.
     */
    companion object {
        /** The SDK's default implicit-mode notice. */
        val sdkImplicitNotice = ConsentWording.Sdk(
            R.string.content_create_legal_term_of_use_privacy_policy_community_guidelines,
        )

        /**
         * The SDK's default wording; [singleBelowText] comes from [ConsentContribution.privacyAckRes].
         */
        fun sdk(contribution: ConsentContribution) = ConsentWordings(
            implicitNotice = sdkImplicitNotice,
            termsLabel = ConsentWording.Sdk(R.string.consent_accept_terms),
            privacyLabel = ConsentWording.Sdk(R.string.consent_accept_privacy),
            rulesLabel = ConsentWording.Sdk(R.string.consent_accept_rules),
            singleLabel = ConsentWording.Sdk(R.string.consent_accept_terms_rules),
            singleBelowText = ConsentWording.Sdk(contribution.privacyAckRes),
        )
    }
}
