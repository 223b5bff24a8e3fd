/*
 * Computes the rectangles for a hero transition between a thumbnail and the full viewer. fitRect
 * fits an image inside a container and cropRect makes it cover the bounds, both centred. heroFrame
 * interpolates from the cropped source to the fitted destination, isHeroGeometryUsable checks the
 * inputs first, and screenRectToLocal maps a rect's corners into local space.
 */
package com.dalnoren.sdk.ui.common.medias.viewer

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.isSpecified
import androidx.compose.ui.geometry.lerp
import kotlin.math.max
import kotlin.math.min

fun boundingRect(points: List<Offset>): Rect =
    Rect(
        left = points.minOf { it.x },
        top = points.minOf { it.y },
        right = points.maxOf { it.x },
        bottom = points.maxOf { it.y }
    )

fun fitRect(container: Rect, intrinsic: Size): Rect {
    // The smaller ratio keeps the whole image inside: a 100x100 container with a 200x100 image
    // gives scale 0.5, so the result is 100x50.
    val scale = min(
        container.width / intrinsic.width,
        container.height / intrinsic.height
    )
    return centeredRect(container.center, intrinsic.width * scale, intrinsic.height * scale)
}

fun cropRect(bounds: Rect, intrinsic: Size): Rect {
    // Scale so the image covers the bounds edge-to-edge.
    val scale = max(
        bounds.width / intrinsic.width,
        bounds.height / intrinsic.height
    )
    return centeredRect(bounds.center, intrinsic.width * scale, intrinsic.height * scale)
}

fun scaleAboutCenter(rect: Rect, scale: Float): Rect =
    centeredRect(rect.center, rect.width * scale, rect.height * scale)

private fun centeredRect(center: Offset, width: Float, height: Float): Rect =
    Rect(
        left = center.x - width / 2f,
        top = center.y - height / 2f,
        right = center.x + width / 2f,
        bottom = center.y + height / 2f
    )

internal fun heroFrame(
    source: Rect,
    container: Rect,
    intrinsic: Size,
    isCircle: Boolean,
    fraction: Float
): HeroFrame {
    val t = fraction.coerceIn(0f, 1f)
    val destination = fitRect(container, intrinsic)
    // Source keeps the trigger's full-bleed crop; destination keeps the viewer photo's full
    // contained frame.
    val imageRect = lerp(cropRect(source, intrinsic), destination, t)
    val clip = lerp(source, destination, t)
    // Circle sources start at 50 percent corners and square off as t reaches 1; at t=0.5 the
    // corner is 25.
    val corner = if (isCircle) 50f * (1f - t) else 0f
    return HeroFrame(imageRect, clip, corner)
}

fun screenRectToLocal(rect: Rect, screenToLocal: (Offset) -> Offset): Rect? {
    val mapped = listOf(
        rect.topLeft,
        rect.topRight,
        rect.bottomLeft,
        rect.bottomRight
    ).map(screenToLocal)
    // Any corner that fails to map makes the whole rect unusable.
    if (mapped.any { !it.isSpecified }) return null
    return boundingRect(mapped)
}

fun isHeroGeometryUsable(
    source: Rect?,
    container: Rect,
    intrinsic: Size?
): Boolean =
    source != null && intrinsic != null &&
        source.width > 0f && source.height > 0f &&
        container.width > 0f && container.height > 0f &&
        intrinsic.width > 0f && intrinsic.height > 0f &&
        source.overlaps(container)
