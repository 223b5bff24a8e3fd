/*
 * Stand-in for the parts of telephoto (me.saket.telephoto) that the package registry does not
 * serve: its coil3 module. Built on the served telephoto 0.7.1 `zoomable-image` piece and on
 * coil3's AsyncImagePainter, with only what the image viewer calls. Compiled with the library's
 * sources, left out of its jar.
 */
package me.saket.telephoto.zoomable.coil3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.painter.Painter
import coil3.ImageLoader
import coil3.compose.AsyncImagePainter
import coil3.compose.LocalPlatformContext
import coil3.compose.rememberAsyncImagePainter
import coil3.request.ImageRequest
import kotlinx.coroutines.flow.Flow
import me.saket.telephoto.zoomable.ZoomableImage
import me.saket.telephoto.zoomable.ZoomableImageSource
import me.saket.telephoto.zoomable.ZoomableImageState

/**
 * A zoomable, pannable picture loaded by coil. [model] is what coil loads (an [ImageRequest] or
 * its data); while it loads, the request's placeholder shows.
 */
@Composable
fun ZoomableAsyncImage(
    model: Any?,
    contentDescription: String?,
    modifier: Modifier,
    state: ZoomableImageState,
    imageLoader: ImageLoader,
    onClick: ((Offset) -> Unit)?,
) {
    val context = LocalPlatformContext.current
    // A zoomable picture is loaded whole. Without a size, coil would wait for a first draw, which
    // ZoomableImage only makes once the picture is there.
    val request = remember(model, context) {
        val base = model as? ImageRequest ?: ImageRequest.Builder(context).data(model).build()
        base.newBuilder().size(coil3.size.Size.ORIGINAL).build()
    }
    val painter = rememberAsyncImagePainter(request, imageLoader)
    val painterState by painter.state.collectAsState()
    val source = remember(painter, painterState) { CoilImageSource(painter, painterState) }
    ZoomableImage(
        image = source,
        contentDescription = contentDescription,
        modifier = modifier,
        state = state,
        onClick = onClick,
    )
}

/** Hands the loaded picture to ZoomableImage, or the placeholder while it loads. */
private class CoilImageSource(
    private val painter: Painter,
    private val state: AsyncImagePainter.State,
) : ZoomableImageSource {
    @Composable
    override fun resolve(canvasSize: Flow<Size>): ZoomableImageSource.ResolveResult =
        ZoomableImageSource.ResolveResult(
            delegate = if (state is AsyncImagePainter.State.Success) ZoomableImageSource.PainterDelegate(painter) else null,
            placeholder = (state as? AsyncImagePainter.State.Loading)?.painter,
        )
}
