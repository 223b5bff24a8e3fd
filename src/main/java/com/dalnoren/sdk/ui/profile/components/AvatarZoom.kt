package com.dalnoren.sdk.ui.profile.components

import com.dalnoren.sdk.domain.model.CurrentUserProfile
import com.dalnoren.sdk.domain.model.DefaultAvatar
import com.dalnoren.sdk.domain.model.MinimalProfile
import com.dalnoren.sdk.domain.model.Profile
import com.dalnoren.sdk.domain.model.Resource

/**
 * An uploaded picture comes first, else a default Image avatar; other default avatar kinds give
 * null.
 */
internal val MinimalProfile.zoomableAvatar: Resource? get() = this.picture ?: (this.defaultAvatar as? DefaultAvatar.Image)?.image
/**
 * The current user's own profile needs an uploaded picture to be zoomable.
 */
internal fun Profile.isAvatarZoomable(): Boolean = this.picture != null || (this !is CurrentUserProfile && this.zoomableAvatar != null)

/** The picture the avatar viewer shows for [profile], null when it has none to zoom. */
// The JVM name differs from the getter of zoomableAvatar, which has the same signature.
@JvmName("zoomableAvatarOf")
internal fun getZoomableAvatar(profile: MinimalProfile): Resource? = profile.zoomableAvatar

/**
 * While editing, a removed picture shows the default avatar the member will get without it, which
 * the server gives as [CurrentUserProfile.defaultAvatarIfPictureRemoved].
 */
internal fun CurrentUserProfile.withEditPreviewDefaultAvatar(): CurrentUserProfile =
    if (picture == null) copy(defaultAvatar = defaultAvatarIfPictureRemoved ?: defaultAvatar) else this
