package com.dalnoren.sdk.ui.posts.blocks

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dalnoren.sdk.domain.model.Media
import com.dalnoren.sdk.ui.common.medias.viewer.ImageViewerSource
import com.dalnoren.sdk.ui.common.medias.viewer.imageViewerSource
import com.dalnoren.sdk.ui.common.medias.viewer.rememberImageViewerSource
import com.dalnoren.sdk.ui.components.OctopusImage
import com.dalnoren.sdk.ui.components.video.OctopusVideo

/**
 * Composable to display media content (Image) in a post.
 *
 * @param image Image data from the SDK
 * @param onClick Callback when image is clicked, receives the image viewer source
 * @param modifier Compose modifier
 */
@Composable
internal fun PostMediaContent(
    image: Media.Image,
    onClick: (ImageViewerSource) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Remembered so the same source survives recomposition; the instance tied to the image via
    // imageViewerSource is the one handed to onClick.
    val source = rememberImageViewerSource()

    // Modifier order matters: padding comes before imageViewerSource and clickable, so those apply
    // only inside the 4dp top padding, and taps on the padding do not fire onClick.
    OctopusImage(
        image = image,
        modifier =
            modifier
                .fillMaxWidth()
                .padding(top = 4.dp)
                .imageViewerSource(source)
                .clickable { onClick(source) },
        ratio = 0.8f,
    )
}

/**
 * Composable to display media content (Video) in a post.
 *
 * @param video Video data from the SDK
 * @param postId ID of the post the video belongs to
 * @param autoPlay Whether the video should play automatically
 * @param modifier Compose modifier
 */
@Composable
fun PostMediaContent(
    video: Media.Video,
    postId: String,
    autoPlay: Boolean,
    modifier: Modifier = Modifier,
) {
    // Same width and top padding as the image variant. No click handler or viewer source is
    // attached here.
    OctopusVideo(
        contentId = postId,
        media = video,
        autoPlay = autoPlay,
        modifier =
            modifier
                .fillMaxWidth()
                .padding(top = 4.dp),
    )
}
