package com.dalnoren.sdk

/**
 * Thrown when an Octopus screen is shown without an onNavigateToLogin callback: users must be
 * able to log in through the host app before they act in the community.
 */
class MissingOnNavigateToLoginException :
    IllegalStateException("Octopus screens need an onNavigateToLogin callback from the host app")

/**
 * Thrown when an Octopus screen is shown without an onNavigateToProfileEdit callback while the
 * host app manages some profile fields: only the host app can edit those.
 */
class MissingOnNavigateToProfileEditException :
    IllegalStateException("Octopus screens need an onNavigateToProfileEdit callback when the host app manages profile fields")
