/*
 * Shows a response's image at full width with 2dp top spacing and makes it clickable. It registers
 * the image as an image viewer source, and on tap it hands that same source to the caller so the
 * viewer can open from this element.
 */
package com.dalnoren.sdk.ui.responses.blocks

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

import com.dalnoren.sdk.domain.model.Media
import com.dalnoren.sdk.ui.common.medias.viewer.imageViewerSource
import com.dalnoren.sdk.ui.common.medias.viewer.rememberImageViewerSource
import com.dalnoren.sdk.ui.common.medias.viewer.ImageViewerSource
import com.dalnoren.sdk.ui.components.OctopusImage

@Composable
internal fun ResponseImageContent(
    image: Media.Image,
    onClick: (ImageViewerSource) -> Unit,
    modifier: Modifier = Modifier,
) {
  // remember keeps one source object across recompositions, so the modifier and the click lambda
  // refer to the same instance.
  val source = rememberImageViewerSource()
  // The click lambda is remembered with onClick and source as keys. It is rebuilt only when either
  // of them changes.
  OctopusImage(
      image = image,
      modifier =
          modifier
              .fillMaxWidth()
              .padding(top = 2.dp)
              .imageViewerSource(source)
              .clickable(
                  role = Role.Image,
                  onClick = remember(onClick, source) { { onClick(source) } },
              ),
      0.8f,
  )
}
