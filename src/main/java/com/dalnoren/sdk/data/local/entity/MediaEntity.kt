package com.dalnoren.sdk.data.local.entity

import kotlinx.serialization.Serializable

/**
 * A stored media item. Images live in JSON (`medias_images`), videos in embedded columns; both
 * point at their file through a [ResourceEntity].
 */
sealed interface MediaEntity {

    /**
     * Where a media file can be loaded from; stored as JSON wherever a single column holds it.
     */
    @Serializable
    data class ResourceEntity(val url: String)

    /**
     * The name is the picture's description (shown as its content description); it defaults to
     * empty so images stored without one still decode.
     */
    @Serializable
    data class ImageEntity(
        val source: ResourceEntity,
        val width: Int?,
        val height: Int?,
        val name: String = "",
    ) : MediaEntity

    data class VideoEntity(
        val source: ResourceEntity,
        val width: Int?,
        val height: Int?,
        val size: Long?,
        val id: String,
        val thumbnailUrl: String?,
        val duration: Long?,
    ) : MediaEntity
}
