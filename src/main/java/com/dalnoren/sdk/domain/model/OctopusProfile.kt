package com.dalnoren.sdk.domain.model

/**
 * What every user profile exposes to the host app, whatever its kind (current user or another
 * member).
 */
interface OctopusProfile {
    val bio: String?
}
