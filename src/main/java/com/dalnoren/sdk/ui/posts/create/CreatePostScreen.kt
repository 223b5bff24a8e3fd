/*
 * Compose entry points for the post-creation screen. CreatePostScreen gets a CreatePostViewModel
 * from Koin, keyed by draft type and group, and collects its state. It starts loading the
 * prefilled image in an effect, then hosts a scaffold whose actions and back handling go through
 * that model. CreatePostContent renders the same inputs inside OctopusScreenContent, which
 * supplies its own screen view model.
 */
package com.dalnoren.sdk.ui.posts.create

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.dalnoren.sdk.domain.model.Post
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.components.NavigationIconType
import com.dalnoren.sdk.ui.components.OctopusContent
import com.dalnoren.sdk.ui.components.OctopusScaffold
import com.dalnoren.sdk.ui.components.OctopusScreenContent
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun CreatePostScreen(
    navController: NavHostController,
    modifier: Modifier = Modifier,
    type: Post.Draft.Type = Post.Draft.Type.TEXT,
    groupId: String? = null,
    prefilledText: String? = null,
    prefilledImageUri: String? = null,
    prefilledCustomActionLabel: String? = null,
    prefilledCustomActionUrl: String? = null,
) {
    navController.OctopusContent {
        val focusManager = LocalFocusManager.current
        val haptic = LocalHapticFeedback.current
        val context = LocalContext.current
        // String templates print null as "null", so a TEXT draft with no group gets the key
        // "createPost_TEXT_null". A different type or group gives a separate view model. Changing
        // only the prefilled values keeps the same key, so the stored instance is reused.
        val screenKey = "createPost_${type}_$groupId"
        // The parameters lambda is only read when no view model is stored under screenKey yet. The
        // CreatePostParams built here therefore reflect the arguments from the first composition
        // for this key.
        val model: CreatePostViewModel = koinViewModel(
            key = screenKey,
            parameters = {
                parametersOf(
                    CreatePostParams(
                        type,
                        groupId,
                        prefilledText,
                        prefilledImageUri,
                        prefilledCustomActionLabel,
                        prefilledCustomActionUrl,
                    )
                )
            },
        )
        // Collection pauses while the lifecycle is below STARTED and resumes with the latest
        // value.
        val state by model.state.collectAsStateWithLifecycle()

        // Rerun whenever the prefilled image changes
        LaunchedEffect(prefilledImageUri) {
            // A new prefilledImageUri cancels the running load before starting another.
            // loadPrefilledImage gets only the model and context, so it reads the URI from
            // whatever the model was built with.
            loadPrefilledImage(model, context)
        }

        DisposableEffect(Unit) {
            onDispose {
            }
        }

        // Keying remember on focusManager and model keeps the same lambda across recompositions.
        // Focus is cleared before model.onBack() runs, so no field keeps focus while the model
        // handles the back action.
        val onNavigateBack = remember(focusManager, model) { {
            focusManager.clearFocus()
            model.onBack()
        }}

        // The scaffold is given the model itself, and the actions slot gets the collected state,
        // haptic feedback and model. The body gets the scaffold's paddingValues along with the raw
        // screen arguments.
        OctopusScaffold(
            model,
            title = stringResource(R.string.post_create_title),
            onBack = onNavigateBack,
            modifier = modifier.fillMaxSize().background(OctopusTheme.colorScheme.background),
            navigationIcon = NavigationIconType.Close,
            actions = {
                CreatePostActions(haptic, model, state)
            },
            content = { paddingValues ->
                CreatePostBody(
                    navController = navController,
                    type = type,
                    groupId = groupId,
                    prefilledText = prefilledText,
                    prefilledImageUri = prefilledImageUri,
                    prefilledCustomActionLabel = prefilledCustomActionLabel,
                    prefilledCustomActionUrl = prefilledCustomActionUrl,
                    paddingValues = paddingValues,
                )
            },
        )
    }
}

@Composable
fun CreatePostContent(
    navController: NavHostController,
    modifier: Modifier = Modifier,
    type: Post.Draft.Type = Post.Draft.Type.TEXT,
    groupId: String? = null,
    prefilledText: String? = null,
    prefilledImageUri: String? = null,
    prefilledCustomActionLabel: String? = null,
    prefilledCustomActionUrl: String? = null,
) {
    // The trailing lambda's receiver is passed on as boxScope, together with the screenViewModel
    // that OctopusScreenContent provides.
    OctopusScreenContent(
        navController = navController,
        modifier = modifier,
    ) { screenViewModel ->
        CreatePostContentBody(
            boxScope = this,
            screenViewModel = screenViewModel,
            type = type,
            groupId = groupId,
            prefilledText = prefilledText,
            prefilledImageUri = prefilledImageUri,
            prefilledCustomActionLabel = prefilledCustomActionLabel,
            prefilledCustomActionUrl = prefilledCustomActionUrl,
            navController = navController,
        )
    }
}

@Preview
@Composable
private fun CreatePostScreenPreview() {
    OctopusTheme {
    }
}

@Preview
@Composable
private fun CreatePostScreenPollPreview() {
    OctopusTheme {
    }
}
