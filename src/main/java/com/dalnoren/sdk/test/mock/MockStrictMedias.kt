package com.dalnoren.sdk.test.mock

import com.dalnoren.sdk.domain.model.Medias

/** Random medias for mock content: one picture of random name and type. */
object MockStrictMedias {
    fun create(): Medias = Medias(images = listOf(MockMedias.createImage()))
}
