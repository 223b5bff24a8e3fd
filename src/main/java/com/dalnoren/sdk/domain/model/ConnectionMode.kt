package com.dalnoren.sdk.domain.model

/**
 * Sealed, so a `when` over modes needs no else branch.
 */
sealed class ConnectionMode {

    /**
     * Single sign-on handled by the host app.
     *
     * @param appManagedFields Profile fields that the host app manages on its own side.
     */
    data class SSO(
        val appManagedFields: Set<ProfileField> = emptySet(),
    ) : ConnectionMode()
}
