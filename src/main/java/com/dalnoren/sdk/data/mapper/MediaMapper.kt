package com.dalnoren.sdk.data.mapper

import android.graphics.Bitmap
import android.net.Uri
import android.util.Base64
import android.util.Size
import coil3.ImageLoader
import coil3.request.ErrorResult
import coil3.request.SuccessResult
import coil3.request.allowHardware
import coil3.toBitmap
import com.dalnoren.GrpcModelProto
import com.dalnoren.image
import com.dalnoren.sdk.data.local.data.ImageData
import com.dalnoren.sdk.data.local.entity.MediaEntity
import com.dalnoren.sdk.data.local.entity.MediasEntity
import com.dalnoren.sdk.data.utils.ImageRequestBuilder
import com.dalnoren.sdk.domain.model.Comment
import com.dalnoren.sdk.domain.model.Media
import com.dalnoren.sdk.domain.model.Medias
import com.dalnoren.sdk.domain.model.Resource
import com.dalnoren.sdk.domain.repository.ProfileUpdateError
import com.dalnoren.videoOrNull
import com.google.protobuf.ByteString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream

/**
 * A picture that could not be read or turned into the JPEG the server takes. The repositories
 * report it as the file error of what was being sent.
 */
internal class MediaEncodingException(override val message: String, cause: Throwable? = null) :
    Exception(message, cause) {

    fun toProfilePictureError(): ProfileUpdateError = ProfileUpdateError.PictureError.Unknown(message)

    fun toCommentFileError(): Comment.CreationError = Comment.CreationError.FileError.BadFileFormat(message)

    fun toReplyFileError(): Comment.Reply.CreationError =
        Comment.Reply.CreationError.FileError.BadFileFormat(message)
}

/**
 * Maps pictures and videos, and encodes the pictures the user sends: they are loaded through Coil
 * (from the device or a URL) and sent as JPEG.
 */
internal class MediaMapper(
    private val imageLoader: ImageLoader,
    private val imageRequestBuilder: ImageRequestBuilder,
) : OctopusMapper {

    /** Unset sizes, lengths and thumbnail stay null rather than 0 or empty. */
    fun toEntity(dto: GrpcModelProto.StrictMedia): MediasEntity =
        MediasEntity(
            images = dto.imagesList.map { image ->
                MediaEntity.ImageEntity(
                    source = MediaEntity.ResourceEntity(image.url),
                    width = image.width.takeIf { image.hasWidth() },
                    height = image.height.takeIf { image.hasHeight() },
                    name = image.name,
                )
            },
            video = dto.videoOrNull?.let { video ->
                MediaEntity.VideoEntity(
                    source = MediaEntity.ResourceEntity(video.url),
                    width = video.width.takeIf { video.hasWidth() },
                    height = video.height.takeIf { video.hasHeight() },
                    size = video.size.takeIf { video.hasSize() },
                    id = video.id,
                    thumbnailUrl = video.thumbnailUrl.takeIf { video.hasThumbnailUrl() && it.isNotEmpty() },
                    duration = video.durationMs.takeIf { video.hasDurationMs() },
                )
            },
        )

    fun toEntity(domain: Medias): MediasEntity =
        MediasEntity(
            images = domain.images.map { image ->
                MediaEntity.ImageEntity(
                    source = toEntity(image.source),
                    width = image.dimensions?.width,
                    height = image.dimensions?.height,
                    name = image.name,
                )
            },
            video = domain.video?.let { video ->
                MediaEntity.VideoEntity(
                    source = MediaEntity.ResourceEntity(video.url),
                    width = video.dimensions?.width,
                    height = video.dimensions?.height,
                    size = video.size,
                    id = video.id,
                    thumbnailUrl = video.thumbnailUrl,
                    duration = video.duration,
                )
            },
        )

    fun toDomain(entity: MediasEntity): Medias =
        Medias(
            images = entity.images.map { image ->
                Media.Image(
                    source = toDomain(image.source),
                    dimensions = sizeOf(image.width, image.height),
                    name = image.name,
                )
            },
            video = entity.video?.let { video ->
                Media.Video(
                    id = video.id,
                    url = video.source.url,
                    dimensions = sizeOf(video.width, video.height),
                    size = video.size,
                    thumbnailUrl = video.thumbnailUrl,
                    duration = video.duration,
                )
            },
        )

    /** A picture on the device is stored by its URI. */
    fun toEntity(domain: Resource): MediaEntity.ResourceEntity =
        MediaEntity.ResourceEntity(
            url = when (domain) {
                is Resource.Remote -> domain.url
                is Resource.Local -> domain.uri.toString()
            },
        )

    fun toDomain(entity: MediaEntity.ResourceEntity): Resource {
        val scheme = Uri.parse(entity.url).scheme?.lowercase()
        return if (scheme == "http" || scheme == "https") {
            Resource.Remote(entity.url)
        } else {
            Resource.Local(entity.url)
        }
    }

    fun toData(domain: Resource): ImageData =
        when (domain) {
            is Resource.Remote -> ImageData(ImageData.Type.REMOTE, domain.url)
            is Resource.Local -> ImageData(ImageData.Type.LOCAL, domain.uri.toString())
        }

    fun toDomain(data: ImageData): Resource =
        when (data.type) {
            ImageData.Type.REMOTE -> Resource.Remote(data.value)
            ImageData.Type.LOCAL -> Resource.Local(data.value)
        }

    /**
     * The picture as the server takes it. A picture already online goes by its URL (the server
     * downloads it); any other is sent as a JPEG of at most [jpgMaxSize] pixels on its longer side.
     *
     * @throws MediaEncodingException when the picture cannot be read or encoded
     */
    suspend fun toProto(media: Media.Image, jpgMaxSize: Int, jpgQuality: Int): GrpcModelProto.Image {
        val source = media.source
        if (source is Resource.Remote) {
            return image {
                url = source.url
                name = media.name
            }
        }
        val bitmap = loadBitmap(source, jpgMaxSize)
        val bytes = bitmap.toJpgByteArray(jpgQuality)
        return image {
            file = ByteString.copyFrom(bytes)
            contentType = JPEG_CONTENT_TYPE
            name = media.name
            width = bitmap.width
            height = bitmap.height
        }
    }

    suspend fun toProto(media: Resource, jpgMaxSize: Int, jpgQuality: Int): GrpcModelProto.Image =
        toProto(Media.Image(media), jpgMaxSize, jpgQuality)

    /**
     * The picture as JPEG bytes, wherever it is (a URL is downloaded).
     *
     * @throws MediaEncodingException when the picture cannot be read or encoded
     */
    suspend fun toJpgByteArray(media: Resource, maxSize: Int, quality: Int = DEFAULT_JPG_QUALITY): ByteArray =
        loadBitmap(media, maxSize).toJpgByteArray(quality)

    /** @throws MediaEncodingException when the picture cannot be read or encoded */
    suspend fun encodeToByteString(media: Resource, maxSize: Int, quality: Int): ByteString =
        ByteString.copyFrom(toJpgByteArray(media, maxSize, quality))

    /** Same as [encodeToByteString], but null when the picture cannot be read or encoded. */
    suspend fun toByteString(media: Resource, maxSize: Int, quality: Int): ByteString? =
        try {
            encodeToByteString(media, maxSize, quality)
        } catch (e: MediaEncodingException) {
            null
        }

    /**
     * What identifies an attached picture in a post's fingerprint: the URL of a picture online,
     * else the Base64 of the JPEG that is uploaded (same size and quality as the upload).
     */
    suspend fun toFingerprint(media: Resource): String =
        when (media) {
            is Resource.Remote -> media.url
            is Resource.Local -> Base64.encodeToString(
                toJpgByteArray(media, UPLOAD_MAX_SIZE, DEFAULT_JPG_QUALITY),
                Base64.NO_WRAP,
            )
        }

    /** Decodes the picture at most [maxSize] pixels on its longer side, in memory (not hardware). */
    private suspend fun loadBitmap(media: Resource, maxSize: Int): Bitmap {
        val request = imageRequestBuilder.create(media.data, isThumbnail = false)
            .size(maxSize)
            // Hardware bitmaps cannot be read back to compress them.
            .allowHardware(false)
            .build()
        val bitmap = when (val result = imageLoader.execute(request)) {
            is SuccessResult -> result.image.toBitmap()
            is ErrorResult -> throw MediaEncodingException("The picture could not be read", result.throwable)
        }
        // Coil only fits the picture roughly (it decodes at a power-of-two scale), so it is
        // brought down to the exact bound here.
        val longer = maxOf(bitmap.width, bitmap.height)
        if (longer <= maxSize) return bitmap
        return Bitmap.createScaledBitmap(
            bitmap,
            (bitmap.width.toLong() * maxSize / longer).toInt().coerceAtLeast(1),
            (bitmap.height.toLong() * maxSize / longer).toInt().coerceAtLeast(1),
            true,
        )
    }

    private suspend fun Bitmap.toJpgByteArray(quality: Int): ByteArray = withContext(Dispatchers.Default) {
        val output = ByteArrayOutputStream()
        if (!compress(Bitmap.CompressFormat.JPEG, quality, output)) {
            throw MediaEncodingException("The picture could not be encoded")
        }
        output.toByteArray()
    }

    private fun sizeOf(width: Int?, height: Int?): Size? =
        if (width != null && height != null) Size(width, height) else null

    private companion object {
        const val JPEG_CONTENT_TYPE = "image/jpeg"

        /** Size and quality of every upload (see CurrentUserProfile.IMAGE_UPLOAD_MAX_SIZE). */
        const val UPLOAD_MAX_SIZE = 1500
        const val DEFAULT_JPG_QUALITY = 80
    }
}
