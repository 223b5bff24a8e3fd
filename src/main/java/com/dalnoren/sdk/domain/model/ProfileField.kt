package com.dalnoren.sdk.domain.model

/**
 * A user-editable profile field. ALL stands for the whole profile (e.g. when the host app is
 * asked to edit the profile without a given field).
 */
enum class ProfileField {
    NICKNAME,
    BIO,
    PICTURE,
    ALL,
}
