package com.dalnoren.sdk.domain.model

/**
 * The account the SDK talks to the server as (a guest or a connected member).
 *
 * @param jwt the token that authenticates the requests
 */
data class User(val id: String, val jwt: String)
