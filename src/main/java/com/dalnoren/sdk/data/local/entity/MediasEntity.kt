package com.dalnoren.sdk.data.local.entity

import androidx.room.Embedded

/**
 * The media of a post, comment or reply, embedded under `medias_`: the images as one JSON column
 * and an optional video spread over `video_*` columns.
 */
data class MediasEntity(
    val images: List<MediaEntity.ImageEntity>,
    @Embedded(prefix = "video_") val video: MediaEntity.VideoEntity?,
)
