/*
 * A default avatar is either a remote image or two colour values.
 */
package com.dalnoren.sdk.domain.model

sealed interface DefaultAvatar {
    data class Image(val image: Resource.Remote) : DefaultAvatar

    data class Color(val background: Int, val initials: Int) : DefaultAvatar
}
