package com.dalnoren.sdk.ui.consent

import androidx.annotation.StringRes
import com.dalnoren.sdk.domain.model.CommunityConfig
import com.dalnoren.sdk.ui.R

/** What the member is about to send when consent is asked: it words the sheet's button and notice. */
enum class ConsentContribution(@StringRes val buttonRes: Int, @StringRes val privacyAckRes: Int) {
    POST(R.string.consent_button_post, R.string.consent_ack_privacy_post),
    COMMENT(R.string.consent_button_comment, R.string.consent_ack_privacy_comment),
    REPLY(R.string.consent_button_reply, R.string.consent_ack_privacy_reply),
}

/**
 * Whether sending must first open the consent sheet: only explicit modes ask, and only until the
 * member accepted the terms (on the server, or in this input session before the server knows).
 */
internal fun shouldPresentConsentSheet(
    mode: CommunityConfig.TermsAcceptanceMode,
    hasAcceptedCgu: Boolean,
    consentGivenThisSession: Boolean,
): Boolean = mode.isExplicit && !hasAcceptedCgu && !consentGivenThisSession
