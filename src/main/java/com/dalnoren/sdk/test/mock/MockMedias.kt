/*
 * Produces Media fixtures. createImage wraps a URL in a remote Resource to make an image, and
 * createVideo makes a video with a size, an id and an optional thumbnail and duration. Defaults
 * draw random values on each call. The named instances fix the URL, and for the video the id as
 * well, so those values stay the same between runs.
 */
package com.dalnoren.sdk.test.mock

import android.util.Size
import com.dalnoren.sdk.domain.model.Media
import com.dalnoren.sdk.domain.model.Resource
import java.util.UUID
import kotlin.time.Duration

object MockMedias {

    /**
     * Content types are drawn at random from these lists, and only the image list feeds a
     * parameter default.
     */
    private val imageContentTypes = listOf("image/jpeg", "image/png")
    private val videoContentTypes = listOf("video/mp4", "video/quicktime")
    private val contentTypes = imageContentTypes + videoContentTypes

    /**
     * The default size is 50L * 1024 * 1024 = 52,428,800 bytes, a Long to match size. Each call
     * with default url and name draws a new UUID and letters, so two default images differ.
     * Media.Image carries neither the size nor the content type, so those two are not kept.
     */
    fun createImage(
        url: String = "https://example.com/media_${UUID.randomUUID()}.${listOf("jpg", "mp4").random()}",
        dimensions: Size? = Size(1920, 1024),
        size: Long? = 50L * 1024 * 1024,
        name: String = "Sample Media ${('A' .. 'Z').random()}${('A' .. 'Z').random()}",
        contentType: String = imageContentTypes.random(),
    ) = Media.Image(
        source = Resource.Remote(url),
        dimensions = dimensions,
        name = name,
    )

    /**
     * Only the URL is fixed, so the name is still drawn at random when the object initializes.
     */
    val default = createImage(
        url = "https://play-lh.googleusercontent.com/H6umM_74J78u2KrdnnnDwwLctekjZg5kghkx6LSSeQvt5plFI3E98bjWaLZm8lds0ixg=w480-h960-rw",
    )


    val defaultImage = createImage(
        url = "https://play-lh.googleusercontent.com/H6umM_74J78u2KrdnnnDwwLctekjZg5kghkx6LSSeQvt5plFI3E98bjWaLZm8lds0ixg=w480-h960-rw",
    )

    /**
     * Duration is passed on as whole milliseconds, so 1.5 s becomes 1500 and anything below a
     * millisecond is cut off, while null stays null. Without a URL, one of four is picked at
     * random on each call, and the size defaults to the same 52,428,800 bytes as images.
     */
    fun createVideo(
        id: String = "video_${UUID.randomUUID()}",
        url: String = listOf(
            "https://storage.googleapis.com/exoplayer-test-media-1/mp4/android-screens-10s.mp4",
            "https://storage.googleapis.com/exoplayer-test-media-0/BigBuckBunny_320x180.mp4",
            "https://storage.googleapis.com/exoplayer-test-media-0/shortform_1.mp4",
            "https://storage.googleapis.com/exoplayer-test-media-0/shortform_2.mp4",
        ).random(),
        dimensions: Size? = Size(1920, 1024),
        size: Long? = 50L * 1024 * 1024,
        thumbnailUrl: String? = null,
        duration: Duration? = null,
    ) = Media.Video(
        url = url,
        dimensions = dimensions,
        size = size,
        id = id,
        thumbnailUrl = thumbnailUrl,
        duration = duration?.inWholeMilliseconds,
    )

    /**
     * A fixed id and URL give a stable video, and thumbnail and duration stay null.
     */
    val defaultVideo = createVideo(
        id = "fake_video",
        url = "https://storage.googleapis.com/exoplayer-test-media-1/mp4/android-screens-10s.mp4",
    )

}
