package com.dalnoren.sdk.ui.posts.create

import com.dalnoren.sdk.domain.model.Post

fun postTextLengthRange(hasPoll: Boolean): IntRange =
    if (hasPoll) Post.Draft.Poll.TEXT_LENGTH_RANGE else Post.Draft.TEXT_LENGTH_RANGE

/**
 * True only when text is optional, an image exists and the text is blank.
 */
fun canOmitPostText(text: String, hasImage: Boolean, textRequired: Boolean): Boolean =
    !textRequired && hasImage && text.isBlank()
