/*
 * Shows the pictures of a MediasViewModel full screen as a navigation destination of its own,
 * inside the community screen frame bound to the navigation controller. Whichever subclass backs
 * the view model supplies the pictures, and the viewer opens at the selected index.
 */
package com.dalnoren.sdk.ui.common.medias.viewer

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.navigation.NavHostController
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.common.medias.MediasViewModel
import com.dalnoren.sdk.ui.components.OctopusScreenContent

// Kept apart from OctopusImageViewer.kt: the screen scaffold it uses hosts the viewer of that file.

/**
 * Shows the shared viewer as a dedicated navigation destination.
 */
@Composable
fun ImageViewerDestination(
    navController: NavHostController,
    viewModel: MediasViewModel,
    modifier: Modifier = Modifier,
    selectedImageIndex: Int = 0,
    contentDescription: String? = null,
) {
    OctopusScreenContent(
        navController = navController,
        modifier = modifier,
    ) {
        // A black backdrop fills the screen and centres whichever content is drawn below.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black),
            contentAlignment = Alignment.Center,
        ) {
            // In a layout preview, where LocalInspectionMode is true, a placeholder drawable
            // stands in for the viewer.
            if (LocalInspectionMode.current) {
                Image(
                    painter = painterResource(R.drawable.ic_octopus_add_picture),
                    contentDescription = contentDescription,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Inside,
                )
            } else {
                // The viewer gets no preview picture or trigger and an empty pending slot; closing
                // it calls navigateUp on the same view model.
                ImageViewerFor(
                    viewModel = viewModel,
                    selectedImageIndex = selectedImageIndex,
                    previewPicture = null,
                    trigger = null,
                    contentDescription = contentDescription,
                    onClosed = viewModel::navigateUp,
                    pending = {},
                )
            }
        }
    }
}
