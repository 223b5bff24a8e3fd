/*
 * Offers a remembered handle that opens the system photo picker limited to images and forwards the
 * chosen URI to the caller's callback.
 */
package com.dalnoren.sdk.ui.utils

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageOnly
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberImagePicker(
    onImageSelected: (Uri) -> Unit,
): ImagePicker {
    // Closing the picker without a choice yields a null URI, which is dropped, so the callback
    // only sees picked images.
    val launcher =
        rememberLauncherForActivityResult(
            contract = ActivityResultContracts.PickVisualMedia(),
        ) { uri ->
            uri?.let { onImageSelected(it) }
        }

    // Every launch requests images only.
    val launch = {
        launcher.launch(
            PickVisualMediaRequest(mediaType = ImageOnly),
        )
    }

    return remember(launch) { ImagePicker { launch() } }
}

/** Opens the system picker; the picked image goes to the callback given when it was remembered. */
fun interface ImagePicker {
    fun launch()
}
