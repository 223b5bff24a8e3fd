package com.dalnoren.sdk.data.local.data

import kotlinx.serialization.Serializable

/** The signed-in Octopus user as kept in [SecuredData]: its id and the JWT sent with each call. */
@Serializable
internal data class UserData(
    val id: String,
    val jwt: String,
)
