/*
 * Returns fixed legal page addresses on a placeholder domain, so screens that open these pages
 * work without a configured community.
 */
package com.dalnoren.sdk.test.repository

import com.dalnoren.sdk.domain.repository.ExternalLinkRepository

/** Legal pages of a sample community. */
class FakeExternalLinkRepository : ExternalLinkRepository {
    override val termsOfUseUrl: String = "https://example.com/tos"
    override val communityGuidelinesUrl: String = "https://example.com/guidelines"
    override val privacyPolicyUrl: String = "https://example.com/privacy"
}
