package com.dalnoren.sdk.domain.model

/** A feed of the home screen, in the order the server gives. */
data class RootFeed(val id: String, val label: String)
