package com.dalnoren.sdk.domain.repository

/** The community's legal pages. */
interface ExternalLinkRepository {
    val termsOfUseUrl: String
    val communityGuidelinesUrl: String
    val privacyPolicyUrl: String
}
