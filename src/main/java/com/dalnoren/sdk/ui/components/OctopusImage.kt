package com.dalnoren.sdk.ui.components

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import coil3.compose.AsyncImage
import com.dalnoren.sdk.domain.model.Media
import com.dalnoren.sdk.ui.OctopusTheme

/**
 * An image loaded from [data] (a URL, a URI, a file…), a plain gray surface while it loads or
 * when it cannot be loaded.
 */
@Composable
fun OctopusImage(
    data: Any?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Crop,
    contentDescription: String? = null,
) {
    val placeholder = ColorPainter(OctopusTheme.colorScheme.gray200)
    AsyncImage(
        model = data,
        contentDescription = contentDescription,
        modifier = modifier,
        placeholder = placeholder,
        error = placeholder,
        contentScale = contentScale,
    )
}

/**
 * The picture of some content, in its own proportions but never taller than [ratio] (width over
 * height) allows, so that a very tall picture does not fill the screen; square when its size is
 * unknown.
 */
@Composable
fun OctopusImage(
    image: Media.Image,
    modifier: Modifier = Modifier,
    ratio: Float = 0.8f,
) {
    val imageRatio = image.dimensions?.let { it.width.toFloat() / it.height }?.takeIf { it.isFinite() && it > 0f } ?: 1f
    OctopusImage(
        data = image.source.data,
        modifier = modifier.aspectRatio(maxOf(imageRatio, ratio)),
        contentDescription = image.name.ifEmpty { null },
    )
}
