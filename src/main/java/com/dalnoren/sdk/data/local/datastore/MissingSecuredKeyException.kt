package com.dalnoren.sdk.data.local.datastore

import java.security.GeneralSecurityException

/**
 * Thrown when the key for the secured state is absent.
 */
internal class MissingSecuredKeyException :
    GeneralSecurityException("Secured session key is absent")
