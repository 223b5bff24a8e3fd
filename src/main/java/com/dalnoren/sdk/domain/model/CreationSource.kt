package com.dalnoren.sdk.domain.model

/** Who wrote the content: the member, or the host app that prefilled it. */
enum class CreationSource {
    USER,
    PREFILLED_FROM_CLIENT,
}
