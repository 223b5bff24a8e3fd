/*
 * Callback object that launches the image picker when invoked, taking no arguments.
 */
package com.dalnoren.sdk.ui.posts.create

import com.dalnoren.sdk.ui.utils.ImagePicker

internal class LaunchImagePicker(
    private val imagePicker: ImagePicker,
) : () -> Unit {
    override fun invoke() {
        imagePicker.launch()
    }
}
