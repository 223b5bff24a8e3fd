package com.dalnoren.sdk.ui.posts.create

import com.dalnoren.sdk.domain.model.Post

/**
 * What a post creation starts from: the kind of post, the group, and what the host app
 * prefilled (text, picture URI, and a link button given by its label and URL).
 */
data class CreatePostParams(
    val type: Post.Draft.Type,
    val groupId: String?,
    val prefilledText: String?,
    val prefilledImageUri: String?,
    val prefilledCustomActionLabel: String?,
    val prefilledCustomActionUrl: String?,
)
