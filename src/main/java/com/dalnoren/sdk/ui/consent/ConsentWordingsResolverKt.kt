@file:JvmName("ConsentWordingsResolverKt")

package com.dalnoren.sdk.ui.consent

import com.dalnoren.sdk.domain.model.CommunityConfig

/**
 * Resolves the [ConsentWordings] a consent surface renders for [mode].
 *
 * Texts are only taken from the shape matching [mode]: a [CommunityConfig.ConsentTexts.MultiCheckbox]
 * under the multi-checkbox mode, a [CommunityConfig.ConsentTexts.SingleCheckbox] under the
 * single-checkbox mode, and a [CommunityConfig.ConsentTexts.Implicit] under the implicit mode.
 * A supplied non-blank value becomes a [ConsentWording.Custom] markdown string; otherwise the SDK
 * default is kept (see [ConsentWordings.sdk]).
 */
internal fun resolveConsentWordings(
    mode: CommunityConfig.TermsAcceptanceMode,
    consentTexts: CommunityConfig.ConsentTexts?,
    contribution: ConsentContribution,
): ConsentWordings {
    // Its fields serve only as per-field fallbacks, so a partly supplied shape mixes custom and
    // SDK wording.
    val defaults = ConsentWordings.sdk(contribution)
    // A shape that does not match mode is dropped; for example, SingleCheckbox texts under
    // EXPLICIT_MULTI_CHECKBOX leave all three multi labels at their SDK defaults.
    val multi = (consentTexts as? CommunityConfig.ConsentTexts.MultiCheckbox)
        ?.takeIf { mode == CommunityConfig.TermsAcceptanceMode.EXPLICIT_MULTI_CHECKBOX }
    val single = (consentTexts as? CommunityConfig.ConsentTexts.SingleCheckbox)
        ?.takeIf { mode == CommunityConfig.TermsAcceptanceMode.EXPLICIT_SINGLE_CHECKBOX }
    // Every field is filled for every mode; fields belonging to other modes always hold SDK
    // defaults.
    return ConsentWordings(
        implicitNotice = resolveImplicitNotice(mode, consentTexts),
        termsLabel = multi?.termsLabel.orSdk(defaults.termsLabel),
        privacyLabel = multi?.privacyLabel.orSdk(defaults.privacyLabel),
        rulesLabel = multi?.rulesLabel.orSdk(defaults.rulesLabel),
        singleLabel = single?.label.orSdk(defaults.singleLabel),
        singleBelowText = single?.belowText.orSdk(defaults.singleBelowText),
    )
}

/**
 * Resolves the implicit-mode notice: the supplied [CommunityConfig.ConsentTexts.Implicit] notice as a
 * [ConsentWording.Custom] markdown string under [CommunityConfig.TermsAcceptanceMode.IMPLICIT], or the
 * SDK default otherwise.
 */
internal fun resolveImplicitNotice(
    mode: CommunityConfig.TermsAcceptanceMode,
    consentTexts: CommunityConfig.ConsentTexts?,
): ConsentWording {
    // An Implicit shape under either explicit mode is ignored, and the notice keeps the SDK
    // default.
    val notice = (consentTexts as? CommunityConfig.ConsentTexts.Implicit)
        ?.takeIf { mode == CommunityConfig.TermsAcceptanceMode.IMPLICIT }
        ?.notice
    // A blank notice, for example "  ", counts as absent and keeps the default.
    return notice.orSdk(ConsentWordings.sdkImplicitNotice)
}

/** A null or blank value keeps the SDK default. */
private fun String?.orSdk(fallback: ConsentWording): ConsentWording =
    if (this?.isNotBlank() == true) ConsentWording.Custom(this) else fallback
