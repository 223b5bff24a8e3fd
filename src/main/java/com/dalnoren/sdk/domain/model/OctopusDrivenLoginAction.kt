package com.dalnoren.sdk.domain.model

/** The action that made the community ask the host app to log the user in. */
enum class OctopusDrivenLoginAction {
    POST,
    COMMENT,
    REPLY,
    REACTION,
    VOTE,
    MODERATION,
    BLOCK_USER,
    VIEW_OWN_PROFILE,
}
