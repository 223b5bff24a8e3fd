/*
 * Builds the legal link URLs from the host, a fixed category path segment and the md5 of the API
 * key. Each URL is computed once, on first access.
 */
package com.dalnoren.sdk.data.repository

import com.dalnoren.sdk.data.utils.md5
import com.dalnoren.sdk.domain.repository.ExternalLinkRepository

internal class ExternalLinkRepositoryImpl(
    private val linksHost: String,
    private val apiKey: String
) : ExternalLinkRepository {
    override val termsOfUseUrl: String by lazy { getUrl("tos") }

    override val communityGuidelinesUrl: String by lazy { getUrl("guidelines") }

    override val privacyPolicyUrl: String by lazy { getUrl("privacy") }

    private fun getUrl(category: String): String {
        return "https://$linksHost/$category/${apiKey.md5()}"
    }
}
