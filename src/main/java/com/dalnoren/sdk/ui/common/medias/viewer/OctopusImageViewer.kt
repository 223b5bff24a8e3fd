/*
 * Hosts one image viewer per composition tree and decides what it shows. ImageViewerHost installs
 * a controller through LocalImageViewerController and, while the controller holds a key, composes
 * a viewer for that key on top of the content. StateDrivenImageViewer gives each viewer its own
 * ViewModelStore, resolves the feature view model that matches the key kind through Koin, and
 * passes it, along with the controller's open request, to ImageViewerFor. ImageViewerFor collects
 * that view model's media state and, based on the loaded image, the preview picture and a restore
 * timeout, either shows pending content, opens the viewer window or closes.
 */
package com.dalnoren.sdk.ui.common.medias.viewer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalnoren.sdk.domain.model.Media
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.comments.medias.CommentMediasViewModel
import com.dalnoren.sdk.ui.comments.replies.medias.ReplyMediasViewModel
import com.dalnoren.sdk.ui.common.medias.MediasViewModel
import com.dalnoren.sdk.ui.posts.medias.PostMediasViewModel
import com.dalnoren.sdk.ui.profile.avatar.ProfileAvatarViewModel
import kotlinx.coroutines.delay
import org.koin.compose.currentKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.parametersOf
import org.koin.viewmodel.defaultExtras
import org.koin.viewmodel.resolveViewModel

/**
 * Provides the [ImageViewerController] of the enclosing [ImageViewerHost], or null outside of one.
 */
internal val LocalImageViewerController = staticCompositionLocalOf<ImageViewerController?> { null }

/**
 * With no host in scope the receiver is null, so callers can keep their own way of showing the
 * image through fallback.
 */
internal fun ImageViewerController?.openOrElse(
    key: ImageViewerKey,
    media: Media.Image?,
    source: ImageViewerSource?,
    fallback: () -> Unit,
) {
    if (this == null) {
        fallback()
        return
    }
    open(key, media, source)
}

@Composable
fun ImageViewerHost(content: @Composable () -> Unit) {
    // A nested host reuses the outer controller, so it neither installs a second controller nor
    // composes a second viewer.
    if (LocalImageViewerController.current != null) {
        content()
        return
    }

    // The key is saved through imageViewerKeySaver, so the open viewer survives saved-instance
    // restoration.
    val state = rememberSaveable(saver = imageViewerKeySaver) {
        mutableStateOf<ImageViewerKey?>(null)
    }
    // The controller is rebuilt only when the saved state object changes, so recompositions share
    // one instance.
    val controller = remember(state) {
        ImageViewerController(state)
    }

    CompositionLocalProvider(LocalImageViewerController provides controller) {
        content()

        controller.key?.let { key ->
            key(key) {
                StateDrivenImageViewer(
                    key = key,
                    request = controller.request,
                    onClosed = controller::onClosed,
                )
            }
        }
    }
}

@Composable
private fun StateDrivenImageViewer(
    key: ImageViewerKey,
    request: ImageViewerOpenRequest?,
    onClosed: () -> Unit,
) {
    // View models of the viewer live in their own store, cleared when the viewer leaves the composition.
    val owner = remember {
        object : ViewModelStoreOwner {
            override val viewModelStore = ViewModelStore()
        }
    }

    // Clearing the store when the viewer leaves composition clears every view model resolved into
    // it.
    DisposableEffect(owner) {
        onDispose {
            owner.viewModelStore.clear()
        }
    }

    // The host passes an empty pending slot, so nothing is drawn while the selected image is still
    // unresolved.
    ImageViewerFor(
        viewModel = mediasViewModelFor(key, owner),
        selectedImageIndex = key.index,
        previewPicture = request?.media,
        trigger = request?.source,
        contentDescription = viewerContentDescription(key.kind, request?.media),
        onClosed = onClosed,
        pending = {},
    )
}

@OptIn(KoinInternalApi::class)
@Composable
private fun mediasViewModelFor(key: ImageViewerKey, owner: ViewModelStoreOwner): MediasViewModel {
    // All four ids are the same value; the when below decides which one is used.
    val postId = key.id
    val commentId = key.id
    val replyId = key.id
    val userId = key.id

    return when (key.kind) {
        ImageViewerKey.Kind.Post -> {
            // The parameters lambda is remembered per id so that resolveViewModel gets a stable
            // instance across recompositions. The store key includes the kind and the id, so id 42
            // maps to postMedias_42 and cannot collide with commentMedias_42.
            val parameters = remember(postId) { { parametersOf(postId) } }
            resolveViewModel(
                PostMediasViewModel::class,
                viewModelStore = owner.viewModelStore,
                key = "postMedias_$postId",
                extras = defaultExtras(owner),
                qualifier = null,
                scope = currentKoinScope(),
                parameters = parameters,
            )
        }

        ImageViewerKey.Kind.Comment -> {
            val parameters = remember(commentId) { { parametersOf(commentId) } }
            resolveViewModel(
                CommentMediasViewModel::class,
                viewModelStore = owner.viewModelStore,
                key = "commentMedias_$commentId",
                extras = defaultExtras(owner),
                qualifier = null,
                scope = currentKoinScope(),
                parameters = parameters,
            )
        }

        ImageViewerKey.Kind.Reply -> {
            val parameters = remember(replyId) { { parametersOf(replyId) } }
            resolveViewModel(
                ReplyMediasViewModel::class,
                viewModelStore = owner.viewModelStore,
                key = "replyMedias_$replyId",
                extras = defaultExtras(owner),
                qualifier = null,
                scope = currentKoinScope(),
                parameters = parameters,
            )
        }

        // Avatar keys carry a user id and resolve the profile avatar view model.
        ImageViewerKey.Kind.Avatar -> {
            val parameters = remember(userId) { { parametersOf(userId) } }
            resolveViewModel(
                ProfileAvatarViewModel::class,
                viewModelStore = owner.viewModelStore,
                key = "profileAvatar_$userId",
                extras = defaultExtras(owner),
                qualifier = null,
                scope = currentKoinScope(),
                parameters = parameters,
            )
        }
    }
}

@Composable
private fun viewerContentDescription(kind: ImageViewerKey.Kind, image: Media.Image?): String? = when {
    // Avatars always use the fixed profile-picture string. Other kinds use the image name, and an
    // empty or missing name gives null.
    kind == ImageViewerKey.Kind.Avatar -> stringResource(R.string.accessibility_profile_picture)
    else -> image?.name?.takeIf { it.isNotEmpty() }
}

/**
 * Shows the shared remote image viewer for a feature [MediasViewModel].
 *
 * Shows [pending] until the selected image is resolved, and closes when it can't be resolved in time.
 */
@Composable
fun ImageViewerFor(
    viewModel: MediasViewModel,
    selectedImageIndex: Int,
    previewPicture: Media.Image?,
    trigger: ImageViewerSource?,
    contentDescription: String?,
    onClosed: () -> Unit,
    pending: @Composable () -> Unit,
) {
    val mediaState by viewModel.mediaState.collectAsStateWithLifecycle()
    val selectedImage = mediaState.medias
        ?.images
        ?.getOrNull(selectedImageIndex)
    // This flag latches true the first time the selected index resolves and is never reset. It
    // lets the content resolver tell an image that was loaded and then lost apart from one that
    // never arrived.
    var sawSelectedImage by remember { mutableStateOf(false) }
    if (selectedImage != null && !sawSelectedImage) {
        sawSelectedImage = true
    }
    var resolutionTimedOut by remember { mutableStateOf(false) }
    // The timer starts once per viewer and is not cancelled when the image arrives, so
    // resolutionTimedOut always turns true after IMAGE_VIEWER_RESTORE_TIMEOUT.
    LaunchedEffect(Unit) {
        delay(IMAGE_VIEWER_RESTORE_TIMEOUT)
        resolutionTimedOut = true
    }

    when (
        val content = resolveImageViewerContent(
            loaded = selectedImage,
            initial = previewPicture,
            hadLoaded = sawSelectedImage,
            timedOut = resolutionTimedOut,
        )
    ) {
        ImageViewerContent.Pending -> pending()

        // onClosed runs inside an effect after composition, not during it, and only once while the
        // Close branch stays composed.
        ImageViewerContent.Close -> LaunchedEffect(Unit) {
            onClosed()
        }

        is ImageViewerContent.Show -> OctopusImageViewerWindow(
            media = content.media,
            source = trigger,
            noAnimation = previewPicture == null,
            contentDescription = contentDescription ?: content.media.name.takeIf { it.isNotEmpty() },
            onDismissed = onClosed,
        )
    }
}
